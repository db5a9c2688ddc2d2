package com.ralvavio.service.zjsm.callback;

/**
 * 视频点赞/贬状态回调接口<br>
 * 
 * 描述：定义视频点赞/贬状态的回调方法
 */
public interface PraiseDegradeDetailListener extends InterNetConnectListener {

	/**
	 * These values must stay distinct. The single int passed to onSuccess carries exactly one of
	 * 0, 1 or 2.
	 */
	static final int NO_PRAISE_DEGRADE = 0;// 未点赞/踩
	static final int HAS_PRAISE = 1;// 点赞的情况
	static final int HAS_DEGRADE = 2;// 踩视频的情况

	/**
	 * 获取视频点赞/贬状态成功
	 * 
	 * @param praise
	 *            视频点赞/贬状态
	 */
	void onSuccess(int praise);
}
