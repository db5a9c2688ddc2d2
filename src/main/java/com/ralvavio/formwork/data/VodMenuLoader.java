/*
 * Loads a VOD menu in two phases: first the category list for the config's code, then a short
 * program page for every category, and it reports the combined result once through a single
 * LoadCallback. A HashMap from category to program list is shared by all phase-two callbacks, and
 * a null value marks a category that is still pending. Each reply replaces its null, and when none
 * remain notifyIfAllLoaded emits the entries sorted by category id. An empty or failed category
 * request ends in onEmpty instead. The loader is a process-wide singleton, so one callback is
 * shared by all of its users.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.service.zjsm.callback.GetVodCategoryListListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;
import com.zero.tools.debug.Logs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads VOD menu categories and their programs in two phases: categories
 * first, then programs per category.
 */
public class VodMenuLoader {
	private LoadCallback callback;
	private NetVODManager vodManager;
	private Context context;
	private static VodMenuLoader instance;

	private VodMenuLoader(Context context) {
		this.context = context;
		vodManager = NetVODManager.getInstance(this.context);
	}

	/**
	 * Keeps the Context from the first call; contexts passed later are ignored.
	 */
	public static synchronized VodMenuLoader getInstance(Context context) {
		if (instance == null) {
			instance = new VodMenuLoader(context);
		}
		return instance;
	}

	public void loadData(final MenueConfig menueConfig) {
		Logs.i("loadData:");
		vodManager.getVodOperCategoryList(menueConfig.getCode(), 10000,
				10000, new GetVodCategoryListListener() {

					@Override
					public void onSuccess(List<VodCategory> list,int retCode) {
						if (list != null && list.size() > 0) {
							
							// Every category starts mapped to null, which notifyIfAllLoaded treats
							// as a program request still outstanding.
							HashMap<VodCategory, List<VOD>> resultMap = new HashMap<VodCategory, List<VOD>>();
							
							for (int i = 0; i < list.size(); i++) {
								resultMap.put(list.get(i), null);
							}
							loadCategoryPrograms(menueConfig, resultMap);
						} else {
							if (callback != null) {
								callback.onEmpty(menueConfig);
							}
						}
					}

					@Override
					public void onPrepare(String retMessage) {
					
					}

					@Override
					public void onFail(int retCode) {
					
						switch (retCode) {
						// A -2 code starts a re-login, and then the menu is still reported as
						// empty.
						case -2:
							LoginProxy.getInstance(context).onLogout();
							break;

						default:
							break;
						}
						
						if (callback != null){
							callback.onEmpty(menueConfig);
						}
					}

					@Override
					public void onExection(Exception e) {
						if (callback != null){
							callback.onEmpty(menueConfig);
						}
					}
				});
	}

	/**
	 * Loads up to 6 programs for each category in the given map.
	 */
	private void loadCategoryPrograms(final MenueConfig menueConfig,
			final HashMap<VodCategory, List<VOD>> map) {
		// Keys are copied first, so the loop walks a fixed list while replies write values into
		// the same map.
		List<VodCategory> list = new ArrayList<VodCategory>(map.keySet());
		for (int i = 0; i < list.size(); i++) {
			final VodCategory category = list.get(i);
			// Requests page 1 with up to 6 programs, scoped by both the menu code and the category
			// id.
			vodManager.getVodOperProgramList(menueConfig.getCode(),
					category.getCategoryId(), 1, 6, 10000, 10000,
					new GetVodListCommonListener() {
						@Override
						public void onSuccess(List<VOD> resultList, int retCode) {
							if (resultList != null)
								map.put(category, resultList);
							else {
								// A null result, like a failure or exception below, stores an
								// empty list rather than null, so this category counts as loaded
								// and the callback can still fire.
								map.put(category, new ArrayList<VOD>());
							}
							notifyIfAllLoaded(menueConfig,map);
						}

						@Override
						public void onPrepare(String retMessage) {
						}

						@Override
						public void onFail(int retCode) {
							if (retCode == -2) {
								LoginProxy.getInstance(context).onLogout();
							}
							map.put(category, new ArrayList<VOD>());
							notifyIfAllLoaded(menueConfig,map);
						}

						@Override
						public void onExection(Exception e) {
							map.put(category, new ArrayList<VOD>());
							notifyIfAllLoaded(menueConfig,map);
						}
					});
		}
	}

	/**
	 * Scans for any null value, and only when every category has a list (possibly empty) and a
	 * callback is set does it sort and report. Example: with three categories, the first two
	 * replies still find a null and return silently; the third reply reports all three.
	 */
	private synchronized void notifyIfAllLoaded(final MenueConfig menueConfig,
			HashMap<VodCategory, List<VOD>> map) {
		boolean allLoaded = true;

		for (Map.Entry<VodCategory, List<VOD>> entry : map.entrySet()) {
			if (entry.getValue() == null) {
				allLoaded = false;
			}
		}

		if (allLoaded && callback != null) {
			ArrayList<Map.Entry<VodCategory, List<VOD>>> list = new ArrayList<Map.Entry<VodCategory, List<VOD>>>(
					map.entrySet());
			Collections.sort(list, new CategoryIdComparator());
			callback.onLoaded(menueConfig, list);
		}
	}

	/**
	 * Orders entries by VodCategory.getId() in ascending order, so ids 7, 2, 5 come out as 2, 5,
	 * 7. Comparing explicitly rather than subtracting avoids int overflow when the ids have
	 * opposite signs.
	 */
	static class CategoryIdComparator implements Serializable, Comparator {
		public int compare(Object lhs, Object rhs) {
			return compareById((Map.Entry) lhs, (Map.Entry) rhs);
		}

		public int compareById(Map.Entry<VodCategory, List<VOD>> left,
				Map.Entry<VodCategory, List<VOD>> right) {
			int leftId = left.getKey().getId();
			int rightId = right.getKey().getId();
			return leftId < rightId ? -1 : (leftId == rightId ? 0 : 1);
		}
	}

	public synchronized void setCallback(LoadCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * A null tag calls cancelReq() with no argument; any other tag is passed to cancelReq(tag).
	 */
	public void cancelRequest(String tag) {
		if(tag == null) {
			vodManager.cancelReq();
		}
		else {
			vodManager.cancelReq(tag);
		}
	}
	
	/**
	 * onLoaded receives the entries sorted by category id, each with a non-null list; onEmpty
	 * follows a category request that was empty, failed or threw.
	 */
	public interface LoadCallback {
		public void onLoaded(MenueConfig menueConfig,
				List<Map.Entry<VodCategory, List<VOD>>> list);
		
		public void onEmpty(MenueConfig menueConfig);
	}
	
}
