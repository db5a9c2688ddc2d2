/*
 * Callback that delivers a Configure object on success, with FAILED (-1) added to the inherited
 * codes.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Configure;

public interface GetConfigListener extends InterNetConnectListener {
	public static final int FAILED = -1;

	public void onSuccess(Configure config);
}
