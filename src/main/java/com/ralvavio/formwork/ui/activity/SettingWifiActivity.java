/*
 * Settings screen that persists the Wi-Fi remind mode, checks for and installs app updates, clears
 * caches and logs the user out. ViewUtils.inject fills the view and resource fields and binds the
 * @OnClick handlers, so every other step in onCreate depends on it. The update check goes through
 * favoriteDao or NetBaseAppManager, chosen by AppConfig2.useAppBaseUpgrade. Both paths end in
 * showVersionText or showUpdateDialog, and the latter hands the chosen package to the shared
 * DownLoadManager, whose listener drives the progress layout and launches the installer. requestId
 * is shared across checks to track the request still in flight.
 */
package com.ralvavio.formwork.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sh.bean.appbase.SoftWare;
import com.sh.pangea.zj.R;
import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.ralvavio.bean.AppUpDateInfo;
import com.ralvavio.bean.uportal.User;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.service.net.impl.ad.NetAdManager;
import com.ralvavio.service.uportal.callback.UserStateListener;
import com.ralvavio.service.uportal.message.UserPromptMsg;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.ralvavio.update.server.DownLoadInterface;
import com.ralvavio.update.server.DownLoadManager;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.AppSettings;
import com.ralvavio.utils.AppUtils;
import com.ralvavio.utils.CacheUtils;
import com.ralvavio.utils.GatherUtils;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * 系统设置
 * 清除缓存，更新版本，退出登录等
 */
public class SettingWifiActivity extends BaseActivity {
    /**
     * Filled from the string resource by ViewUtils.inject; it is null until inject runs in
     * onCreate.
     */
    @ResInject(id = R.string.systemSetting, type = ResType.String)   //文字
    private String settingTitle;
    @ViewInject(R.id.title_name)                              //文字标题控件
    TextView titleText;
    @ViewInject(R.id.setting_tv_check_update_dot)    //更新红点
    ImageView checkUpdateDot;
    @ViewInject(R.id.setting_cb_remind_every_time_value)  //始终提醒
    CheckBox remindEveryTimeBox;
    @ViewInject(R.id.setting_cb_remind_one_time_value)    //仅一次提醒
    CheckBox remindOneTimeBox;
    @ViewInject(R.id.login_out_send)                   //退出登录
    Button logOutButton;
    @ViewInject(R.id.setting_tv_check_update_value)   //检测更新
    TextView checkUpdateValue;
    @ViewInject(R.id.setting_clean_all_cache)         //清楚全部缓存
    TextView cleanAllCacheText;
    @ViewInject(R.id.setting_rl_update)               //下载更新
    RelativeLayout updateLayout;
    @ViewInject(R.id.setting_update_seekbar)          //下载更新进度条
    SeekBar updateSeekBar;
    @ViewInject(R.id.setting_update_text_prompt)      //下载更新提示
    TextView updatePromptText;
    @ViewInject(R.id.Setting_current_version)          //当前版本
    TextView currentVersionText;
    private Context context;                           //统一上下文
    /**
     * Boxed, but always assigned in onCreate or a click handler before applyRemindMode unboxes it.
     */
    private Boolean remindEveryTime;                   //是否每次都提醒
    private NetAdManager netAdManager;                 //广告接口
    private String latestVersionText = "当前为最新版本";   //检测当前版本是最新版本
    private String alreadyLatestText = "当前已经是最新的版本了";  //已经是当前最新版本
    /**
     * Prefixed to the version name, e.g. a version name "2.1" displays as "当前版本：V 2.1".
     */
    private String currentVersionPrefix = "当前版本：V ";  //当前版本前面的文字
    private String newVersionPrefix = "有新版本可用 ";     //有新版本的时候显示
    /**
     * Not reset before each refresh, so if CacheUtils throws, the previous value is shown again.
     */
    private String cacheSize;                          //缓存大小
    DialogManager dialogManager;                       //统一管理Dialog
    DownLoadManager downLoadManager;                   //下载

