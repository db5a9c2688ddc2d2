package com.ralvavio.service.portalconfig.callback;

/** 
 * @ClassName: VersionCallBackListener 
 * @Description: 获取版本号回调监听
 */
public interface VersionCallBackListener  extends InterNetConnectListener{
	/**
	 * 请求成功
	 * @param version　版本号
	 */
	public abstract void onSuccess(int version);

	/**
	 * 视频是否已收藏
	 */
	int VIDEO_IS_COLLECTION = 1;
	/**视频未收藏*/
	int VIDEO_IS_NOT_SAVE = 1;	
	/**播放记录不存在*/
	int PLAYRECORD_IS_NULL = -1;
		
}
