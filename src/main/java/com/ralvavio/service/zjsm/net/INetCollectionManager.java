package com.ralvavio.service.zjsm.net;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodFavoriteListListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;

import java.util.List;

/**
 * @Description 用户VOD收藏操作
 */

public interface INetCollectionManager {

    // 添加VOD收藏
    public abstract void addVodFavorite(String contentID, int connTimeout, int soTimeout, CallBackListener collectionListener);

    // 删除VOD收藏
    public abstract void delVodFavorite(String contentID, int connTimeout, int soTimeout, CallBackListener collectionListener);

    // 获取用户收藏列表
    public abstract void getVod_Favorite_List(int startSeq, int count, final int connTimeout, final int soTimeout, final GetVodFavoriteListListener vodFavoriteListListener);

    // 支持新接口 带总数
    public abstract void getNew_Vod_Favorite_List(int start, int count, int connTimeout, int soTimeout, GetVodListCommonListener listener);

    // 删除VOD收藏
    public abstract void delVodFavorite(List<VOD> vodList, int connTimeout, int soTimeout, CallBackListener listener);
    
}
