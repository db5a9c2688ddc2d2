/*
 * Callback that delivers search results as an ordered map from a string key to an ordered map of
 * each Tv to its Epg list; LinkedHashMap keeps insertion order at both levels.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;

import java.util.LinkedHashMap;
import java.util.List;

public interface Search2Listener extends InterNetConnectListener{
	/***
	 * 返回 LinkedHashMap（时段,(tv,List< Epg >) ）
	 */
	public void onSuccess(LinkedHashMap<String, LinkedHashMap<Tv,List<Epg>>> resultMap);
}