    /**
     * Holds the id of the update-check request still in flight. onPrepare sets it, and success,
     * failure or exception clear it. A non-null value when a new check prepares means an earlier
     * one has not completed.
     */
    private String requestId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingwife);
        // Must follow setContentView, because injection looks views up in the inflated layout.
        // Before this line every @ViewInject field is null, and the @OnClick methods are not yet
        // bound.
        ViewUtils.inject(this);
        context = this;
        // activityStack comes from BaseActivity; onDestroy removes this activity again.
        activityStack.addActivity(this);
        // These fields start null on each new instance and are assigned nowhere else, so the
        // shared singletons are fetched once here.
        if (dialogManager == null) {             //弹框管理
            dialogManager = DialogManager.getInstance();
        }
        if (downLoadManager == null) {          //下载管理
            downLoadManager = DownLoadManager.getInstance(context);
        }
        if (netAdManager == null) {                    //广告
            netAdManager = NetAdManager.getInstance(context);
        }
        // The listener is registered on a shared manager and touches this activity's views, which
        // is why onDestroy stops any download.
        downLoadManager.setDownLoadListener(new DownLoadInterface() {
            @Override
            public void onSuccess(File file) {            //下载成功回调
                updateLayout.setVisibility(View.INVISIBLE);   //隐藏更新控件
                Intent intent = new Intent(Intent.ACTION_VIEW);     //安装下载的apk
                // This MIME type makes the system open the downloaded file with the package
                // installer.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }

            @Override
            public void onStart() {
                updateLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChange(int progressValue) {  //实时获取下载进度
                Logs.i("progress = " + progressValue);
                // The value is passed straight to the seek bar, so it must fit the bar's max as
                // set in the layout.
                updateSeekBar.setProgress(progressValue);
            }

            @Override
            public void onFail() {                  //下载失败回调
                updateLayout.setVisibility(View.INVISIBLE);    //隐藏更新进度控件
                downLoadManager.stopLoading();                 //关闭下载
                showToast("升级失败");
            }
        });
        titleText.setText(settingTitle);
        // applyRemindMode writes the mode back, so the stored value is rewritten unchanged every
        // time the screen opens.
        remindEveryTime = AppSettings.isCheckWifi(this);      //读取提醒设置
        applyRemindMode(remindEveryTime);
        // A silent check: it only updates the version row and shows no dialog or toast.
        checkUpdate(false);                                   //检测更新
        // Despite its name, this holds the version name returned by AppUtils.getVersionName.
        String versionCode = AppUtils.getVersionName(this);
        currentVersionText.setText(currentVersionPrefix + versionCode);   //设置当前版本
        // INVISIBLE keeps the button's layout space when nobody is logged in, unlike GONE.
        if (LoginProxy.getInstance(context).isLoggedIn()) {
            logOutButton.setVisibility(View.VISIBLE);        //是否已经有登录账号
        } else {
            logOutButton.setVisibility(View.INVISIBLE);
        }
    }

    /*
  修改设置页面内提醒形式
  先修改当前gui显示    再写入prefers
   */
    @OnClick(R.id.setting_rl_cb_remind_every_time)
    public void selectRemindEveryTime(View v) {
        // Both remind handlers only set the flag; applyRemindMode then updates the check boxes and
        // persists the choice.
        remindEveryTime = true;                   //实时监听wifi
        applyRemindMode(remindEveryTime);
    }

    @OnClick(R.id.setting_rl_cb_remind_one_time)
    public void selectRemindOneTime(View v) {
        remindEveryTime = false;                //不实时监听wifi
        applyRemindMode(remindEveryTime);
    }

    /**
     * 登出
     */
    @OnClick(R.id.login_out_send)
    public void logOut(View v) {
        String msg = getResources().getString(R.string.logout_msg);
        String okText = getResources().getString(R.string.logout_ok);
        String cancelText = getResources().getString(R.string.logout_cancel);
        // Cancel goes on the left button and confirm on the right; closeright is false for logout.
        showConfirmDialog(msg, cancelText, okText, false);
    }

    /**
     * @param msg        提示的信息
     * @param leftText   左键文字
     * @param rightText  右键文字
     * @param closeright 是否是关闭
     */
    protected void showConfirmDialog(String msg, String leftText, String rightText, boolean closeright) {
        // In this class the logout request is sent from onFailure, and onSuccess does nothing.
        Dialog dialog = dialogManager.showDetailDialog(context, msg, leftText,
                rightText, closeright,
                new ResultCallback() {
                    @Override
                    public void onSuccess() {         //取消登出
                    }

                    @Override
                    public void onFailure() {         //确认登出
                        // The logout request carries only the device id from LoginProxy.
                        User user = new User();
                        user.setDeviceID(LoginProxy.getInstance(context).getDeviceId());
                        Log.i("DeviceID    cust", "DeviceID    :     " + user.getDeviceID());
                        bookmarkDao.logout(user, 10000, 10000, new UserStateListener() {

                            // Belongs to this one listener. onPrepare calls
                            // bookmarkDao.isAccountBound with the new request id only after an
                            // earlier id has been recorded. Failure and exception clear it;
                            // success does not.
                            private String lastId;

                            @Override
                            public void onSuccess() {
                                // After a successful logout this resets every account-bound piece
                                // in turn: bookmark account binding, favorites device id,
                                // watch-record config, ad token and group, then the stored profile
                                // keys.
                                bookmarkDao.unbindAccount(null);
                                favoriteDao.setDeviceId(null);           //收藏
                                vodCountDao.saveConfig(null);           //上传观看记录参数设置
                                netAdManager.setADToken(null);//广告相关
                                netAdManager.setGroupID("");
                                preferences.remove("mobileNumber");    //手机号码
                                preferences.remove("headPath");        //头像路径
                                preferences.remove("nickName");        //昵称
                                preferences.remove("password");        //密码
                                preferences.remove("identityToken");
                                LoginProxy loginProxy = LoginProxy.getInstance(context);  //登录相关变量转化为默认值
                                // LoginProxy is reset to state -1 with null tokens before
                                // notifyStateChanged, so listeners told of the logout already read
                                // the cleared values.
                                loginProxy.setLoginState(-1);//登录类型
                                loginProxy.saveToken(null, null);//Token
                                loginProxy.notifyStateChanged(false, -1, null);//IsLogin
                                // The screen closes only when logout succeeds; on failure it stays
                                // open with a toast.
                                finish();
                            }

                            @Override
                            public void onPrepare(String requestId) {
                                if (lastId != null) {
                                    bookmarkDao.isAccountBound(requestId);//根据RequestId停止请求
                                }
                                lastId = requestId;
                            }

                            @Override
                            public void onFail(int retCode) {
                                lastId = null;
                                // UserPromptMsg turns the "logout" operation and its return code
                                // into the text shown to the user.
                                String failMsg = UserPromptMsg.getFailMsg("logout", retCode);
                                showToast(failMsg);//获取失败的信息
                            }

                            @Override
                            public void onExection(Exception ex) {
                                lastId = null;
                                String failmsg = "退出登录失败";
                                showToast(failmsg);
                            }
                        });
                    }
                });
        dialog.show();
    }

    /**
     * 清楚缓存
     */
    @OnClick(R.id.setting_clean_all_cache)         //清楚缓存
    public void clearCache(View v) {
        // Final so the anonymous callback below can read the strings.
        final Resources resources = context.getResources();
        String msg = resources.getString(R.string.clear_cache_title);
        String okText = resources.getString(R.string.clear_cache_ok);
        String cancelText = resources.getString(R.string.clear_cache_cancel);
        Dialog dialog = dialogManager.showDetailDialog(this, msg, cancelText, okText, false, new ResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {
                // Clears both the download cache and Universal Image Loader's disk cache. The
                // label is then set to a literal "0KB" rather than measured again; the next
                // onResume measures it properly.
                downLoadManager.clearCache();              //清楚缓存
                ImageLoader.getInstance().clearDiskCache();
                String successMsg = resources.getString(R.string.clear_cache_success_msg);
                cleanAllCacheText.setText("当前缓存: " + "0KB");
                showToast(successMsg);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.setting_tv_check_update)        //检测当前版本
    public void checkVersion(View v) {
        // Unlike the silent check in onCreate, passing true makes the result visible as a dialog
        // or a toast.
        checkUpdate(true);
    }

    /**
     * 是否显示更新提醒的view.
     * 并保存到perferences相关当中
     */
    private void applyRemindMode(boolean remindEveryTime) {
        // Exactly one of the two check boxes is shown; GONE also removes the hidden one from
        // layout.
        if (remindEveryTime) {                      //1、修改gui显示
            remindEveryTimeBox.setVisibility(View.VISIBLE);
            remindOneTimeBox.setVisibility(View.GONE);
        } else {
            remindEveryTimeBox.setVisibility(View.GONE);
            remindOneTimeBox.setVisibility(View.VISIBLE);
        }
        AppSettings.setCheckWifi(this, remindEveryTime);  //2、写入prefers
    }

    /**
     * 是否弹出更新提醒的Dialog
     */
    protected void showUpdateDialog(final SoftWare softWare, String msg, final String leftText,
                                    String rightText, final boolean closeright) {
        // Callers here pass the update_cancel string as leftText, so onSuccess exits the app only
        // if that resource's text equals "退出".
        Dialog dialog = dialogManager.showDetailDialog(context, msg,
                leftText, rightText, closeright, new ResultCallback() {

                    @Override
                    public void onSuccess() {
                        if ("退出".equals(leftText)) {
                            ActivityStack.getInstance().exitApp(context);

                        }
                    }

                    @Override
                    public void onFailure() {
                        if (softWare != null) {


                            // Converts the chosen SoftWare into the AppUpDateInfo form that
                            // DownLoadManager accepts.
                            AppUpDateInfo appUpDateInfo = new AppUpDateInfo();
                            appUpDateInfo.setAppVersion(softWare.getVersionCode());
                            appUpDateInfo.setPackageName(softWare.getPackageName());
                            appUpDateInfo.setAppVersionName(softWare.getVersionName());
                            appUpDateInfo.setDownloadAddr(softWare.getDownloadLink());
                            appUpDateInfo.setUpdateDesc(softWare.getUpdateInfo());
                            // The upgrade is reported before either installing or downloading
                            // starts.
                            GatherUtils.getInstance(context).reportAppUpgrade(softWare.getVersionName());
                            // Maps true to "1" and false to "0"; every caller in this class passes
                            // false, so the flag sent is "0".
                            appUpDateInfo.setForceUpdateFlag(closeright ? "1" : "0");
                            Logs.i(appUpDateInfo.toString());
                            // An already downloaded package is installed straight from the cache
                            // directory as "<packageName>.apk", e.g. package "a.b" gives
                            // "a.b.apk".
                            if (downLoadManager.isDownLoaded(appUpDateInfo)) {
                                String appPath = StorageUtils.getCacheDirectory(context).getAbsolutePath();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(new File(appPath, appUpDateInfo.getPackageName() + ".apk")), "application/vnd.android.package-archive");
                                startActivity(intent);
                            } else {
                                // Otherwise the download starts. The listener from onCreate shows
                                // progress and launches the installer on success.
                                downLoadManager.execute(appUpDateInfo);
                            }
                        } else {
                            Logs.e("无升级信息");
                        }
                    }
                });

        dialog.show();
    }

    /**
     * 检测更新
     */
    private void checkUpdate(final boolean showMsg) {
        // ANDROID_ID is sent as the device identifier to whichever backend is used.
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // When the flag is false the check goes through favoriteDao, and when it is true through
        // NetBaseAppManager; both report to the same UI methods.
        if (!AppConfig2.useAppBaseUpgrade) {
            checkUpdateLocal(showMsg, androidId);
        } else {
            checkUpdateRemote(showMsg, androidId);
        }
    }

    /**
     * 通过NetBaseAppManager检测更新
     */
    private void checkUpdateRemote(final boolean showMsg, String androidId) {
        NetBaseAppManager.getInstance(context).getSoftWareInfo(
                getPackageName(), androidId, "", "",
                10000,
                10000, new com.sh.service.appbase.callback.UpGradeListener() {

                    // Assigned in onPrepare and onFail but only read by the onFail toast.
                    private String message;

                    @Override
                    public void onSuccess(List<SoftWare> softWare) {
                        // Cleared first, so a later onPrepare does not treat this finished request
                        // as still pending.
                        requestId = null;
                        // A null result means no entry in the list qualifies as an update, which
                        // leads to the "latest version" branch.
                        SoftWare sw = AppSettings.findUpdatableSoftWare(context, softWare);
                        if (sw != null) {
                            //提示更新
                            if (showMsg) {
                                Resources resources = context.getResources();
                                String prefix = resources.getString(R.string.update_msg_start);
                                String okText = resources.getString(R.string.update_ok);
                                String cancelText = resources.getString(R.string.update_cancel);
                                String msg = prefix + sw.getVersionName();
                                showUpdateDialog(sw, msg, cancelText, okText, false);
                            } else {
                                showVersionText(true,
                                        newVersionPrefix + sw.getVersionName());
                            }
                        } else {
                            showVersionText(false, latestVersionText);
                            if (showMsg) {
                                showToast(alreadyLatestText);
                            }
                        }
                    }

                    @Override
                    public void onPrepare(String requestId) {
                        if (showMsg) {
                            message = "检测更新中，请稍候…";
                        }
                        // If an earlier check is still recorded, favoriteDao.isDeviceRegistered is
                        // called with that older id before the new id replaces it.
                        if (SettingWifiActivity.this.requestId != null) {
                            favoriteDao.isDeviceRegistered(SettingWifiActivity.this.requestId);
                        }
                        SettingWifiActivity.this.requestId = requestId;
                    }

                    @Override
                    public void onFail(int retCode) {
                        Logs.w("retCode" + retCode);
                        // A failed check is presented to the user the same way as "already up to
                        // date".
                        message = alreadyLatestText;
                        if (showMsg) {
                            showToast(message);
                        }
                        // The version row falls back to the latest-version text on any failure.
                        showVersionText(false, latestVersionText);
                        requestId = null;
                    }

                    @Override
                    public void onExection(Exception ex) {
                        if (showMsg) {
                            showToast(alreadyLatestText);
                        }
                        Logs.e(ex.getLocalizedMessage());
                        showVersionText(false, latestVersionText);
                        // Clearing the id after an exception lets the next check start without
                        // touching the old request.
                        requestId = null;

                    }
                });
    }

    /**
     * 通过本地服务接口检测更新
     */
    private void checkUpdateLocal(final boolean showMsg, String androidId) {
        // Same flow as checkUpdateRemote, but through favoriteDao and this package's own listener
        // and SoftWare types.
        favoriteDao.checkUpgrade(getPackageName(), androidId, "", "",
                10000,
                10000, new com.ralvavio.service.callback.UpGradeListener() {

                    private String message;

                    @Override
                    public void onSuccess(List<com.ralvavio.bean.SoftWare> softWare) {
                        requestId = null;
                        // Copies each com.ralvavio.bean.SoftWare field by field into the
                        // com.sh.bean.appbase type. This lets both paths share
                        // findUpdatableSoftWare and showUpdateDialog.
                        List<SoftWare> softWareList = new ArrayList<SoftWare>();
                        for (com.ralvavio.bean.SoftWare sw : softWare) {
                            SoftWare s = new SoftWare();
                            s.setDownloadLink(sw.getDownloadLink());
                            s.setForceUpgradeVersion(sw.getForceUpgradeVersion());
                            s.setPackageName(sw.getPackageName());
                            s.setUpdateInfo(sw.getUpdateInfo());
                            s.setVersionCode(sw.getVersionCode());
                            s.setVersionName(sw.getVersionName());
                            softWareList.add(s);
                        }
                        SoftWare sw = AppSettings.findUpdatableSoftWare(context, softWareList);
                        if (sw != null) {
                            //提示更新
                            if (showMsg) {
                                Resources resources = context.getResources();
                                String prefix = resources.getString(R.string.update_msg_start);
                                String okText = resources.getString(R.string.update_ok);
                                String cancelText = resources.getString(R.string.update_cancel);
                                String msg = prefix + sw.getVersionName();
                                showUpdateDialog(sw, msg, cancelText, okText, false);
                            } else {
                                showVersionText(true,
                                        newVersionPrefix + sw.getVersionName());
                            }
                        } else {
                            showVersionText(false, latestVersionText);
                            if (showMsg) {
                                showToast(alreadyLatestText);
                            }
                        }
                    }

                    @Override
                    public void onPrepare(String requestId) {
                        if (showMsg) {
                            message = "检测更新中，请稍候…";
                        }
                        // Same handling of an unfinished earlier request as in checkUpdateRemote.
                        if (SettingWifiActivity.this.requestId != null) {
                            favoriteDao.isDeviceRegistered(SettingWifiActivity.this.requestId);
                        }
                        SettingWifiActivity.this.requestId = requestId;
                    }

                    @Override
                    public void onFail(int retCode) {
                        Logs.w("retCode" + retCode);
                        message = alreadyLatestText;
                        if (showMsg) {
                            showToast(message);
                        }
                        showVersionText(false, latestVersionText);
                        // Cleared after the UI is updated, as in the remote path.
                        requestId = null;

                    }

                    @Override
                    public void onExection(Exception ex) {
                        if (showMsg) {
                            showToast(alreadyLatestText);
                        }
                        Logs.e(ex.getLocalizedMessage());
                        showVersionText(false, latestVersionText);
                        requestId = null;
                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Measured on every resume, so the label reflects clears made elsewhere, and the estimated
        // "0KB" is replaced after clearCache.
        refreshCacheSize();
    }

    private void refreshCacheSize() {
        try {
            cacheSize = CacheUtils.getTotalCacheSize(context);   //总DISK缓存大小
        } catch (Exception e) {
            Logs.e(e.getLocalizedMessage());
        }
        // A null size (never measured, or the first read threw) or an empty one leaves the label
        // blank.
        if ((cacheSize == null) || ("".equals(cacheSize))) {    //缓存为0
            cleanAllCacheText.setText("");
        } else {
            cleanAllCacheText.setText("当前缓存: " + cacheSize);
        }
    }

    @OnClick(R.id.systemsetting_back)                    //退出
    public void exit(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops any download running in the shared manager, whose listener refers to this
        // activity's views, before the activity is gone.
        downLoadManager.stopLoading();          //关闭下载
        activityStack.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 是否升级
     */
    private void showVersionText(boolean red, String value) {
        // When true, the text color changes and the dot is shown. When false, only the color
        // changes, and the dot keeps whatever visibility it had.
        if (red) {
            checkUpdateValue.setTextColor(getResources().getColor(R.color.vod_details_black));
            checkUpdateDot.setVisibility(View.VISIBLE);
        } else {
            checkUpdateValue.setTextColor(getResources()
                    .getColor(R.color.color_value));
        }
        checkUpdateValue.setText(value);
    }

}
