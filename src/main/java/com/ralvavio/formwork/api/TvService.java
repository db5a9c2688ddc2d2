package com.ralvavio.formwork.api;

import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.GetTvListener;
import com.ralvavio.service.callback.GetTvPlusListener;
import com.ralvavio.service.callback.GetTvsListener;

/**
 * 电视服务接口
 */
public interface TvService {

    /**
     * 获取电视列表
     */
    void getTvs(int start, int count, String groupId, String type, int page, int pageSize, GetTvsListener callback);

    /**
     * 按类型获取电视列表
     */
    void getTvsByCategory(int start, String groupId, String type, int page, int pageSize, GetTvsListener callback);

    /**
     * 获取扩展电视信息
     */
    void getTvPlus(String tvId, int page, int pageSize, GetTvPlusListener callback);

    /**
     * 获取单个电视信息
     */
    void getTv(Tv tv, int page, int pageSize, GetTvListener callback);

    /**
     * 根据电视号获取电视信息
     */
    void getTvById(String tvId, int page, int pageSize, GetTvListener callback);

    /**
     * 查询电视信息
     */
    void queryTv(Tv tv, int page, int pageSize, GetTvListener callback);
}
