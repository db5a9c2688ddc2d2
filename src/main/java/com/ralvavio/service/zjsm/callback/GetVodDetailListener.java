package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.VOD;

/**
 * 智健视频点播课程回调接口<br>
 * 
 * 描述：定义智健视频点播课程的回调方法
 */
public interface GetVodDetailListener extends InterNetConnectListener {

	/**
	 * This is -1, while CallBackListener uses 1 for the same name. The two must not be mixed when
	 * comparing codes.
	 */
	public static final int VIDEO_IS_NOT_SAVE = -1; // 视频数据没保存

	/**
	 * 获取智健点播课程信息成功
	 * 
	 * @param vod
	 *            智健点播课程
	 */
	void onSuccess(VOD vod);
}
