/*
 * Callback that delivers an Epg list on success. EPG_PF_GETEPG_FAILED and EPG_SHOW_GETEPG_FAILED
 * share -1, so a receiver cannot tell them apart by value.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;

import java.util.List;

public interface GetEpgsListener extends InterNetConnectListener {
	public static final int EPG_PF_GETEPG_FAILED = -1;

	public static final int EPG_SHOW_NO_NEW_DATA = 1;

	public static final int EPG_SHOW_GETEPG_FAILED = -1;

	public void onSuccess(List<Epg> epgs);

	

}
