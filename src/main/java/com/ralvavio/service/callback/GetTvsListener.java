/*
 * Callback that delivers a Tv list on success; EPG_CHANNEL_GETEPG_FAILED is -1, while
 * EPG_CHANNEL_NO_NEW_DATA is positive 1.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Tv;

import java.util.List;

public interface GetTvsListener extends InterNetConnectListener {
	public static final int EPG_CHANNEL_GETEPG_FAILED = -1;

	public static final int EPG_CHANNEL_NO_NEW_DATA = 1;

	public void onSuccess(List<Tv> tvs);
}
