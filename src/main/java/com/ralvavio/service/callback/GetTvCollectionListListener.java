/*
 * User-center callback that delivers a Tv list on success; LIST_IS_NULL adds -1 to the inherited
 * codes.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Tv;

import java.util.List;

/**
 * 
 * 获取直播收藏列表
 */
public interface GetTvCollectionListListener extends UserCenterListener {

	public static final int LIST_IS_NULL = -1;

	public void onSuccess(List<Tv> tvs);
}
