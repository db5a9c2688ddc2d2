/*
 * Callback that delivers a Region and a RegionVideo together in one success call.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Region;
import com.ralvavio.bean.RegionVideo;

public interface GetRegionInfoListener extends InterNetConnectListener{
	public void onSuccess(Region region,RegionVideo regionVideo);
}
