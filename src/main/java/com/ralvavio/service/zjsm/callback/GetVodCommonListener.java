package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.VOD;

/**
 * 触屏课程回调接口<br>
 * 
 * 描述：定义触屏课程的回调方法
 */
public interface GetVodCommonListener extends InterNetConnectListener {

	/**
	 * 获取触屏课程成功
	 * 
	 * @param vod
	 *            触屏课程类
	 */
	void onSuccess(VOD vod);
}
