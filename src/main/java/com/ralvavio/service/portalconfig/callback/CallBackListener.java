package com.ralvavio.service.portalconfig.callback;

/** 
 * @ClassName: CallBackListener 
 * @Description: 无返回数据的请求回调监听
 */
public interface CallBackListener  extends InterNetConnectListener{
	/**
	 * 请求成功
	 */
	public abstract void onSuccess();

	/**
	 * 视频是否已收藏
	 */
	int VIDEO_IS_COLLECTION = 1;
	/**视频未收藏*/
	int VIDEO_IS_NOT_SAVE = 1;	
	/**播放记录不存在*/
	int PLAYRECORD_IS_NULL = -1;
		
}
