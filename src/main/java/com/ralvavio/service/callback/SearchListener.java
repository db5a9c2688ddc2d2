/*
 * Callback that delivers search results as a LinkedHashMap from each Tv to its Epg list, so
 * iteration follows insertion order.
 */
package com.ralvavio.service.callback;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;

import java.util.LinkedHashMap;
import java.util.List;

public interface SearchListener extends InterNetConnectListener {
	/***
	 * 返回 LinkedHashMap（Tv, List< Epg >）
	 */
	public void onSuccess(LinkedHashMap<Tv,List<Epg>> tvEpgMap) ;
}
