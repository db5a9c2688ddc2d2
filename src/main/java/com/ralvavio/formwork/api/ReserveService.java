package com.ralvavio.formwork.api;

import com.ralvavio.service.callback.GetEventReserveListListener;
import com.ralvavio.service.callback.UserStateListener;

/**
 * 预约服务接口
 */
public interface ReserveService {

    /**
     * 获取节目预约列表
     *
     * @param page     页码
     * @param pageSize 每页大小
     * @param callback 回调接口
     */
    void getEventReserveList2(int page, int pageSize, GetEventReserveListListener callback);

    /**
     * 预约节目
     *
     * @param epgId    节目 ID
     * @param page     页码
     * @param pageSize 每页大小
     * @param callback 回调接口
     */
    void reserveEvent(String epgId, int page, int pageSize, UserStateListener callback);

    /**
     * 取消预约节目
     *
     * @param epgId    节目 ID
     * @param page     页码
     * @param pageSize 每页大小
     * @param callback 回调接口
     */
    void cancelReserveEvent(String epgId, int page, int pageSize, UserStateListener callback);
}
