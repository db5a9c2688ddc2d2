/*
 * Stand-in for the UMeng social SDK's UMSocialService (not served by any registry here):
 * holds the content set for each platform and posts a share by handing it (text, title, link
 * and image link) to the platform's app with ACTION_SEND. The listener hears the outcome:
 * SUCCESS once the app took it, else why not.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;

public class UMSocialService {
	public static final int SUCCESS = 200;
	/** No handler for the platform was added to the SDK. */
	public static final int NO_PLATFORM = 40001;
	/** No content was set for the platform. */
	public static final int NO_CONTENT = 40002;
	/** The platform's app is not on the device. */
	public static final int NO_APP = 40003;
	private final SocializeEntity entity;
	private final EnumMap<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public void setShareMedia(BaseShareContent content) {
		contents.put(content.platform(), content);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		BaseShareContent content = contents.get(platform);
		int code;
		if (!UMSsoHandler.isAdded(platform)) {
			code = NO_PLATFORM;
		} else if (content == null) {
			code = NO_CONTENT;
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.appPackage)
					.putExtra(Intent.EXTRA_SUBJECT, content.getTitle())
					.putExtra(Intent.EXTRA_TEXT, content.text());
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (intent.resolveActivity(context.getPackageManager()) == null) {
				code = NO_APP;
			} else {
				context.startActivity(intent);
				code = SUCCESS;
			}
		}
		listener.onComplete(platform, code, entity);
	}
}
