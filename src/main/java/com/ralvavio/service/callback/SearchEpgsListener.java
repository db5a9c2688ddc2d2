/*
 * Callback that delivers the Epg list found by a search, with failure reporting inherited.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;

import java.util.List;

public interface SearchEpgsListener extends InterNetConnectListener{
	public void onSuccess(List<Epg> epgs);
}
