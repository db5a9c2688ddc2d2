/*
 * Stand-in for the UMeng social SDK's UMWXHandler (not served by any registry here):
 * the WeChat handler, for chats or (setToCircle) for Moments.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	private boolean toCircle;

	/**
	 * appId and appSecret are ignored here; UMeng's handler registers with WeChat using them.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	/** This stand-in compresses no image, so it has no toast to show or hide. */
	public void showCompressToast(boolean show) {
	}

	@Override
	protected SHARE_MEDIA platform() {
		return toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}
}
