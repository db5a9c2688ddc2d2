package com.ralvavio.service.zjsm.callback;

/**
 * 触屏成功回调接口<br>
 * 
 * 描述：定义触屏的成功的回调方法
 */
public interface CallBackListener extends InterNetConnectListener {

	// 保存状态
	static final int VIDEO_IS_NOT_SAVE = 1;// 视频没保存
	/**
	 * Both this constant and VIDEO_IS_NOT_SAVE equal 1, so a code of 1 cannot tell the two states
	 * apart.
	 */
	static final int VIDEO_IS_COLLECTION = 1;// 视频已经收藏

	/**
	 * A negative code for an empty play record, which sits apart from the success value 1 used
	 * above.
	 */
	static final int PLAYRECORD_IS_NULL = -1;// 播放记录为空

	/**
	 * 触屏操作成功
	 */
	void onSuccess();
}
