package com.ralvavio.service.portalconfig.callback;

/**
 * Listener for a request whose success carries a play string. Shared failure codes come from
 * InterNetConnectListener.
 */
public interface GetVodPlayListener extends InterNetConnectListener{
	/**
	 * 请求成功
	 * @param url　播放串
	 */
	public abstract void onSuccess(String url);
	/**
	 * 已经订购
	 */
	int HAS_BEEN_PAID = 1;
	/**余额不足*/
	int LACK_OF_BALANCE = -1;
	/**视频未收藏*/
	int VIDEO_IS_NOT_SAVE = -1;
	/**视频不存在*/
	int VIDEO_DOES_NOT_EXIST = -3;
	/**无播放链接*/
	int NO_PLAY_VIDEO_LINK = -5;
	/**播放超时*/
	int PLAY_TIMEOUT = -8;
}
