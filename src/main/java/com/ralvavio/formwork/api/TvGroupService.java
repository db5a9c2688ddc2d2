package com.ralvavio.formwork.api;

import com.ralvavio.service.callback.GetTvGroupsListener;

/**
 * 电视分组服务接口
 */
public interface TvGroupService {

    /**
     * 获取电视分组列表
     */
    void getTvGroups(int page, int pageSize, GetTvGroupsListener callback);
}
