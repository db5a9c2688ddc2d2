/*
 * Callback that delivers Epg lists keyed by string on success; EPG_PF_GETEPG_FAILED adds -1 to the
 * inherited codes.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;

import java.util.List;
import java.util.Map;

public interface GetAllEpgsListener extends InterNetConnectListener {
	public static final int EPG_PF_GETEPG_FAILED = -1;

	public void onSuccess(Map<String, List<Epg>> epgPfMap) ;
	
	
}
