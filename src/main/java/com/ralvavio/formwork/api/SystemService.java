package com.ralvavio.formwork.api;

import com.ralvavio.service.callback.GetAdListListener;
import com.ralvavio.service.callback.GetHotChannelListener;
import com.ralvavio.service.callback.GetSystemTimeListener;
import com.ralvavio.service.callback.UpGradeListener;

/**
 * 系统服务接口
 */
public abstract class SystemService {

    /**
     * 初始化服务
     */
    public abstract void initService();

    /**
     * 获取系统时间
     */
    public abstract void getSystemTime2(int page, int pageSize, GetSystemTimeListener callback);

    /**
     * 获取热门频道
     */
    public abstract void getHotChannels(int page, int pageSize, GetHotChannelListener callback);

    /**
     * 获取广告列表
     */
    public abstract void getAdList2(String position, int page, int pageSize, GetAdListListener callback);

    /**
     * 报告事件
     */
    public abstract void reportEvent(String eventType, String eventName, String eventData);

    /**
     * 检查设备是否存在
     */
    public abstract boolean isDeviceRegistered(String deviceId);

    /**
     * 设置设备 ID
     */
    public abstract void setDeviceId(String deviceId);

    /**
     * 检查更新
     */
    public abstract void checkUpgrade(String currentVersion, String channel, String deviceId,
                                      String model, int page, int pageSize, UpGradeListener callback);

}
