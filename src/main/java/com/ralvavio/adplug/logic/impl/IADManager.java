package com.ralvavio.adplug.logic.impl;

import com.ralvavio.adplug.logic.callback.GetAdInfoFromLogicListener;
import com.ralvavio.service.callback.ad.GetUserGroupListener;

/**
 * 广告管理接口
 */
public abstract class IADManager {

	/** 获取用户分组ID---将该ID绑定到用户上 */
	public abstract void getGroupID(String macAddr, GetUserGroupListener listener);

	/**
	 * 获取广告信息，
	 * 回调中需要根据type 判断 是图片还是视频。
	 */
	public abstract void getAdInfo(String macAddr, String userId,
			String deviceId, String tag, String channelId, int width,
			int height, GetAdInfoFromLogicListener listener);

	/** 取消网络请求,需要在取消的时候传入tag标签 */
	public abstract boolean cancelReq(String tag) ;
	
	
	/**
	 * 取消网络请求
	 */
	public abstract void cancelReq();
	
	/** 广告接口是否需要登录 */
	public abstract boolean isAdLogin();
}
