package com.ralvavio.formwork.api;

import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.ChannelSearchListener;
import com.ralvavio.service.callback.Search2Listener;
import com.ralvavio.service.callback.SearchEpgsListener;
import com.ralvavio.service.callback.SearchListener;
import com.ralvavio.service.callback.TopSearchKeyWordsListener;

import java.util.List;

/**
 * 搜索服务接口
 */
public interface SearchService {

    /**
     * 综合搜索
     *
     * @param tvs        电视列表
     * @param keyword    搜索关键词
     * @param categoryId 分类 ID
     * @param date       日期
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param page       页码
     * @param pageSize   每页大小
     * @param callback   回调接口
     */
    void searchAll(List<Tv> tvs, String keyword, String categoryId, String date, String startTime, String endTime,
                   int page, int pageSize, SearchListener callback);

    /**
     * 综合搜索
     *
     * @param tvs           电视列表
     * @param keyword       搜索关键词
     * @param date          日期
     * @param category      分类
     * @param searchType    搜索类型
     * @param page          页码
     * @param pageSize      每页大小
     * @param callback      回调接口
     */
    void searchTvsByKeyword(List<Tv> tvs, String keyword, String date, String category,
                            int searchType, int page, int pageSize, Search2Listener callback);

    /**
     * 获取热门搜索词
     *
     * @param date     日期
     * @param page     页码
     * @param pageSize  每页大小
     * @param count    返回数量
     * @param callback 回调接口
     */
    void getTopSearchKeywords(String date, int page, int pageSize, int count, TopSearchKeyWordsListener callback);

    /**
     * 搜索节目
     *
     * @param keyword      搜索关键词
     * @param date         日期
     * @param category     分类 ID
     * @param startTime    开始时间
     * @param endTime      结束时间
     * @param page         页码
     * @param pageSize     每页大小
     * @param callback     回调接口
     */
    void searchEpgs(String keyword, String date, String category, String startTime, String endTime,
                    int page, int pageSize, SearchEpgsListener callback);

    /**
     * 搜索频道
     *
     * @param offset    偏移量
     * @param count     数量
     * @param keyword   搜索关键词
     * @param page      页码
     * @param pageSize  每页大小
     * @param callback  回调接口
     */
    void searchChannels(int offset, int count, String keyword, int page, int pageSize,
                        ChannelSearchListener callback);
}
