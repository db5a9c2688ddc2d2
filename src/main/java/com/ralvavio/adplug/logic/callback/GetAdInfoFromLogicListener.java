/*
 * Callback for ad-info requests: onSuccess reports a type code with the ad content and its action
 * data, and the receiver picks how to show the ad.
 */
package com.ralvavio.adplug.logic.callback;

import com.ralvavio.bean.ad.ActionInfo;
import com.ralvavio.bean.ad.Advertisement;
import com.ralvavio.service.callback.ad.InterADNetConnectListener;

/**
 * 获取邀内容后的回调，定义是否为图片类型，后续根据回调判断进行广告类型表现
 */
public interface GetAdInfoFromLogicListener extends InterADNetConnectListener {
	/**
	 * One of these three values arrives as ad_type in onSuccess, and receivers branch on it.
	 */
	public final static int PIC_TYPE = 0x10;
	public final static int VID_TYPE = 0x11;
	public final static int UNKNOWN_TYPE = 0x12;

	/** 返回广告类型、广告内容及广告行为数据 */
	public void onSuccess(int ad_type, Advertisement advertisement,
			ActionInfo action);
}
