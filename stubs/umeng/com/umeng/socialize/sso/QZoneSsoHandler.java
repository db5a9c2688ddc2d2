/*
 * Stand-in for the UMeng social SDK's QZoneSsoHandler (not served by any registry here):
 * the QZONE platform's handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneSsoHandler extends UMSsoHandler {
	/**
	 * Both arguments are ignored here, unlike UMeng's handler.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
	}

	@Override
	protected SHARE_MEDIA platform() {
		return SHARE_MEDIA.QZONE;
	}
}
