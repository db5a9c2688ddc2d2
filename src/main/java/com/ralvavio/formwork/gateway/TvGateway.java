/*
 * Sends channel requests from TvService callers to NetTvManager through one shared gateway, with
 * each method a single forwarding call. Listings use getTvList and getAllTvList. Single-channel
 * lookups use the auth and time-shift calls, taking a Tv object, a resource URL or a channel id.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.api.TvService;
import com.ralvavio.service.callback.GetTvListener;
import com.ralvavio.service.callback.GetTvPlusListener;
import com.ralvavio.service.callback.GetTvsListener;
import com.ralvavio.service.net.impl.NetTvManager;

public class TvGateway implements TvService {
	final Context context;
	private volatile static TvGateway instance =null;

	public TvGateway(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized singleton; the first Context is kept and later ones are ignored.
	 */
	public static synchronized TvGateway getInstance(Context context) {
		if (instance == null) {
			instance = new TvGateway(context);
		}
		return instance;
	}

	/**
	 * Forwards to getTvList with serviceType placed between the two leading ints and paramString1,
	 * in the order received.
	 */
	@Override
	public void getTvs(int paramInt1, int paramInt2, String serviceType,String paramString1,
			int paramInt3, int paramInt4, 
			GetTvsListener paramGetTvsListener) {
		NetTvManager.getInstance(this.context).getTvList(paramInt1, paramInt2, 
				serviceType,paramString1, paramInt3, paramInt4,
				paramGetTvsListener);		
	}

	@Override
	public void getTvsByCategory(int paramInt1, String paramString1,
			String paramString2, int paramInt2, 
			int paramInt3, GetTvsListener paramGetTvsListener) {
		NetTvManager.getInstance(this.context).getAllTvList(paramInt1, paramString1,
				paramString2, paramInt2, paramInt3,paramGetTvsListener);
	}

	@Override
	public void getTv(Tv paramTv, int paramInt1,
			int paramInt2, GetTvListener paramGetTvListener) {
		NetTvManager.getInstance(this.context)
		.authTv(paramTv, paramInt1, paramInt2, paramGetTvListener);
	}

	/**
	 * Takes a resource URL instead of a Tv and forwards it to authTvPlus.
	 */
	@Override
	public void getTvPlus(String resUrl, int paramInt1,
			int paramInt2, GetTvPlusListener paramGetTvPlusListener) {
		NetTvManager.getInstance(this.context)
		.authTvPlus(resUrl,  paramInt1, paramInt2, paramGetTvPlusListener);
	}

	/**
	 * queryTv and getTvById go to authTimeShift and authTimeShiftPlus and answer through the same
	 * GetTvListener type as getTv. The Plus form takes an id string instead of a Tv.
	 */
	@Override
	public void queryTv(Tv paramTv1,
			int paramInt1, int paramInt2, GetTvListener paramGetTvListener) {
		NetTvManager.getInstance(this.context)
		.authTimeShift(paramTv1 , paramInt1, paramInt2, paramGetTvListener);
	}

	@Override
	public void getTvById(String tvId,
			int paramInt1, int paramInt2, GetTvListener paramGetTvListener) {
		NetTvManager.getInstance(this.context)
		.authTimeShiftPlus(tvId, paramInt1, paramInt2, paramGetTvListener);
	}

	
}
