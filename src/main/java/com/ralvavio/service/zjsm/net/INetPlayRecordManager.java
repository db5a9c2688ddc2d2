package com.ralvavio.service.zjsm.net;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodFavoriteListListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;

import java.util.List;

/**
 * @Description 用户VOD播放记录操作类
 */
public interface INetPlayRecordManager {

    // 获取用户VOD播放列表
    public abstract void getVodPlayList(String contentID, int startSeq, int count, int connTimeout, int soTimeout, GetVodFavoriteListListener vodFavoriteListListener);

    // 删除某条播放记录
    public abstract void DelVodPlay(String ontentID, int connTimeout, int soTimeout, CallBackListener callBackListener);

    // 支持新接口 带总数
    public abstract void getNewVodPlayList(int startSeq, int count, String startDate, String endDate, int connTimeout, int soTimeout, GetVodListCommonListener listener);

    // 删除某条播放记录
    public abstract void DelVodPlay(List<VOD> vodList, int connTimeout, int soTimeout, CallBackListener listener);
}
