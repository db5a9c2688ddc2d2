/*
 * Stand-in for the UMeng social SDK's WeiXinShareContent (not served by any registry here):
 * what to share to WEIXIN.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
	@Override
	public SHARE_MEDIA platform() {
		return SHARE_MEDIA.WEIXIN;
	}
}
