package com.ralvavio.formwork.api;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.CallBackListener;
import com.ralvavio.service.callback.GetEventCollectionListListener;
import com.ralvavio.service.callback.GetTvCollectionListListener;
import com.ralvavio.service.callback.UserStateListener;

import java.util.List;

/**
 * 收藏服务接口
 */
public interface CollectionService {

    /**
     * 获取电视收藏列表
     */
    void getTvCollectionList(int page, int pageSize, GetTvCollectionListListener callback);

    /**
     * 添加电视收藏
     */
    void addTvCollection2(Tv tv, int page, int pageSize, UserStateListener callback);

    /**
     * 批量添加电视收藏
     */
    void addTvCollectionBatch(int page, int pageSize, List<Tv> tvList, CallBackListener callback);

    /**
     * 删除电视收藏
     */
    void removeTvCollection(Tv tv, int page, int pageSize, UserStateListener callback);

    /**
     * 获取节目收藏列表
     */
    void getEventCollectionList(int page, int pageSize, GetEventCollectionListListener callback);

    /**
     * 添加节目收藏
     */
    void addEventCollection(Epg epg, int page, int pageSize, UserStateListener callback);

    /**
     * 删除节目收藏
     */
    void removeEventCollection(Epg epg, int page, int pageSize, UserStateListener callback);
}
