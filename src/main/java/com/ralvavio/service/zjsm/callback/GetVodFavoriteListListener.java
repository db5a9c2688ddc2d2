/*
 * Callback for a favorite-list request: success delivers the list, and other outcomes use the
 * inherited callbacks.
 */
package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.VOD;

import java.util.List;

/**
 * 智健课程收藏列表回调接口<br>
 * 
 * 描述：定义智健课程收藏列表的回调方法
 */
public interface GetVodFavoriteListListener extends InterNetConnectListener {

	/**
	 * Differs from the inherited empty-result code 0.
	 */
	static final int FAVORITE_LIST_IS_EMPTY = -1;// 收藏列表为空

	/**
	 * 获取智健课程收藏列表成功
	 * 
	 * @param vodList
	 *            智健课程列表
	 */
	void onSuccess(List<VOD> vodList);
}
