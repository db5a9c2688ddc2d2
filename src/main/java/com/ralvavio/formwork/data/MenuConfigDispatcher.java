/*
 * Routes a menu config to one of three loaders by its type string and hands loaded results to one
 * MenuCallback in a single shape: a one-entry list that pairs the config with its
 * category-to-programs entries. Type "1" goes to the singleton VodMenuLoader, type "2" to
 * VodProgramLoader, and type "3" to a topic request made directly on NetVODManager. The
 * constructor wires both loaders' callbacks back into notifyResult. The loading flag is set by
 * loadMenu and cleared by notifyResult, and it decides whether a new call first cancels pending
 * loader requests. setCallback must be called before loadMenu, because results reach callback
 * without a null check.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dispatches menu loading to the appropriate loader based on menu config type:
 * VOD menu, special topic, or category.
 */
public class MenuConfigDispatcher {

	/**
	 * 点播菜单
	 */
	private static final String TYPE_VOD_MENU = "1";
	/**
	 * 专题
	 */
	private static final String TYPE_SPECIAL_TOPIC = "2";
	/**
	 * 分类
	 */
	private static final String TYPE_CATEGORY = "3";
	
	private static final String TYPE_RESERVED = "4";

	/**
	 * Set by loadMenu and cleared only in notifyResult; while it is true, the next loadMenu
	 * cancels the loaders' outstanding requests before dispatching.
	 */
	private boolean loading = false;
	private MenuCallback callback;
	private Context context;
	private VodMenuLoader vodLoader;
	private NetVODManager vodManager;
	private VodProgramLoader specialLoader;

	private MenuConfigDispatcher(Context context) {
		this.context = context;

		vodManager = NetVODManager.getInstance(this.context);

		vodLoader = VodMenuLoader.getInstance(this.context);
		// VodMenuLoader is a process-wide singleton whose setCallback replaces the previous
		// callback, so VOD menu results go to the dispatcher that getInstance created most
		// recently.
		vodLoader.setCallback(new VodMenuLoader.LoadCallback() {
			@Override
			public void onLoaded(MenueConfig menueConfig,
					List<Map.Entry<VodCategory, List<VOD>>> list) {
				notifyResult(menueConfig, list);
			}

			@Override
			public void onEmpty(MenueConfig menueConfig) {
				// An empty VOD menu is forwarded with a null entry list, so MenuCallback
				// implementations must accept a null value.
				notifyResult(menueConfig, null);
			}

		});

		specialLoader = VodProgramLoader.getInstance(this.context);
		specialLoader.setListener(new VodProgramLoader.VodProgramObserver() {
			@Override
			public void onProgramsLoaded(MenueConfig menueConfig,
					List<VOD> resultList) {
				// Topic programs arrive as a flat list, so they are grouped under one synthetic
				// category named 专题 to match the shape the other loaders produce.
				List<Map.Entry<VodCategory, List<VOD>>> list = wrapInCategory(
						"专题", resultList);

				notifyResult(menueConfig, list);
			}

		});

		if (vodManager != null)
			vodManager = NetVODManager.getInstance(this.context);
	}

	private void notifyResult(MenueConfig menueConfig,
			List<Map.Entry<VodCategory, List<VOD>>> list) {
		// The single-entry map exists only to obtain a Map.Entry; the resulting list always has
		// exactly one element keyed by menueConfig, and its value may be null.
		Map<MenueConfig, List<Map.Entry<VodCategory, List<VOD>>>> map = new HashMap<MenueConfig, List<Map.Entry<VodCategory, List<VOD>>>>();
		map.put(menueConfig, list);

		ArrayList<Map.Entry<MenueConfig, List<Map.Entry<VodCategory, List<VOD>>>>> menueList = new ArrayList<Map.Entry<MenueConfig, List<Map.Entry<VodCategory, List<VOD>>>>>(
				map.entrySet());
		// Cleared before the callback runs, so a loadMenu call made from inside notifyLoaded does
		// not cancel any requests.
		loading = false;
		callback.notifyLoaded(menueConfig, menueList);
	}

	/**
	 * Returns a one-element entry list under a new VodCategory that carries only a name and no
	 * category id; resultList is stored as given, including null.
	 */
	private List<Map.Entry<VodCategory, List<VOD>>> wrapInCategory(
			String categoryName, List<VOD> resultList) {
		Map<VodCategory, List<VOD>> map = new HashMap<VodCategory, List<VOD>>();
		VodCategory category = new VodCategory();
		category.setName(categoryName);
		map.put(category, resultList);
		List<Map.Entry<VodCategory, List<VOD>>> list = new ArrayList<Map.Entry<VodCategory, List<VOD>>>(
				map.entrySet());
		return list;
	}

