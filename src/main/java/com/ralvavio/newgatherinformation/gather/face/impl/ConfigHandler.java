/*
 * Dispatches the delayed messages that ConfigManager.sendHandler queues on the shared handler. The
 * message code picks an upload or collection job. The Bundle key type tells a periodic tick (0)
 * from a one-off or retry run (-1): a tick resets the retry count and queues the next tick.
 * Uploads go through BusinessManager with a callback from ConfigManager.getCallBack, whose busy
 * flags and counters this class reads. Device info takes a detour through DeviceInfoTask, which
 * posts message 6 back here.
 */
package com.ralvavio.newgatherinformation.gather.face.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvavio.newgatherinformation.bean.DeviceBean;
import com.ralvavio.newgatherinformation.gather.utils.MyLog;
import com.ralvavio.newgatherinformation.service.callback.UpLoadCallBack;

class ConfigHandler extends Handler {
    @Override
    public synchronized void handleMessage(Message msg) {
        int task = msg.what;
        Bundle data = msg.getData();
        // Messages still queued for a user other than the one the schedule was built for are
        // dropped. The check compares the static fields, not the user stored in the Bundle.
        if (ConfigManager.user != UserManager.nowUser) {
            MyLog.i("ConfigManager", "当前用户以改变,停止上传操作 当前用户user:" + ConfigManager.user + " nowUser:"
                    + UserManager.nowUser);
            return;
        }
        int type = data.getInt("type");

        int time = data.getInt("time");
        UpLoadCallBack call = ConfigManager.getCallBack(task, ConfigManager.user);
        switch (task) {
            case ConfigManager.UP_Cycle_Net_Info:// 上传网络信息
                MyLog.i("ConfigManager", "上传网络信息");
                // A periodic tick resets the retry count and queues the next tick before
                // uploading, so the cycle keeps going even when this upload is skipped or fails.
                if (type == 0) {
                    ConfigManager.initNowCount(task, 0);
                    // The next tick uses the cycle that matches the configured network type. With
                    // any other value no further tick is queued.
                    if (ConfigManager.portal_netType.trim().equals(
                            "CABLE")) {
                        ConfigManager.sendHandler(ConfigManager.user, ConfigManager.UP_Cycle_Net_Info, 0, ConfigManager.netUploadCycle);
                    } else if (ConfigManager.portal_netType.trim().equals(
                            "ETH")) {
                        ConfigManager.sendHandler(ConfigManager.user, ConfigManager.UP_Cycle_Net_Info, 0,
                                ConfigManager.ethNetUploadCycle);
                    }

                    // While the previous upload of this type is still running, a tick only
                    // reschedules. A retry (type -1) also skips the upload then, via the check
                    // below.
                    if (ConfigManager.mActionNet) {

                        break;
                    }
                }

                if (!ConfigManager.mActionNet) {
                    BusinessManager.getInstent(ConfigManager.mContext).NetInfoUpLoad(call,
                            ConfigManager.user);
                }


                break;
            case ConfigManager.UP_Cycle_Ops_Info:// 上传异常信息
                MyLog.i("ConfigManager", "上传异常信息");
                if (type == 0) {
                    ConfigManager.initNowCount(task, 0);
                    ConfigManager.sendHandler(ConfigManager.user, ConfigManager.UP_Cycle_Ops_Info, 0, ConfigManager.opsUploadCycle);
                    if (ConfigManager.mActionOps) {

                        break;
                    }
                }
                if (!ConfigManager.mActionOps) {
                    BusinessManager.getInstent(ConfigManager.mContext).OpsInfoUpLoad(call,
                            ConfigManager.user);
                }

                break;
            case ConfigManager.UP_Cycle_DevInfo:// 上传设备信息

                MyLog.i("ConfigManager", "上传设备信息");
                // Device data is gathered on a new thread, and the result comes back as message 6.
                new Thread(new DeviceInfoTask()).start();


                break;
            case ConfigManager.UP_Cycle_Uer_Action:// 上传用户行为信息
                MyLog.i("ConfigManager", "上传用户行为信息");

                if (type == 0) {
                    ConfigManager.initNowCount(task, 0);
                    ConfigManager.sendHandler(ConfigManager.user, ConfigManager.UP_Cycle_Uer_Action, 0,
                            ConfigManager.userActionUploadCycle);
                    if (ConfigManager.mActionUserAction) {
                        MyLog.i("ConfigManager", "正在执行操作");

                        break;
                    }
                }
                MyLog.i("ConfigManager", "mActionUserAction：" + ConfigManager.mActionUserAction);
                if (!ConfigManager.mActionUserAction) {
                    BusinessManager.getInstent(ConfigManager.mContext).UserActionUpLoad(call,
                            ConfigManager.user);
                }

                break;

            // The callback here is built with action 6, which none of getCallBack's switches
            // handle, so this upload sets no busy flag and queues no retry.
            case 6:// 上传用设备信息

                MyLog.i("ConfigManager", "上传用设备信息");
                DeviceBean deviceBean = (DeviceBean) msg.obj;
                BusinessManager.getInstent(ConfigManager.mContext).DevInfoUpLoad(call,
                        deviceBean);
                break;
            case 5:// 采集网络信息

                MyLog.i("ConfigManager", "采集网络信息");

                UserManager.getInstance(ConfigManager.mContext).gatherNetInfo();

                // Collection repeats only when the message carried a positive interval in seconds.
                // With time 0 it runs once.
                if (time > 0) {
                    ConfigManager.sendHandler(ConfigManager.user, 5, 0, time);

                }

                break;
            default:
                break;
        }

    }
}
