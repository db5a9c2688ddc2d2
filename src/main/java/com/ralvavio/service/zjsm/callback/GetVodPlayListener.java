package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.VOD;

/**
 * 智健课程播放回调接口<br>
 * 
 * 描述：定义智健课程播放的回调方法
 */
public interface GetVodPlayListener extends InterNetConnectListener {

	/**
	 * Both this and LACK_OF_BALANCE are -1, so a failure code of -1 alone cannot show which case
	 * occurred.
	 */
	public static final int VIDEO_IS_NOT_SAVE = -1; // 视频数据没保存
	public final static int LACK_OF_BALANCE = -1; //云币不足
	public final static int VIDEO_DOES_NOT_EXIST = -3; //视频不存在
	public final static int EXTRANET_DO_NOT_PLAY = -4; // 外网不能开播
	public final static int NO_PLAY_VIDEO_LINK = -5; // 未获取到视频地址
	/**
	 * The failure codes here run from -1 to -8 and leave gaps at -2, -6 and -7. The inherited
	 * LOGIN_TIME_OUT takes -2, so new codes must avoid the base values -2, -9 and -10.
	 */
	public final static int PLAY_TIMEOUT = -8; // 播放超时

	/**
	 * This is the only positive status in this listener, and it marks content that can play
	 * without paying again.
	 */
	public final static int HAS_BEEN_PAID = 1; // 已经付过费

	/**
	 * 获取智健点播课程信息成功
	 * 
	 * @param vod
	 *            智健点播课程
	 */
	void onSuccess(VOD vod);



	/**
	 * 获取智健点播课程预览播放信息成功
	 * 
	 * @param vod
	 *            智健点播课程
	 */
	void onSuccessOfPreview(VOD vod, int timeout);
}
