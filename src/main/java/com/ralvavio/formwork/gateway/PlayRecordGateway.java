/*
 * Passes play-record requests from PlayListService callers to NetPlayRecordManager through one
 * shared gateway, forwarding each call unchanged. Results come back only through the listener
 * given. Channel and programme records each have a list query and a single-item call, and
 * programme records also have a list-based delete.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.api.PlayListService;
import com.ralvavio.service.callback.GetEventPlayListListener;
import com.ralvavio.service.callback.GetTvPlayListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.net.impl.NetPlayRecordManager;

import java.util.List;

public class PlayRecordGateway implements PlayListService {
	final Context context;
	private volatile static PlayRecordGateway instance = null;

	public PlayRecordGateway(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized singleton; the first Context is kept and later ones are ignored.
	 */
	public static synchronized PlayRecordGateway getInstance(Context context) {
		if (instance == null) {
			instance = new PlayRecordGateway(context);
		}
		return instance;
	}

	@Override
	public void getTvPlayList(int paramInt1, int paramInt2, String paramString1,
			String paramString2, GetTvPlayListListener paramGetTvPlayListListener) {
		NetPlayRecordManager.getInstance(this.context).getTvPlayrecord(paramInt1, paramInt2,
				paramString1, paramString2, paramGetTvPlayListListener);
	}

	/**
	 * Forwards the Tv to NetPlayRecordManager.deleteTvPlayrecord with the two ints in the same
	 * order.
	 */
	@Override
	public void reportTvPlay(Tv paramTv, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetPlayRecordManager.getInstance(this.context).deleteTvPlayrecord(paramTv, paramInt1,
				paramInt2, paramUserStateListener);
	}

	/**
	 * Passes an extra int and string between the two leading ints and the final strings, in
	 * exactly the order received.
	 */
	@Override
	public void getEventPlayList(int paramInt1,
			int paramInt2, String paramString1,
			int paramInt3, String paramString2,
			String paramString3,
			GetEventPlayListListener paramGetEventPlayListListener) {
		NetPlayRecordManager.getInstance(this.context).getEpgPlayrecord(paramInt1, paramInt2, paramString1, 
				paramInt3, paramString2, paramString3, paramGetEventPlayListListener);
	}

	@Override
	public void reportEpgPlay(Epg paramEpgInfo, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetPlayRecordManager.getInstance(this.context).deleteEpgPlayrecord(paramEpgInfo, paramInt1,
				paramInt2, paramUserStateListener);
	}

	/**
	 * Uses the List overload of deleteEpgPlayrecord, the same method reportEpgPlay calls with one
	 * Epg.
	 */
	public void deleteEpgPlayRecords(List<Epg> paramList,
			int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		NetPlayRecordManager.getInstance(this.context).deleteEpgPlayrecord(paramList, paramInt1,
				paramInt2, paramUserStateListener);
	}

}
