/*
 * Holds player helpers that share one static Context. They show or hide the loading view from
 * player info codes, request pause ads, pick local or network play URLs and report the network
 * type. They also show the mobile-data, install-info and failure dialogs or toasts. Every
 * getInstance call after the first replaces the stored context, so methods use whichever context
 * was passed most recently. Most methods that use it check for null and only log when it is
 * missing; handleInfo, startPauseAd and resolvePlayUrl never touch it.
 */
package com.ralvavio.player.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.sh.bean.jxtvbase.InstallInfo;
import com.ralvavio.adplug.listener.ActuateAdObservable;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.config.local.LocalModeChecker;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.utils.AppSettings;
import com.ralvavio.player.observer.LoadingManager;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.utils.HttpUtils2;
import com.ralvavio.view.InstallDialog;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

public class PlaybackHelper {

    private static volatile PlaybackHelper instance;
    /**
     * Being static, this is read by the single instance and by the dialog callbacks below at the
     * moment they run.
     */
    private static Context context;

    private PlaybackHelper(Context context) {
        PlaybackHelper.context = context;
    }


    /**
     * 播放帮助类（单例）
     */
    public static synchronized PlaybackHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PlaybackHelper(context);
        } else {
            // The write goes through the instance, but the field is static, so it replaces the
            // context for every caller.
            instance.context = context;
        }
        return instance;
    }

    /**
     * 处理onInfo事件
     */
    public void handleInfo(int what, int extra) {
        Logs.i("onInfo what: " + what);
        // Only 701 shows the loading view, passing extra unchanged. 702, 3 and 802 each hide it,
        // and any other code is only logged.
        if (what == 701) {
            // 缓冲开始
            Log.i("loading", "onInfo: " + extra);
            // 显示加载界面
            LoadingManager.getInstance().showLoading(extra, false);
        } else if (what == 702) {
            // 缓冲结束
            LoadingManager.getInstance().hideLoading();
        } else if (what == 3) {
            // 播放开始，渲染第一帧
            LoadingManager.getInstance().hideLoading();
        } else if (what == 802) {
            LoadingManager.getInstance().hideLoading();
        }
    }

    /**
     * 播放暂停后请求广告
     * @param playerState 播放状态
     * @param type 播放类型
     */
    public void startPauseAd(PlayerState playerState,int type) {
        // Pause ads are requested only when the player state reports portrait, and only if
        // AppConfig2.adEnabled is set.
        boolean isPortrant = playerState.isPortrait();
        if(isPortrant){
            if(AppConfig2.adEnabled){//展示暂停广告
                boolean isCollect = playerState.isFavorite();
                Logs.i("开始请求广告  " + isCollect);
                // Type 2 calls startAD with 19, the channel id and the TV name; type 4 calls it
                // with 14, the VOD id and the play URL. Other types request nothing, and isCollect
                // is only logged.
                switch (type){
                    case 2://直播
                        ActuateAdObservable.getInstance().startAD(19,playerState.getChannelId(),
                                playerState.getTvName(),"1");
                        break;
                    case 4://点播
                        ActuateAdObservable.getInstance().startAD(14,playerState.getVodId(),playerState.getPlayUrl(),"2");
                        break;
                    default:
                        break;
                }
            }else{
                Logs.i("点播暂停时没有开启显示广告图片功能");
            }
        }else{
            Logs.i("小屏状态下没有暂停广告");
        }
    }

    /**
     * 判断是否横屏
     */
    public boolean isLandscape(){
        // Returns false for a null context and for any orientation other than landscape, including
        // an undefined one.
        if(context!=null){
            int orientation = context.getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return true;
            }
            if(orientation == Configuration.ORIENTATION_PORTRAIT) {
                return false;
            }
        }else{
            Logs.i("mContext is null");
        }
        return false;
    }

    /**
     * 解析本地playurl
     * @param type 播放类型
     * @param playUrl 网络播放链接
     * @return 播放链接
     */
    public String resolvePlayUrl(int type,String playUrl) {
        // In local mode, types 1 to 4 replace the network URL with the matching local URL. An
        // unknown type, or network mode, returns playUrl unchanged.
        if(LocalModeChecker.isLocalMode()){//是否是本地播放模式
            switch (type){
                case 1://直播
                    playUrl = LocalModeChecker.getLocalUrl(LocalModeChecker.UrlType.typeTv);
                    break;
                case 2://回看
                    playUrl = LocalModeChecker.getLocalUrl(LocalModeChecker.UrlType.typeEpg);
                    break;
                case 3://时移
                    playUrl = LocalModeChecker.getLocalUrl(LocalModeChecker.UrlType.typeTimeShift);
                    break;
                case 4://点播
                    playUrl = LocalModeChecker.getLocalUrl(LocalModeChecker.UrlType.typeVod);
                    break;
                default:
                    break;
            }
        }else{
            Logs.i("用网络的播放链接  ：" + playUrl);
        }
        return playUrl;
    }

    /**
     * 获取获当前网络状态
     *
     * @return 1、2，其他情况为3
     */
    public int getNetworkType(){
        int netType = 2;
        // A HttpUtils2 result of 1 or 2 passes through, while anything else or a null context
        // becomes 3. The initial 2 is therefore always overwritten.
        if(context!=null){
            netType = HttpUtils2.getNetworkType(context);
            if(netType == 1){
                Logs.i("手动设置过网络");
                netType = 1;
            }else if(netType == 2){
                netType = 2;
            }else{
                netType = 3;
            }
        }else{
            Logs.i("mContext is null");
            netType = 3;
        }
        return netType;
    }

    /**
     * 网络由wifi变为数据流量提示对话框
     *
     */
    public void showMobileNetworkDialog(){
        if(context!=null){
            DialogManager.getInstance().showFullDialog(context, "您正在使用移动网络！",
                    "继续观看将产生流量，是否继续？ ", "取消", "继续", false, new ResultCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure() {
                            PlayControlManager.getInstance().notifyState(2);
                        }
                    });
        }else{
            Logs.i("mContext is null");
        }
    }

    /**
     * 显示安装信息弹窗
     */
    public void showInstallInfoDialog() {
        if (context != null) {
            InstallDialog dialog = new InstallDialog(context, new InstallDialog.InstallListener() {
                @Override
                public void onSubmit(String name,String address,String phone,String extra) {
                    Log.i("0000", "confirm: 点击了确认按钮 ");
                    InstallInfo installInfo = new InstallInfo();
                    installInfo.setName(name);
                    installInfo.setAddress(address);
                    installInfo.setTel(phone);
                    installInfo.setDescription(extra);
                    InstallInfoReporter.getInstance(context).submitInstallInfo(installInfo);
                }

                @Override
                public void onError(String msg) {
                    // Messages reported by the dialog are shown as a toast through the application
                    // context.
                    Log.i("0000", "error: "+msg);
                    Toaster.show(context.getApplicationContext(), msg);
                }
            });
            dialog.show();
        } else {
            Logs.i("mContext is null");
        }
    }

    /**
     * 显示弹框信息
     *
     * @param retCode 返回码
     */
    public void showFailToast(int retCode) {
        // Only -9, -6 and -7 show a specific message, and -3, -4, -2 and 200 only log. Every other
        // code, including 0, shows the generic not-playable toast.
        if (retCode == -9) {
            showToast("连接失败，请换一个节目试试");
        }  else if (retCode == -3) {
            Log.i("0000", "setFailToast  retCode is -3,用户需要绑定");
        } else if (retCode == -4) {
            Log.i("0000", "setFailToast  失败是返回值为-4，显示连接外网 ");
        } else if (retCode == -6) {
            showToast("该频道暂不能回看");
        } else if (retCode == -7) {
            showToast("该频道不提供时移");
        } else if (retCode == 200) {
            Log.i("0000", "setFailToast: Don't do processing");
        } else if (retCode == -2) {
            Log.i("0000", "setFailToast  retCode is -2,用户需要登录");
        } else {
            showToast("该视频暂不能播放");
        }
    }

    /**
     * 显示点播提示框
     *
     * @param retCode 返回码
     */
    public void showVodFailToast(int retCode) {
        // The VOD variant keeps only -9 as a specific message, and -2 and 200 only log. All other
        // codes, including -6 and -7, get the generic toast.
        if (retCode == -9) {
            showToast("连接失败，请换一个节目试试");
        } else if (retCode == 200) {
            Log.i("0000", "setVodFailToast: Don't do processing");
        } else if (retCode == -2) {
            Log.i("0000", "setFailToast  retCode is -2,用户需要登录");
        } else {
            showToast("该视频暂不能播放");
        }
    }

    /**
     * 自定义样式Toast
     *
     * @param str 提示内容
     */
    private void showToast(String str) {
        // A null context drops the toast with a log rather than throwing.
        if (context != null) {
            Toaster.show(context, str);
        } else {
            Logs.i("showCustomToast: mContext is null");
        }
    }

    private boolean isSettingEnabled() {
        // Passes the shared static context to AppSettings to read the Wi-Fi check setting.
        return AppSettings.isCheckWifi(context);
    }

}
