package com.ralvavio.player.observer;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Observer registry that also keeps a list of names plus a map; only notifyObservers walks the
 * inherited observers list.
 */
public class PlaybackNotifier extends Subject<Observer> {
	public static final int TYPE_ONE = 1 ;
	public static final int TYPE_TWO = 2 ;
	public static final int TYPE_THREE = 3 ;
	public static final int TYPE_FOUR = 4 ;

	private static PlaybackNotifier instance;
	// Lock
	private boolean locked = false;

	protected final ArrayList<String> names = new ArrayList<String>();

	private Map cache;

	public PlaybackNotifier() {
		if (cache == null) {
			cache = new HashMap();
		}
	}
	/**
	 * Singleton pattern
	 */
	public static PlaybackNotifier getInstance() {
		// Not synchronized, so two threads entering together can each build an instance.
		if (instance == null)
			instance = new PlaybackNotifier();
		return instance;
	}

	// Passes the values on to every registered observer
	public void notifyObservers(boolean isnext,int operationType, String name2){
		Log.i("4444", "mObservers的个数       :"+mObservers.size());
		for (Observer obs : mObservers) {
			obs.onMultiRateChanged(isnext, operationType,name2);
		}
	}

	@Override
	public void onRegistered(Observer obs) {

		names.add(obs.getName2() );
		if (cache != null && !cache.isEmpty()) {

		}
	}

	@Override
	public void onUnregistered(int index) {
		// Removal is by position in names, and is skipped entirely while locked is true.
		if (!locked) {
			names.remove(index);
		}
	}

	@Override
	public void onUnregisterAll() {
		names.clear();
		// Clears both names and the map.
		cache.clear();
	}

	public void clearCache() {
		cache.clear();
	}
}
