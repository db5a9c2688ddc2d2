/*
 * Callback that delivers a list of Region objects on success, with failure reporting inherited.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Region;

import java.util.List;

public interface GetRegionListListener extends InterNetConnectListener{
	public void onSuccess(List<Region> regions);
}
