/*
 * Routes search requests from SearchService callers to NetSearchManager, and request cancellation
 * to NetSystemManager, through one shared gateway. Channel search, combined search, top keywords,
 * programme search and keyword channel search each map to one NetSearchManager call, with
 * arguments in the order given. Results come back through the listener passed in.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.api.SearchService;
import com.ralvavio.service.callback.ChannelSearchListener;
import com.ralvavio.service.callback.Search2Listener;
import com.ralvavio.service.callback.SearchEpgsListener;
import com.ralvavio.service.callback.SearchListener;
import com.ralvavio.service.callback.TopSearchKeyWordsListener;
import com.ralvavio.service.net.impl.NetSearchManager;
import com.ralvavio.service.net.impl.NetSystemManager;

import java.util.List;

public class SearchGateway implements SearchService {
	final Context context;
	private volatile static SearchGateway instance = null;

	public SearchGateway(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized singleton; the first Context is kept and later ones are ignored.
	 */
	public static synchronized SearchGateway getInstance(Context context) {
		if (instance == null) {
			instance = new SearchGateway(context);
		}
		return instance;
	}

	@Override
	public void searchChannels(int paramInt1, int paramInt2, String paramString,
			int paramInt3, int paramInt4,
			ChannelSearchListener paramChannelSearchListener) {
		NetSearchManager.getInstance(context)
		.getChannel(paramInt1, paramInt2, 
				paramString, paramInt3, paramInt4,paramChannelSearchListener);
	}

	/**
	 * searchAll and searchEpgs reach different overloads of NetSearchManager.search. This one also
	 * sends the channel list and reports to a SearchListener instead of a SearchEpgsListener.
	 */
	@Override
	public void searchAll(List<Tv> channellist, String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			int paramInt1, int paramInt2, SearchListener paramSearchListener) {
		NetSearchManager.getInstance(context)
		.search(channellist,paramString1, paramString2, paramString3, paramString4, paramString5, paramInt1, paramInt2, paramSearchListener);
	}

	@Override
	public void getTopSearchKeywords(String paramString, int paramInt1,
			int paramInt2, int paramInt3, TopSearchKeyWordsListener paramTopSearchKeyWordsListener) {
		NetSearchManager.getInstance(context)
		.topSearch(paramString, paramInt1, paramInt2, paramInt3, paramTopSearchKeyWordsListener);
	}

	/**
	 * Cancels through NetSystemManager.cancelReq with the given string, and cancelAllRequests uses
	 * the no-argument overload. Neither method touches NetSearchManager.
	 */
	public void cancelRequest(String paramString) {
		NetSystemManager.getInstance(context).cancelReq(paramString);
	}

	public void cancelAllRequests() {
		NetSystemManager.getInstance(context).cancelReq();
	}

	@Override
	public void searchEpgs(String paramString1, String paramString2,
			String paramString3, String paramString4, String paramString5,
			int paramInt1, int paramInt2, SearchEpgsListener paramSearchEpgsListener) {
		NetSearchManager.getInstance(context)
		.search(paramString1, paramString2, paramString3, paramString4, paramString5, 
				paramInt1, paramInt2,paramSearchEpgsListener);
		
	}

	/**
	 * Forwards to search2 with the channel list first and the three ints after the strings.
	 */
	@Override
	public void searchTvsByKeyword(List<Tv> channellist, String paramString1, String paramString2,
			String paramString3, int paramInt1, int paramInt2, 
			int paramInt3, Search2Listener paramSearch2Listener) {
		NetSearchManager.getInstance(context)
		.search2(channellist,paramString1, paramString2, paramString3, paramInt1, paramInt2, paramInt3, paramSearch2Listener);
	}

	
	
	
}
