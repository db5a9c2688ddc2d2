/*
 * Callback that delivers the HotChannel list on success, with failure reporting inherited.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.HotChannel;

import java.util.List;

public interface GetHotChannelListener extends InterNetConnectListener{
	public void onSuccess(List<HotChannel> hotChannels);
}
