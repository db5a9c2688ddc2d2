/*
 * Stand-in for the UMeng social SDK's QQShareContent (not served by any registry here):
 * what to share to QQ.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {
	@Override
	public SHARE_MEDIA platform() {
		return SHARE_MEDIA.QQ;
	}
}
