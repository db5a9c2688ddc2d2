/*
 * Callback that delivers the TvGroup list on success, with failure reporting inherited.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.TvGroup;

import java.util.List;

public interface GetTvGroupsListener extends InterNetConnectListener{
	public void onSuccess(List<TvGroup> tvGroups);
}
