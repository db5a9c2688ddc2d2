package com.ralvavio.formwork.api;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.GetEventPlayListListener;
import com.ralvavio.service.callback.GetTvPlayListListener;
import com.ralvavio.service.callback.UserStateListener;

/**
 * 播放列表服务接口
 */
public interface PlayListService {

    /**
     * 获取播放列表
     */
    void getEventPlayList(int page, int pageSize, String tvId, int type, String startTime, String endTime, GetEventPlayListListener callback);

    /**
     * 按日期获取播放列表
     */
    void getTvPlayList(int page, int pageSize, String tvId, String date, GetTvPlayListListener callback);

    /**
     * 报告节目播放
     */
    void reportEpgPlay(Epg epg, int page, int pageSize, UserStateListener callback);

    /**
     * 报告电视播放
     */
    void reportTvPlay(Tv tv, int page, int pageSize, UserStateListener callback);
}
