/*
 * Runs one keyword search over VOD content and EPG programmes at the same time and gives both
 * results to a single listener in one call. search first clears both result fields to null. Each
 * branch then fills its field with data or an empty collection, either from its async callback or
 * directly when that branch is skipped. Every completion path checks isResultReady, so the
 * listener is called by whichever side finishes second. With search_vod false and no channels,
 * both fields are set synchronously and the listener fires before search returns.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.service.callback.Search2Listener;
import com.ralvavio.service.net.impl.NetSearchManager;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;
import com.ralvavio.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VodSearchCache {

	private Context context;

	private static VodSearchCache instance;

	private List<VOD> vodResults;

	private LinkedHashMap<String, LinkedHashMap<Tv, List<Epg>>> epgResults = null;

	private VodSearchListener listener;

	private String vodRequestId;

	private String epgRequestId;

	private NetVODManager vodManager;

	private NetSearchManager searchManager;

	private VodSearchCache(Context context) {
		this.context = context;
		this.vodManager = NetVODManager.getInstance(context);
		this.searchManager = NetSearchManager.getInstance(this.context);
	}

	/**
	 * The Context given on the first call is kept for every later search.
	 */
	public static synchronized VodSearchCache getInstance(Context context) {
		if (instance == null) {
			instance = new VodSearchCache(context);
		}
		return instance;
	}

	public void search(boolean search_vod,
			String keyword, int vodResultsCount, List<Tv> tvs) {
		// Nulling both results first makes isResultReady wait for this search's own outcomes, not
		// the previous search's.
		vodResults = null;
		epgResults = null;
		
		if (search_vod) {
			vodManager.vodSearch(null, null, null, null,
					keyword, 1, vodResultsCount, 1, null,
					10 * 1000, 10 * 1000, new GetVodListCommonListener() {

						@Override
						public void onPrepare(String requestId) {
							// A second search started before the first returns cancels the earlier
							// VOD request.
							if (vodRequestId == null) {
								vodRequestId = requestId;
							} else {
								vodManager.cancelReq(vodRequestId);
								vodRequestId = requestId;
							}
						}

						@Override
						public void onFail(int what) {
							vodRequestId = null;
							// A failure still yields an empty list, so the combined callback can
							// fire with whatever EPG results arrive.
							vodResults = new ArrayList<VOD>();
							if (isResultReady() && listener != null) {
								listener.onSearchResult(vodResults, epgResults);
								
							} 
							// A code of -2 triggers the logout after the listener has been
							// notified.
							switch(what){
							case -2:
								LoginProxy.getInstance(context).onLogout();
								break;
							}
						}

						@Override
						public void onExection(Exception e) {
							vodRequestId = null;
							vodResults = new ArrayList<VOD>();
							if (isResultReady() && listener != null) {
								listener.onSearchResult(vodResults, epgResults);
							} 
							
						}

						@Override
						public void onSuccess(List<VOD> vodList, int totalCount) {
							vodRequestId = null;
							vodResults = vodList;
							if (isResultReady() && listener != null) {
								listener.onSearchResult(vodResults, epgResults);
							} 
						}
					});
		} else {
			// With the VOD search skipped, an empty list marks that half as done.
			vodResults = new ArrayList<VOD>();
		}

		if(tvs != null && tvs.size()>0){
			searchEpgs(tvs, keyword);
		}else{
			// With no channels, an empty map marks the EPG half as done, and the listener fires
			// immediately if the VOD half is already done.
			epgResults = new LinkedHashMap<String, LinkedHashMap<Tv,List<Epg>>>();
			if (isResultReady() && listener != null) {
				listener.onSearchResult(vodResults, epgResults);
			}
		}


	}


	// Both searches have finished once neither result is null
	private boolean isResultReady() {
		
		return vodResults != null && epgResults != null;
		
	}

	private void searchEpgs(List<Tv> tvs, String keyword) {
		if (tvs != null) {

			String fromDate = TimeFormatUtils.getDateAfterDays(-3);
			String toDate = TimeFormatUtils.getDateAfterDays(3);
			searchManager.search2(tvs, keyword, fromDate, toDate, 100,
					10 * 1000, 10 * 1000, new Search2Listener() {

						@Override
						public void onPrepare(String requestId) {
							// An earlier EPG request is cancelled through NetSystemManager before
							// its id is replaced.
							if (epgRequestId != null)
								NetSystemManager.getInstance(context)
										.cancelReq(epgRequestId);
							epgRequestId = requestId;

						}

						@Override
						public void onFail(int what) {
							epgRequestId = null;
							
							// As on the VOD side, a failure becomes an empty map so the combined
							// result can still be delivered.
							epgResults = new LinkedHashMap<String, LinkedHashMap<Tv,List<Epg>>>();
							
							if (isResultReady() && listener != null)
								listener.onSearchResult(vodResults, epgResults);
							switch (what) {
							case -2:
								LoginProxy.getInstance(context).onLogout();
								break;

							}
							
						}

						@Override
						public void onExection(Exception e) {
							epgRequestId = null;
							epgResults = new LinkedHashMap<String, LinkedHashMap<Tv,List<Epg>>>();
							
							if (isResultReady() && listener != null)
								listener.onSearchResult(vodResults, epgResults);
							
						}

						@Override
						public void onSuccess(LinkedHashMap<String, LinkedHashMap<Tv, List<Epg>>> epgResults) {
							epgRequestId = null;
							// The parameter shadows the field, so the field is assigned explicitly
							// through VodSearchCache.this.
							VodSearchCache.this.epgResults = epgResults;
							if (isResultReady() && listener != null)
								listener.onSearchResult(vodResults, epgResults);
						}
					});

		}
	}

	/**
	 * Only one listener is kept; setting a new one replaces the old one, and while it is null,
	 * finished results are not delivered.
	 */
	public void setListener(VodSearchListener listener) {
		this.listener = listener;
	}

	public interface VodSearchListener {
		void onSearchResult(List<VOD> vodResults,
				LinkedHashMap<String, LinkedHashMap<Tv, List<Epg>>> epgResults);
	}

}
