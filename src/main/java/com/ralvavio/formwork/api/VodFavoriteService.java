package com.ralvavio.formwork.api;

import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodFavoriteListListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;

/**
 * VOD 收藏服务接口
 */
public interface VodFavoriteService {

    /**
     * 获取 VOD 收藏列表
     */
    void getVodFavoriteList(int page, int pageSize, int act, int type, GetVodFavoriteListListener callback);

    /**
     * 添加 VOD 收藏
     */
    void addVodFavorite2(String favoriteData, int page, int pageSize, CallBackListener callback);

    /**
     * 移除 VOD 收藏
     */
    void removeVodFavorite(String favoriteId, int page, int pageSize, CallBackListener callback);

    /**
     * 获取 VOD 收藏影片列表
     */
    void getVodFavoriteVods(int page, int pageSize, int categoryId, int type, GetVodListCommonListener callback);
}
