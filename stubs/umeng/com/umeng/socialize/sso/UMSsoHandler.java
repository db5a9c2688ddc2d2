/*
 * Stand-in for the UMeng social SDK's platform handlers (not served by any registry here):
 * addToSocialSDK makes its platform one a share can go to.
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;

public abstract class UMSsoHandler {
	private static final EnumSet<SHARE_MEDIA> ADDED = EnumSet.noneOf(SHARE_MEDIA.class);

	protected abstract SHARE_MEDIA platform();

	public void addToSocialSDK() {
		synchronized (ADDED) {
			ADDED.add(platform());
		}
	}

	public static boolean isAdded(SHARE_MEDIA platform) {
		synchronized (ADDED) {
			return ADDED.contains(platform);
		}
	}
}
