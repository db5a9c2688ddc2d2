/*
 * Stand-in for the UMeng social SDK's share contents (not served by any registry here):
 * what one platform is to share.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareImage;

	public abstract SHARE_MEDIA platform();

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	/** The text handed to the platform: the content, the link and the image link, one a line. */
	public String text() {
		StringBuilder text = new StringBuilder(shareContent == null ? "" : shareContent);
		if (targetUrl != null)
			text.append('\n').append(targetUrl);
		if (shareImage != null && shareImage.url != null)
			text.append('\n').append(shareImage.url);
		return text.toString();
	}
}
