/*
 * Callback that delivers an array of image URL strings on success; FAILED adds -1 to the inherited
 * codes.
 */
package com.ralvavio.service.callback;

public interface GetHotSpotListener extends InterNetConnectListener {
	public static final int FAILED = -1;

	public void onSuccess(String[] imgUrls);
}
