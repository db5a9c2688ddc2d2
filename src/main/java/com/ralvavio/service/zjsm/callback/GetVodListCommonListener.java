package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.VOD;

import java.util.List;

/**
 * 智健课程列表回调接口<br>
 * 
 * 描述：定义智健课程列表的回调方法
 */
public interface GetVodListCommonListener extends InterNetConnectListener {

	/**
	 * 获取智健课程列表成功
	 * 
	 * @param vodList
	 *            智健课程列表
	 */
	void onSuccess(List<VOD> vodList, int total);
}
