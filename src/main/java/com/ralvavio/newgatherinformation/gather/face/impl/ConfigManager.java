/*
 * Holds the upload schedule for network, exception, device and user-action data in static state
 * and drives it through ConfigHandler. getICSCONFIG clears queued messages and fetches the server
 * configuration, falling back to getDefaultInfo on failure. It then hands the result to
 * initTimeUpAction, which resets retry counters, reads each section's mode, cycle and retry
 * settings, and queues the first messages. Each upload's callback sets and clears the busy flag
 * ConfigHandler checks and deletes uploaded rows on success. On failure, sendFailHandle queues a
 * delayed retry until the per-type limit is reached. initConfig must have set portal_netType
 * before a configuration is applied, since several paths call trim() on it.
 */
package com.ralvavio.newgatherinformation.gather.face.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvavio.newgatherinformation.bean.IcsConfigBean;
import com.ralvavio.newgatherinformation.bean.SettingDevInfoBean;
import com.ralvavio.newgatherinformation.bean.SettingNetInfoBean;
import com.ralvavio.newgatherinformation.bean.SettingOpsInfoBean;
import com.ralvavio.newgatherinformation.bean.SettingUserActionBean;
import com.ralvavio.newgatherinformation.gather.db.DBManager;
import com.ralvavio.newgatherinformation.gather.face.IConfigManager;
import com.ralvavio.newgatherinformation.gather.utils.MyLog;
import com.ralvavio.newgatherinformation.service.callback.IcsConfigCallBack;
import com.ralvavio.newgatherinformation.service.callback.UpLoadCallBack;
import com.ralvavio.newgatherinformation.service.net.imp.NetBusiness;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigManager implements IConfigManager {

    /**
     * Retries already made in the current cycle, one counter per data type. Each periodic tick
     * resets it to 0, and a success raises it to the limit so no further retry is queued.
     */
    private static int NetCount = 0;
    private static int OpsCount = 0;
    private static int DevInfoCount = 0;
    private static int UserActionCount = 0;

    /**
     * Retry limit per type: the configured retry count, capped by getMaxCount in periodic mode so
     * the retries fit inside one upload cycle.
     */
    private static int NetMaxCount = 0;
    private static int OpsMaxCount = 0;
    private static int DevInfoMaxCount = 0;
    private static int UserActionMaxCount = 0;
    /**
     * Retry delays in seconds, passed as the time argument of sendHandler.
     */
    private static int NetFailTime = 0;
    private static int OpsFailTime = 0;
    private static int DevInfoFailTime = 0;
    /**
     * Upload cycles in seconds for periodic mode. ConfigHandler reads them to queue the next tick.
     */
    static int userActionUploadCycle = 0;
    static int opsUploadCycle = 0;
    static int netUploadCycle = 0;
    private static int UserActionFailTime = 0;

    /**
     * Busy flags, set in a callback's onPrepare and cleared when it fails, throws or succeeds.
     * While one is set, ConfigHandler skips starting another upload of the same type.
     */
    public static boolean mActionUserAction = false;
    public static boolean mActionNet = false;
    public static boolean mActionOps = false;
    public static boolean mActionDevInfo = false;
    /**
     * Collection intervals in seconds for CABLE and ETH networks.
     */
    private static int netCollectCycle = 0;
    private static int ethNetCollectCycle = 0;
    static int ethNetUploadCycle = 0;

    private static final String TAG = "ConfigManager";
    /**
     * Message codes used as Message.what. Code 5 triggers network collection, and code 6 carries a
     * prepared DeviceBean in msg.obj.
     */
    public static final int UP_Cycle_Net_Info = 1;
    public static final int UP_Cycle_Ops_Info = 2;
    public static final int UP_Cycle_Uer_Action = 4;
    public static final int UP_Cycle_DevInfo = 3;
    private static final int UP_Cycle_DevInfo_Eh = 6;
    private static final int up_Cycle_Save_NetInfo = 5;

    /**
     * Selector that makes initNowCount reset every counter. It shares the value 6 with the
     * device-info message but is only passed to initNowCount.
     */
    private static final int All = 6;


    public static int CONNECT_TIME_OUT = 3000;//连接超时时间
    public static int SO_TIME_OUT = 3000;//返回包时间
    //数据库用户
    static String user;

    /**
     * Lazily created singleton.
     */
    private static ConfigManager instent;

    /**
     * Replaced on every getInstent call and used by the static helpers, ConfigHandler and
     * DeviceInfoTask.
     */
    static Context mContext;

    public static String portal_address;
    public static String portal_regionid;
    public static String portal_devtype;
    public static String portal_netType;

    //真正用于单个事项得控制逻辑，每个事项设置不同种块(通过msg.what区别)

    public static Handler handler = new ConfigHandler();

    /**
     * Last applied configuration, either from the server or from getDefaultInfo.
     */
    private IcsConfigBean icsConfig;
    /**
     * Request id of the configuration fetch in flight, kept so a newer fetch can cancel it. It is
     * cleared when the fetch ends.
     */
    private String canelIcsConfig;


    private ConfigManager() {
        super();
    }

    public IcsConfigBean getIcsConfig() {
        return icsConfig;
    }


    public static ConfigManager getInstent(Context context) {
        mContext = context;
        if (instent == null) {
            instent = new ConfigManager();
        }


        return instent;
    }

    /**
     * 获取回到函数
     */
    static UpLoadCallBack getCallBack(final int action, final String user) {
        MyLog.i(TAG, "获取回调方法被执行了 action;" + action);

        // Each call builds a fresh callback bound to one action and user. The action selects which
        // flag, counter and table the callback touches, and codes outside 1 to 4 touch none of
        // them.
        UpLoadCallBack callBack = new UpLoadCallBack() {

            @Override
            public void onPrepare(String req) {
                sendPreHandle(action);
                MyLog.i(TAG, "callBack回调:准备  action" + action);
            }

            @Override
            public void onFail(int errorCode) {
                MyLog.i(TAG, "callBack回调:失败  action" + action);
                // Queues a delayed retry if the limit allows, then frees the type.
                sendFailHandle(user, action);
                sendEndHandle(action);
            }

            @Override
            public void onExection(Exception e) {
                MyLog.i(TAG, "callBack回调:异常 action" + action);
                sendEndHandle(action);
                sendFailHandle(user, action);
            }

            @Override
            public void onSuccess(String responseInfo) {
                MyLog.i(TAG, "callBack回调:成功  action" + action);
                // On success the stored rows for this user are removed and the type is freed. The
                // counter is then set to the limit, so a later failure in the same cycle queues no
                // retry until the next tick resets it.
                deleteDB(action, user);
                sendEndHandle(action);
                initMaxCount(action);
            }

            private void initMaxCount(int action) {
                MyLog.i(TAG, "连接服务短成功 action :" + action);
                switch (action) {
                    case UP_Cycle_Net_Info:
                        NetCount = NetMaxCount;

                        break;
                    case UP_Cycle_Ops_Info:
                        OpsCount = OpsMaxCount;

                        break;
                    case UP_Cycle_DevInfo:
                        DevInfoCount = DevInfoMaxCount;

                        break;
                    case UP_Cycle_Uer_Action:
                        UserActionCount = UserActionMaxCount;

                        break;
                }

            }

            /**
             * 初始化标识字段
             */

            private void sendPreHandle(int action) {
                switch (action) {
                    case UP_Cycle_Net_Info:

                        mActionNet = true;

                        break;
                    case UP_Cycle_Ops_Info:

                        mActionOps = true;
                        break;
                    case UP_Cycle_DevInfo:

                        mActionDevInfo = true;

                        break;
                    case UP_Cycle_Uer_Action:

                        mActionUserAction = true;

                        break;
                }
            }

            /**
             * 发送结束标识
             */

            private void sendEndHandle(int action) {
                MyLog.i(TAG, "请求结束,重置标示字段");
                switch (action) {
                    case UP_Cycle_Net_Info:

                        mActionNet = false;

                        break;
                    case UP_Cycle_Ops_Info:

                        mActionOps = false;
                        break;
                    case UP_Cycle_DevInfo:

                        mActionDevInfo = false;

                        break;
                    case UP_Cycle_Uer_Action:

                        mActionUserAction = false;

                        break;
                }
            }

            /**
             * 删除数据库数据
             */

            private void deleteDB(int action, final String user) {
                MyLog.i(TAG, "调用删除数据库方法 action:" + action);
                switch (action) {
                    case UP_Cycle_Net_Info:
                        // Which table is cleared follows portal_netType; any other value deletes
                        // nothing.
                        if (portal_netType.trim().equals("CABLE")) {
                            DBManager.getInstance(mContext).deleteCableInfo(user);
                        } else if (portal_netType.trim().equals("ETH")) {
                            DBManager.getInstance(mContext).deleteEthInfo(user);
                        }
                        break;
                    case UP_Cycle_Ops_Info:
                        DBManager.getInstance(mContext).deleteOpsInfo(user);
                        break;
                    case UP_Cycle_DevInfo:
                        break;
                    case UP_Cycle_Uer_Action:
                        DBManager.getInstance(mContext).deleteUserAction(user);
                        // After clearing, one user-action row is inserted again with
                        // insertUserAction(1, UserManager.T1).
                        DBManager.getInstance(mContext).insertUserAction(1, UserManager.T1);
                        break;
                }
            }
        };
        return callBack;

    }

    /**
     * 失败次数加1
     */
    static void sendFailHandle(final String user, int action) {
        // Example with NetMaxCount 7: failures one to seven each bump NetCount and queue a retry
        // after NetFailTime seconds, and the eighth only logs, until a tick resets NetCount. A
        // limit of 0 means no retry at all.
        switch (action) {
            case UP_Cycle_Net_Info:// 重新启动网络上传

                if (NetCount < NetMaxCount) {
                    MyLog.i(TAG, "请求失败重新发送采集失败消息 :当前网络失败次数netCount:"
                            + (NetCount));
                    NetCount++;
                    // 发送网络上传消息
                    sendHandler(user, UP_Cycle_Net_Info, -1, NetFailTime);
                } else {
                    MyLog.i(TAG, "Net_Info上传次数已到");
                }

                break;
            case UP_Cycle_Ops_Info:// 重新启动异常上传请求
                if (OpsCount < OpsMaxCount) {
                    MyLog.i(TAG, "请求失败重新发送采集失败消息 :当前异常失败次数OpsCount:"
                            + (OpsCount));
                    OpsCount++;
                    sendHandler(user, UP_Cycle_Ops_Info, -1, OpsFailTime);

                } else {
                    MyLog.i(TAG, "Ops_Info上传次数已到");
                }

                break;
            case UP_Cycle_DevInfo:// 重新启动设备信息请求
                if (DevInfoCount < DevInfoMaxCount) {
                    MyLog.i(TAG, "请求失败重新发送采集失败消息 :当前设备信息失败次数DevInfoCount:"
                            + (DevInfoCount));
                    DevInfoCount++;
                    sendHandler(user, UP_Cycle_DevInfo, -1, DevInfoFailTime);
                    MyLog.i(TAG, "DevInfo上传次数+1  DevInfoCount:" + DevInfoCount + " DevInfoMaxCount:" + DevInfoMaxCount);
                } else {
                    MyLog.i(TAG, "DevInfo上传次数已到");
                }


                break;
            case UP_Cycle_Uer_Action:// 重新启动用户行为信息请求
                if (UserActionCount < UserActionMaxCount) {// 达到请求的最大次数不再重新请求
                    MyLog.i(TAG, "请求失败重新发送采集失败消息 :当前用户行为信息失败次数UserActionCount:"
                            + (UserActionCount));
                    UserActionCount++;
                    sendHandler(user, UP_Cycle_Uer_Action, -1, UserActionFailTime);
                } else {
                    MyLog.i(TAG, "Uer_Action上传次数已到");
                }


                break;
        }
    }

    /**
     * 从配置文件流读取门户地址、区域、设备类型和网络类型，门户地址已设置时不覆盖
     */

    @Override
    public void initConfig(InputStream is) {
        try {
            Properties properties = new Properties();
            // If loading throws, none of the fields below change.
            properties.load(is);

            // An address already set by initPrtal or an earlier load is kept; only a null or empty
            // one is filled from the file.
            if (portal_address == null || portal_address.equals("")) {
                portal_address = properties.getProperty("portal_address");
            }

            // These three keys always overwrite their fields and become null when absent, as
            // Properties.getProperty returns null for missing keys.
            portal_regionid = properties.getProperty("portal_regionid");
            portal_devtype = properties.getProperty("portal_devtype");
            portal_netType = properties.getProperty("portal_netType");


        } catch (IOException e) {
            MyLog.e(TAG, "初始化配置文件失败");
            e.printStackTrace();
        }

    }

    @Override
    public void initPrtal(String portal) {
        // Because initConfig keeps a non-empty address, calling this first makes it take priority
        // over the file.
        portal_address = portal;
    }

    /**
     * 将当前次数初始化
     */
    static void initNowCount(int action, int count) {
        MyLog.i(TAG, "将当前次数初始话  action:" + action + "count:" + count);
        // Unknown action codes change nothing, and All resets the four counters to 0 whatever
        // count is.
        switch (action) {
            case UP_Cycle_Net_Info:
                NetCount = count;

                break;
            case UP_Cycle_Ops_Info:
                OpsCount = count;

                break;
            case UP_Cycle_DevInfo:
                DevInfoCount = count;

                break;
            case UP_Cycle_Uer_Action:
                UserActionCount = count;
                break;
            case All:
                UserActionCount = 0;
                DevInfoCount = 0;
                OpsCount = 0;
                NetCount = 0;

                break;
        }
    }

    @Override
    public void getICSCONFIG(Boolean checkUpgradeFromAppBase,final IcsConfigCallBack icsConfigCallBack) {
        // Queued uploads stop while the new configuration is fetched; initTimeUpAction schedules
        // them again.
        removeAllMsg();
        NetBusiness.getInstent().IcsConfig(new IcsConfigCallBack() {


            @Override
            public void onSubject(IcsConfigBean icsConfig) {
                canelIcsConfig = null;
                MyLog.i(TAG, "获取配置信息成功:");
                ConfigManager.this.icsConfig = icsConfig;
                initTimeUpAction(ConfigManager.this.icsConfig);
                if (icsConfigCallBack !=null){
                    icsConfigCallBack.onSubject(ConfigManager.this.icsConfig);
                }

            }

            @Override
            public void onPrepare(String req) {
                // An earlier fetch that is still pending is cancelled before the new request id is
                // stored.
                if (canelIcsConfig != null) {
                    NetBusiness.getInstent().cancelReq(canelIcsConfig);
                }
                canelIcsConfig = req;
                if (icsConfigCallBack !=null){
                    icsConfigCallBack.onPrepare(req);
                }

            }

            @Override
            public void onFail(int errorCode) {
                canelIcsConfig = null;
                MyLog.i(TAG, "获取配置信息失败");
                // Failure and exception both fall back to getDefaultInfo, so a schedule is built
                // even without a server answer. Unlike onSubject, the caller is told before that
                // schedule is applied.
                ConfigManager.this.icsConfig = getDefaultInfo();

                if (icsConfigCallBack !=null){
                    icsConfigCallBack.onFail(errorCode);
                }
                initTimeUpAction(ConfigManager.this.icsConfig);

            }

            @Override
            public void onExection(Exception e) {
                canelIcsConfig = null;
                MyLog.i(TAG, "获取配置信息异常");
                ConfigManager.this.icsConfig = getDefaultInfo();
                if (icsConfigCallBack !=null){
                    icsConfigCallBack.onExection(e);
                }
                initTimeUpAction(ConfigManager.this.icsConfig);

            }
        });



    }



    /**
     * Receives every configuration passed to initTimeUpAction, including default ones, before any
     * scheduling happens; the value may be null.
     */
    public interface  ChangeConfigListener{
        public  void onSubject(IcsConfigBean icsConfig);

    }

    private ChangeConfigListener mChangeConfigListener;

    public void   setChangeConfigListener(ChangeConfigListener mChangeConfigListener){
        this.mChangeConfigListener=mChangeConfigListener;
    }

    /**
     * Notifies the listener, then builds the schedule for a non-null configuration. Mode 2 queues
     * an immediate one-off upload, a periodic tick after the cycle and another immediate one-off;
     * mode 1 queues one immediate upload. Network jobs follow portal_netType: CABLE uses the plain
     * cycles, ETH the eth ones, and any other value queues none. Device info is queued once
     * whatever its mode. User-action mode 0 deletes that user's stored rows instead of uploading.
     */
    private void initTimeUpAction(IcsConfigBean icsConfig) {
        if (mChangeConfigListener !=null){
            mChangeConfigListener.onSubject( icsConfig);
        }
        if (icsConfig != null) {
            // ConfigHandler drops every message once UserManager.nowUser no longer equals this
            // snapshot.
            user = UserManager.nowUser;

            MyLog.i(TAG,
                    "初始化配置文件 IcsConfigBean :" + icsConfig.toString() + "\t user:"
                            + user);
            initNowCount(All, 0);
            removeAllMsg();


            SettingNetInfoBean settingNetInfo = icsConfig
                    .getSettingNetInfoBean();

            // Interval and count are read before the cycle so that getMaxCount can cap the count
            // below.
            NetFailTime = settingNetInfo.getRetryInterval();
            NetMaxCount = settingNetInfo.getRetryTimes();





            if (portal_netType.trim().equals("CABLE")) {

                netCollectCycle = settingNetInfo.getCollectCycle();
                if (netCollectCycle > 0) {
                    sendHandler(user, up_Cycle_Save_NetInfo, 0, netCollectCycle);
                }

                if (settingNetInfo.getUploadMode() == 2) {// 周期上传
                    sendHandler(user, UP_Cycle_Net_Info, -1, 0);
                    netUploadCycle = settingNetInfo.getUploadCycle();
                    // 计算最多失败次数
                    int count = getMaxCount(netUploadCycle, NetFailTime);
                    // Example with the defaults: a 300 s cycle and a 31 s interval allow 9
                    // retries, so the configured 7 stays 7.
                    NetMaxCount = NetMaxCount > count ? count : NetMaxCount;

                    if (netUploadCycle > 0) {
                        sendHandler(user, UP_Cycle_Net_Info, 0, netUploadCycle);
                    }

                    sendHandler(user, UP_Cycle_Net_Info, -1, 0);
                } else if (icsConfig.getSettingNetInfoBean().getUploadMode() == 1) {// 主动上传
                    sendHandler(user, UP_Cycle_Net_Info, -1, 0);
                }
            } else if (portal_netType.trim().equals("ETH")) {

                ethNetCollectCycle = settingNetInfo.getEthcollectCycle();

                // Unlike the CABLE branch, this is queued without checking the interval. With 0 it
                // runs once at once, and ConfigHandler does not repeat it.
                sendHandler(user, up_Cycle_Save_NetInfo, 0, ethNetCollectCycle);


                if (settingNetInfo.getUploadMode() == 2) {
                    sendHandler(user, UP_Cycle_Net_Info, -1, 0);
                    ethNetUploadCycle = settingNetInfo.getEthuploadCycle();
                    // 计算最多失败次数
                    int count = getMaxCount(ethNetUploadCycle, NetFailTime);
                    // Example with the defaults: 62 s divided by 31 s fits exactly, so the cap is
                    // 2 − 1 = 1 and the configured 7 retries drop to 1.
                    NetMaxCount = NetMaxCount > count ? count : NetMaxCount;

                    if (ethNetUploadCycle > 0) {
                        sendHandler(user, UP_Cycle_Net_Info, 0, ethNetUploadCycle);
                    }
                    sendHandler(user, UP_Cycle_Net_Info, -1, 0);
                } else if (icsConfig.getSettingNetInfoBean().getUploadMode() == 1) {// 主动上传
                    sendHandler(user, UP_Cycle_Net_Info, -1, 0);
                }

            }

            SettingOpsInfoBean settingOpsInfoBean = icsConfig
                    .getSettingOpsInfoBean();

            OpsFailTime = settingOpsInfoBean.getRetryInterval();
            OpsMaxCount = settingOpsInfoBean.getRetryTimes();



            if (icsConfig.getSettingOpsInfoBean().getUploadMode() == 2) {
                sendHandler(user, UP_Cycle_Ops_Info, -1, 0);
                opsUploadCycle = settingOpsInfoBean.getUploadCycle();
                // 计算最多失败次数
                int count = getMaxCount(opsUploadCycle, OpsFailTime);
                // Example with the defaults: 300 / 20 fits exactly, giving a cap of 14, so the
                // configured 1 is kept.
                OpsMaxCount = OpsMaxCount > count ? count : OpsMaxCount;
                if (opsUploadCycle > 0) {
                    sendHandler(user, UP_Cycle_Ops_Info, 0, opsUploadCycle);
                }
                sendHandler(user, UP_Cycle_Ops_Info, -1, 0);
            } else if (icsConfig.getSettingOpsInfoBean().getUploadMode() == 1) {// 主动上传
                sendHandler(user, UP_Cycle_Ops_Info, -1, 0);

            }

            SettingDevInfoBean settingDevInfoBean = icsConfig
                    .getSettingDevInfoBean();
            DevInfoFailTime = settingDevInfoBean.getRetryInterval();
            DevInfoMaxCount = settingDevInfoBean.getRetryTimes();




            // 设备信息需不管它是否允许都执行一次
            sendHandler(user, UP_Cycle_DevInfo, -1, 0);


            SettingUserActionBean settingUserActionBean = icsConfig
                    .getSettingUserActionBean();
            UserActionFailTime = settingUserActionBean.getRetryInterval();
            UserActionMaxCount = settingUserActionBean.getRetryTimes();
             settingUserActionBean.getPlayMinDuration();
             settingUserActionBean.getBrowserMinDuration();



            if (icsConfig.getSettingUserActionBean().getUploadMode() == 2) {
                sendHandler(user, UP_Cycle_Uer_Action, -1, 0);
                userActionUploadCycle = settingUserActionBean.getUploadCycle();
                // 计算最多失败次数
                int count = getMaxCount(userActionUploadCycle, UserActionFailTime);
                UserActionMaxCount = UserActionMaxCount > count ? count
                        : UserActionMaxCount;
                MyLog.i(TAG, "UserActionMaxCount的最大次数为:" + UserActionMaxCount);
                if (userActionUploadCycle > 0) {
                    sendHandler(user, UP_Cycle_Uer_Action, 0, userActionUploadCycle);

                }
                sendHandler(user, UP_Cycle_Uer_Action, -1, 0);
            } else if (icsConfig.getSettingUserActionBean().getUploadMode() == 1) {// 主动上传
                sendHandler(user, UP_Cycle_Uer_Action, -1, 0);
            } else if (icsConfig.getSettingUserActionBean().getUploadMode() == 0) {// 不上传
                //删除数据库，不上传也删除
                DBManager.getInstance(mContext).deleteUserAction(UserManager.nowUser);
            }

        }

    }

    /**
     * 一个上传周期内最多可重试的失败次数，周期或间隔为0时返回0
     */
    private int getMaxCount(int uploadCycle, int failTime) {
        int count;
        // Integer division counts how many retry intervals fit in the cycle, and an exact fit
        // loses one. For positive inputs this keeps count × failTime below uploadCycle: 300 and 20
        // give 14 (280 s), and 300 and 31 give 9 (279 s).
        if (failTime != 0 && uploadCycle != 0) {
            count = uploadCycle / failTime;
            if (count * failTime == uploadCycle && count > 0) {
                count--;
            }
            MyLog.i(TAG, "最大失败次数:" + count);
        } else {
            count = 0;
        }
        return count;
    }

    static void sendHandler(String user, int task, int type, int time) {
        MyLog.i(TAG, "重复执行上传动做 action :" + task);
        // The Bundle carries type (0 for a periodic tick, -1 for a one-off or retry), the user and
        // the interval, which ConfigHandler reads back.
        Message msg = handler.obtainMessage(task);
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putString("user", user);
        data.putInt("time", time);
        msg.setData(data);
        // time is in seconds and is converted to milliseconds; for example, 300 delays delivery by
        // five minutes.
        handler.sendMessageDelayed(msg, (time * 1000));
    }

    /**
     * 获取默认配置违信息
     */
    public IcsConfigBean getDefaultInfo() {
        // Fallback used when the server configuration cannot be fetched, with every section in
        // periodic mode 2. After getMaxCount the effective retry limits are 7 for CABLE network, 1
        // for ETH network, 1 for exceptions and 1 for user actions.
        MyLog.i(TAG, "获取默认配置信息");
        IcsConfigBean icsConfig = new IcsConfigBean();

        SettingDevInfoBean settingDevInfoBean = new SettingDevInfoBean();
        settingDevInfoBean.setRetryInterval(60);// 间隔60s
        settingDevInfoBean.setRetryTimes(2);// 次数 2

        settingDevInfoBean.setUploadMode(2);
        icsConfig.setSettingDevInfoBean(settingDevInfoBean);

        SettingNetInfoBean settingNetInfoBean = new SettingNetInfoBean();
        // CABLE collection runs every 6000 s and ETH collection every 300 s.
        settingNetInfoBean.setCollectCycle(6000);

        settingNetInfoBean.setEthcollectCycle(300);

        settingNetInfoBean.setEthDestServerURL("www.collect-server.example");
        settingNetInfoBean.setUploadCycle(300);// 上传周期5分钟
        settingNetInfoBean.setEthuploadCycle(62);
        settingNetInfoBean.setUploadMode(2);
        settingNetInfoBean.setRetryInterval(31);
        settingNetInfoBean.setRetryTimes(7);
        icsConfig.setSettingNetInfoBean(settingNetInfoBean);

        SettingOpsInfoBean settingOpsInfoBean = new SettingOpsInfoBean();
        settingOpsInfoBean.setRetryInterval(20);
        settingOpsInfoBean.setRetryTimes(1);
        settingOpsInfoBean.setUploadCycle(300);// 上传周期5分钟
        settingOpsInfoBean.setUploadMode(2);
        icsConfig.setSettingOpsInfoBean(settingOpsInfoBean);

        SettingUserActionBean settingUserActionBean = new SettingUserActionBean();
        settingUserActionBean.setRetryInterval(20);
        settingUserActionBean.setRetryTimes(1);
        settingUserActionBean.setUploadCycle(600);// 上传周期10分钟
        settingUserActionBean.setUploadMode(2);
        settingUserActionBean.setPlayMinDuration(60);
        settingUserActionBean.setBrowserMinDuration(0);


        icsConfig.setSettingUserActionBean(settingUserActionBean);
        return icsConfig;

    }

    @Override
    public boolean cancelReq(String req) {
        return NetBusiness.getInstent().cancelReq(req);
    }

    @Override
    public void cancelReq() {
        NetBusiness.getInstent().cancelReq();
    }

    private void removeAllMsg() {
        MyLog.i(TAG, "removeAllMsg()");
        // Only the collection code and three of the upload codes are removed; device-info messages
        // 3 and 6 stay queued.
        handler.removeMessages(up_Cycle_Save_NetInfo);
        handler.removeMessages(UP_Cycle_Net_Info);
        handler.removeMessages(UP_Cycle_Ops_Info);

        handler.removeMessages(UP_Cycle_Uer_Action);
    }


}
