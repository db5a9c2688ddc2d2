/*
 * Callback that delivers one found Tv on success; FAIL adds -1 to the inherited int codes.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Tv;

public interface ChannelSearchListener extends InterNetConnectListener {
	public static final int FAIL = -1;

	public void onSuccess(Tv tv);
}
