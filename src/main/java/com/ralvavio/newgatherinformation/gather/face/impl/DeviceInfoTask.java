/*
 * Builds a DeviceBean off the handler's thread and posts it to ConfigManager.handler as message 6,
 * where ConfigHandler uploads it.
 */
package com.ralvavio.newgatherinformation.gather.face.impl;

import com.ralvavio.newgatherinformation.bean.DeviceBean;

class DeviceInfoTask implements Runnable {

    @Override
    public void run() {
        DeviceBean deviceBean = UserManager.getInstance(
                ConfigManager.mContext).prepareDeviceInfo(false,
                "3");
        // 6: 上传设备信息
        ConfigManager.handler.sendMessage(ConfigManager.handler.obtainMessage(
                6, deviceBean));


    }
}
