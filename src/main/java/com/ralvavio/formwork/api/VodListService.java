package com.ralvavio.formwork.api;

import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;

/**
 * VOD 列表服务接口
 */
public interface VodListService {

    /**
     * 获取分页 VOD 列表
     */
    void getVodListPaged(int page, int pageSize, String categoryId, String sortType, int timeFilter, int typeFilter, GetVodListCommonListener callback);

    /**
     * 订阅 VOD
     */
    void subscribeVod(String vodId, int page, int pageSize, CallBackListener callback);
}
