package com.ralvavio.formwork.api;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.GetAllEpgsListener;
import com.ralvavio.service.callback.GetEpgListener;
import com.ralvavio.service.callback.GetEpgPlusListener;
import com.ralvavio.service.callback.GetEpgsListener;
import com.ralvavio.service.callback.UserStateListener;

/**
 * EPG 电子节目单服务接口
 */
public interface EpgService {

    /**
     * 获取单个节目信息
     */
    void getEpg(Epg epg, int page, int pageSize, GetEpgListener callback);

    /**
     * 获取指定电视的节目列表
     */
    void getEpgs(Tv tv, int page, int pageSize, int type, GetEpgsListener callback);

    /**
     * 获取所有电视的节目列表
     */
    void getAllEpgs(Tv tv, int page, int pageSize, int count, GetAllEpgsListener callback);

    /**
     * 按日期获取节目列表
     */
    void getEpgsByDate(Tv tv, String date, String startTime, String endTime, String category, int page, int pageSize,
                       GetEpgsListener callback);

    /**
     * 获取扩展节目信息
     */
    void getEpgPlus(String eventId, String tvId, String category, int page, int pageSize,
                    GetEpgPlusListener callback);

    /**
     * 节目状态操作
     */
    void favoriteEpg(Epg epg, int page, int pageSize, UserStateListener callback);
}
