/*
 * Passes collection requests from CollectionService callers to NetCollectionManager through one
 * shared gateway, with every argument and listener forwarded unchanged. Channels (Tv) and
 * programmes (Epg) each have add, remove and list calls, and channels also have list-based removal
 * and a batch update. No state is kept here beyond the Context, and results reach the caller only
 * through the listener it supplies.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.api.CollectionService;
import com.ralvavio.service.callback.CallBackListener;
import com.ralvavio.service.callback.GetEventCollectionListListener;
import com.ralvavio.service.callback.GetTvCollectionListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.net.impl.NetCollectionManager;

import java.util.List;

public class CollectionGateway implements CollectionService {
	final Context context;
	/**
	 * The single shared instance, set once by getInstance and never cleared.
	 */
	private volatile static CollectionGateway instance = null;

	public CollectionGateway(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create only one gateway. The Context from the
	 * first call is kept, and any Context passed on later calls is ignored. The constructor is
	 * public, so separate instances can still be made outside this path.
	 */
	public static synchronized CollectionGateway getInstance(Context context) {
		if (instance == null) {
			instance = new CollectionGateway(context);
		}
		return instance;
	}

	@Override
	public void addTvCollection2(Tv paramTv, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetCollectionManager.getInstance(context)
		.addTvCollection(paramTv, paramInt1, paramInt2, paramUserStateListener);
	}

	@Override
	public void removeTvCollection(Tv paramTv, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetCollectionManager.getInstance(context)
		.deleteTvCollection(paramTv, paramInt1, paramInt2, paramUserStateListener);
	}

	/**
	 * Uses the List overload of NetCollectionManager.deleteTvCollection, the same method
	 * removeTvCollection calls with a single Tv.
	 */
	public void deleteTvCollections(List<Tv> paramList, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetCollectionManager.getInstance(context)
		.deleteTvCollection(paramList, paramInt1, paramInt2, paramUserStateListener);
	}

	@Override
	public void getTvCollectionList(int paramInt1, int paramInt2,
			GetTvCollectionListListener paramGetTvCollectionListListener) {
		NetCollectionManager.getInstance(context)
		.getTvCollection(paramInt1, paramInt2, paramGetTvCollectionListListener);
	}

	@Override
	public void addEventCollection(Epg paramEpgInfo, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetCollectionManager.getInstance(context)
		.addEpgCollection(paramEpgInfo, paramInt1, paramInt2, paramUserStateListener);
	}

	@Override
	public void removeEventCollection(Epg paramEpgInfo, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		NetCollectionManager.getInstance(context)
		.deleteEpgCollection(paramEpgInfo, paramInt1, paramInt2, paramUserStateListener);
	}

	@Override
	public void getEventCollectionList(int paramInt1, int paramInt2,
			GetEventCollectionListListener paramGetEventCollectionListListener) {
		NetCollectionManager.getInstance(context)
		.getEpgCollection(paramInt1, paramInt2, paramGetEventCollectionListListener);
	}

	/**
	 * Forwards to NetCollectionManager.updateTvFavorite. Unlike the other methods, the two ints
	 * come before the item, and the result arrives through a CallBackListener rather than a
	 * UserStateListener.
	 */
	@Override
	public void addTvCollectionBatch(int paramInt1,int paramInt2,
			List<Tv> tvinfolist, CallBackListener paramCallBackListener) {
		NetCollectionManager.getInstance(context)
		.updateTvFavorite(paramInt1,paramInt2,tvinfolist,paramCallBackListener);	
	}
	
	
}
