/*
 * Callback that delivers a single Region on success, with failure reporting inherited.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Region;

public interface GetRegionListener extends InterNetConnectListener{
	public void onSuccess(Region region);
}
