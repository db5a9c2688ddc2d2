/*
 * Stand-in for the UMeng social SDK's SocializeListeners (not served by any registry here):
 * the listener told of a share's start and outcome.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** eCode is UMSocialService.SUCCESS, NO_PLATFORM, NO_CONTENT or NO_APP. */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
