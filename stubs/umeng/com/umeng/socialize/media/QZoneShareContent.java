/*
 * Stand-in for the UMeng social SDK's QZoneShareContent (not served by any registry here):
 * what to share to QZONE.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QZoneShareContent extends BaseShareContent {
	@Override
	public SHARE_MEDIA platform() {
		return SHARE_MEDIA.QZONE;
	}
}
