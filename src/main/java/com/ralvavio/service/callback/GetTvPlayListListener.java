/*
 * User-center callback that delivers a Tv list on success; TV_FAVORITE_LIST_IS_NULL adds -1 to the
 * inherited codes.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Tv;

import java.util.List;

/**
 * 
 * 获取直播播放列表
 */
public interface GetTvPlayListListener extends UserCenterListener {

	public static final int TV_FAVORITE_LIST_IS_NULL = -1;

	public void onSuccess(List<Tv> tvs);
}
