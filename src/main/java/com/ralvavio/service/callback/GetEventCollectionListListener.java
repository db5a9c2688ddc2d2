/*
 * User-center callback that delivers Epg entries on success; EVENT_COLLECTION_LIST_IS_NULL adds -1
 * to the inherited codes.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;

import java.util.List;

/**
 * 
 * 获取点播收藏列表
 */
public interface GetEventCollectionListListener extends UserCenterListener {

	public static final int EVENT_COLLECTION_LIST_IS_NULL = -1;

	public void onSuccess(List<Epg> epgs);
}
