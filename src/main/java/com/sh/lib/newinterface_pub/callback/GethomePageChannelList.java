/*
 * Callback for the channel-program request; it adds a success hook that receives the parsed
 * result.
 */
package com.sh.lib.newinterface_pub.callback;

import com.sh.lib.newinterface_pub.bean.HomePageChannelList;

/**
 * 频道节目列表
 */
public interface GethomePageChannelList extends InterNetConnectListener {

	public void onSuccess(HomePageChannelList appConfig);
}
