/*
 * Stand-in for the UMeng social SDK's UMImage (not served by any registry here):
 * the link of the image to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