	/**
	 * Requests page 1 with up to 100 programs of categoryId, with no menu code and 10000 timeouts,
	 * and always answers through notifyResult. On failure or exception, the 分类 category holds a
	 * null list, and a retCode of -2 also calls LoginProxy.onLogout before the result is reported.
	 */
	private void loadVodByCategory(final MenueConfig menueConfig,
			final Context appContext, String categoryId) {
		vodManager.getVodOperProgramList(null, categoryId, 1, 100, 10000,
				10000, new GetVodListCommonListener() {
					@Override
					public void onSuccess(List<VOD> resultList, int retCode) {
						List<Map.Entry<VodCategory, List<VOD>>> list = wrapInCategory(
								"分类", resultList);
						notifyResult(menueConfig, list);
					}

					@Override
					public void onPrepare(String retMessage) {
					}

					@Override
					public void onFail(int retCode) {
						if (retCode == -2) {
							LoginProxy.getInstance(appContext).onLogout();
						}
						List<Map.Entry<VodCategory, List<VOD>>> list = wrapInCategory(
								"分类", null);

						notifyResult(menueConfig, list);
					}

					@Override
					public void onExection(Exception e) {
						List<Map.Entry<VodCategory, List<VOD>>> list = wrapInCategory(
								"分类", null);
						notifyResult(menueConfig, list);
					}
				});
	}

	/**
	 * Serves type "3": fetches the topics under parentId, and each returned VOD is a topic that
	 * carries its own program list. Fail and exception both report a null entry list.
	 */
	private void loadTopicMenu(final MenueConfig menueConfig, String parentId) {

		vodManager.getCategoryTopicList(parentId, 10000, 10000,
				new GetVodListCommonListener() {

					private List<Map.Entry<VodCategory, List<VOD>>> buildEntries(
							List<VOD> vodList) {
						// LinkedHashMap keeps the topics in the order the server returned them, so
						// the UI sees them unsorted.
						Map<VodCategory, List<VOD>> map = new LinkedHashMap<VodCategory, List<VOD>>();
						for (int i = 0; i < vodList.size(); i++) {
							VOD vod = vodList.get(i);
							List<VOD> subVodList = vod.getVodList();
							VodCategory category = new VodCategory();
							category.setName(vod.getTopicName());
							category.setCategoryId(vod.getTopicCode());
							map.put(category, subVodList);
						}
						List<Map.Entry<VodCategory, List<VOD>>> list = new ArrayList<Map.Entry<VodCategory, List<VOD>>>(
								map.entrySet());
						return list;
					}

					@Override
					public void onSuccess(List<VOD> resultList, int retCode) {
						List<Map.Entry<VodCategory, List<VOD>>> list = buildEntries(resultList);
						notifyResult(menueConfig, list);
					}

					@Override
					public void onPrepare(String retMessage) {
					}

					@Override
					public void onFail(int retCode) {
						notifyResult(menueConfig, null);
					}

					@Override
					public void onExection(Exception e) {
						notifyResult(menueConfig, null);
					}
				});

	}

	/**
	 * Builds a new dispatcher on every call, and each one rewires the shared loaders' callbacks to
	 * itself, so callers must keep the instance whose callback they set.
	 */
	public static synchronized MenuConfigDispatcher getInstance(Context context) {
		return new MenuConfigDispatcher(context);
	}

	/**
	 * load menue according to menueConfig type<br/>
	 * 1 = VOD menu, 2 = special topic, 3 = category
	 * 
	 * @param menueConfig
	 *            menue config
	 */
	public void loadMenu(final MenueConfig menueConfig) {
		/* if already loading, cancel previous request */
		if (this.loading) {
			Logs.i("isLoadingData:");
			// A new load supersedes a running one; for VodMenuLoader, a null tag cancels through
			// NetVODManager.cancelReq() with no argument.
			this.vodLoader.cancelRequest(null);
			this.specialLoader.cancelRequest(null);
		}
		// Set before dispatch; for a type other than "1", "2" or "3" no request starts, so the
		// flag stays set until a later result clears it.
		this.loading = true;

		Logs.i("menueConfig:" + menueConfig);
		/*
		 * type == 1, load vod menu; type == 2, load menue by topic;
		 * type == 3, load menue by category
		 */
		if (menueConfig != null) {
			String type = menueConfig.getType();
			// getType() must not be null here, because equals is called on it.
			if (type.equals(TYPE_VOD_MENU)) {
				this.vodLoader.loadData(menueConfig);
			}
			/* load by special topic */
			else if (type.equals(TYPE_SPECIAL_TOPIC)) {
				this.specialLoader.loadPrograms(menueConfig);
			}
			/* load by category */
			else if (type.equals(TYPE_CATEGORY)) {
				// Category configs go through loadTopicMenu with the config code as the parent id,
				// not through loadVodByCategory.
				this.loadTopicMenu(menueConfig, menueConfig.getCode());
			}
		} else {
			// A null config is reported through notifyEmpty with null, and loading stays true.
			this.callback.notifyEmpty(menueConfig);
			Logs.i("menuConfig is null");
		}
	}

	/**
	 * callback when vod menue loaded
	 */
	public interface MenuCallback {

		/**
		 * Receives the one-element list built by notifyResult; the entry's value may be null when
		 * the menu or topic load failed or found nothing.
		 */
		public void notifyLoaded(
				MenueConfig menueConfig,
				List<Map.Entry<MenueConfig, List<Map.Entry<VodCategory, List<VOD>>>>> menueList);

		public void notifyEmpty(MenueConfig menueConfig);

	}

	/**
	 * Must be called before loadMenu; a later call replaces the callback rather than adding a
	 * second one.
	 */
	public void setCallback(MenuCallback callback) {
		this.callback = callback;
	}
}
