/*
 * Chains two shared loaders so that a channel group's TV list, and then its EPG map, reach one
 * TvEpgCallback. load starts the TV list load. A non-empty list is saved in currentTvs and starts
 * FavoriteEpgLoader.loadEpg for the same group, while an empty list or a list error reports
 * onFailed. The EPG result is wrapped in a one-entry map keyed by currentTvs, with a null value
 * when the EPG load failed, so EPG failures still arrive through onLoaded.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.zero.tools.debug.Logs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lazily created once, so its observers are registered with the shared TV list and EPG loaders
 * only once; setObserver replaces the caller.
 */
public class TvEpgLoader {
	
	
	private boolean loading=false;
	public boolean isLoading(){
		return loading;
	}
	
	private TvListLoader tvLoader;
	private FavoriteEpgLoader favoriteLoader;
	private List<Tv> currentTvs;
	
	private static TvEpgLoader instance;

	public static synchronized TvEpgLoader getInstance(Context context){
		if (instance == null) {
			instance = new TvEpgLoader(context);
		}
		return instance;
	}
	
	private TvEpgLoader(Context context){
		
		tvLoader = TvListLoader.getInstance(context);
		tvLoader.addObserver(new TvListLoader.TvListObserver(){

			@Override
			public void onTvListLoaded(List<Tv> tvs, TvGroup tvGroup) {
				TvEpgLoader.this.currentTvs = tvs;
				if(tvs!=null&&tvs.size()>0){
					favoriteLoader.loadEpg(tvGroup);
				}else{
					// A null or empty list goes through the error path with error code -1 and an
					// empty message.
					onTvListError(0, -1, "", tvGroup);
				}
			}

			@Override
			public void onTvListError(int currentState, Integer errorCode, String errorMessage,
					TvGroup tvGroup) {
				loading = false;
				if(observer!=null){
					observer.onFailed(tvGroup, errorCode);
				}
			}
			
		});
		favoriteLoader = FavoriteEpgLoader.getInstance(context);
		favoriteLoader.addObserver(new FavoriteEpgLoader.FavoriteEpgObserver(){

			@Override
			public void onLoaded(TvGroup tvGroup, Map<String, List<Epg>> epgMap) {
				loading = false;
				// A fresh map is built for each result, keyed by the list saved when the TV list
				// arrived.
				HashMap<List<Tv>,Map<String,List<Epg>>> favoriteMap = new HashMap<List<Tv>, Map<String,List<Epg>>>();
				favoriteMap.put(currentTvs, epgMap);
				if(observer!=null){
					observer.onLoaded(tvGroup,favoriteMap);
				}
			}

			@Override
			public void onFailed(TvGroup tvGroup,int resultCode,
					Integer errorCode, String errorMessage) {
				loading = false;
				HashMap<List<Tv>,Map<String,List<Epg>>> favoriteMap = new HashMap<List<Tv>, Map<String,List<Epg>>>();
				// The TV list is still delivered, with null in place of the EPG map.
				favoriteMap.put(currentTvs, null);
				observer.onLoaded(tvGroup,favoriteMap);
			}
			
		});
	}

	/**
	 * A call made while another load is running cancels both underlying requests before starting
	 * over. A null group sets loading and returns without any request, so the next call takes the
	 * cancel path.
	 */
	public void load(TvGroup tvGroup, int lastTvType) {
		if(loading){
			tvLoader.cancelRequest();
			favoriteLoader.cancel();
			Logs.i("isLoading");
		}
		loading = true;
		if(tvGroup==null){
			Logs.i("tvGroup is null");
			return;
		}
		tvLoader.loadTvs(tvGroup, lastTvType);
	}
	
	public TvEpgCallback observer;
	public void setObserver(TvEpgCallback callback){
		this.observer = callback;
	}
	
	public static interface TvEpgCallback{
		void onLoaded(TvGroup tvGroup,HashMap<List<Tv>,Map<String,List<Epg>>> favoriteMap);
		void onFailed(TvGroup tvGroup,int resultCode);
	}
}
