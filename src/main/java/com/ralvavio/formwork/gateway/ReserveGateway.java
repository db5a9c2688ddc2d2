/*
 * Passes reservation requests from ReserveService callers to NetOrderManager through one shared
 * gateway. The single add and cancel calls work on a String identifier, while deleteEventReserves
 * takes a list of Epg objects. Every outcome reaches the caller through the listener passed in.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.formwork.api.ReserveService;
import com.ralvavio.service.callback.GetEventReserveListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.net.impl.NetOrderManager;

import java.util.List;

public class ReserveGateway implements ReserveService {
	final Context context;
	private volatile static ReserveGateway instance = null;

	public ReserveGateway(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized singleton; the first Context is kept and later ones are ignored.
	 */
	public static synchronized ReserveGateway getInstance(Context context) {
		if (instance == null) {
			instance = new ReserveGateway(context);
		}
		return instance;
	}

	@Override
	public void reserveEvent(String paramString, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetOrderManager.getInstance(context).addEventReserve(paramString, paramInt1, paramInt2, 
				paramUserStateListener);
	}

	@Override
	public void cancelReserveEvent(String paramString, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetOrderManager.getInstance(context).deleteEventReserve(paramString, paramInt1, paramInt2, 
				paramUserStateListener);
	}

	/**
	 * Uses the List overload of deleteEventReserve, the method cancelReserveEvent calls with a
	 * single String.
	 */
	public void deleteEventReserves(List<Epg> paramList, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetOrderManager.getInstance(context).deleteEventReserve(paramList, paramInt1, paramInt2, 
				paramUserStateListener);
	}

	@Override
	public void getEventReserveList2(int paramInt1, int paramInt2,
			GetEventReserveListListener paramGetEventReserveListListener) {
		NetOrderManager.getInstance(context).getEventReserveList(paramInt1, paramInt2, 
				paramGetEventReserveListListener);
	}

}
