/*
 * Loads the user's favorite channels and reports them to registered listeners. load starts
 * fetchFavorites unless a load is already running. A logged-in user's list comes from
 * NetCollectionManager; otherwise it comes from LocalRecordDb when AppConfig2.localCollectEnabled
 * is set. Every path ends in notifyObservers, which clears the loading flag and treats a null or
 * empty list as an error. One instance is shared through getInstance.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.service.callback.GetTvCollectionListListener;
import com.ralvavio.service.message.EpgPromptMsg;
import com.ralvavio.service.net.impl.NetCollectionManager;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.ralvavio.utils.LocalRecordDb;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户喜爱频道请求逻辑封装类
 * 
 */
public class FavoriteChannelLoader {

	private boolean loading;
	/**
	 * The initializer uses a constant declared below; static fields are set before instance
	 * fields, so errorCode starts at 0.
	 */
	private Integer errorCode = DEFAULT_ERROR_CODE;
	public static final String DEFAULT_ERROR_MSG = "获取喜爱频道列表失败!";
	private static final Integer DEFAULT_ERROR_CODE = 0;
	private String errorMsg = DEFAULT_ERROR_MSG;

	public void setErrorCode(Integer errorCode) {
		if (errorCode == null) {
			this.errorCode = DEFAULT_ERROR_CODE;
		} else {
			this.errorCode = errorCode;
		}
	}

	void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setErrorMsg(String errorMsg) {
		if (errorMsg == null) {
			errorMsg = DEFAULT_ERROR_MSG;
		}
		this.errorMsg = errorMsg;
	}

	public static interface FavoriteChannelListener {
		public static final int TYPE_ERROR = 1;

		public abstract void onFavoritesLoaded(List<Tv> favoriteList);

		void onError(int type, Integer errorCode, String errorMsg);
	}

	/**
	 * 请求观察者缓存
	 */
	private List<FavoriteChannelListener> observers = new ArrayList<FavoriteChannelLoader.FavoriteChannelListener>();

	/**
	 * 添加监听到观察者缓存
	 */
	public boolean addObserver(FavoriteChannelListener listener) {
		// A listener already present is not added again, and the call still returns true.
		boolean success;
		if (observers != null) {
			if (observers.contains(listener)) {
				success = true;
				Logs.i("observerCache has contain " + listener + " observer");
			} else {

				success = observers.add(listener);
			}
		} else {
			success = false;
			Logs.w("observerCache is null");
		}
		return success;
	}

	/**
	 * 移除观察者
	 */
	public boolean removeObserver(FavoriteChannelListener listener) {
		// Returns true also when the listener was not registered.
		boolean success;
		if (observers != null) {
			if (observers.contains(listener)) {
				success = observers.remove(listener);
			} else {
				success = true;
				Logs.i("observerCache has contain this observer " + listener);
			}
		} else {
			success = true;
			Logs.w("observerCache is null");
		}
		return success;
	}

	final Context context;
	private LocalRecordDb favoriteCache;
	private NetCollectionManager collectionManager;
	private LoginProxy playRecordManager;
	private String pendingRequestId;
	private NetSystemManager systemManager;
	private static volatile FavoriteChannelLoader instance;

	/**
	 * The context from the first call is kept; later contexts are ignored.
	 */
	public static synchronized FavoriteChannelLoader getInstance(Context context) {
		if (instance == null) {
			instance = new FavoriteChannelLoader(context);
		}
		return instance;
	}

	private FavoriteChannelLoader(Context context) {
		this.context = context;
		collectionManager = NetCollectionManager.getInstance(context);
		playRecordManager = LoginProxy.getInstance(context);
		systemManager = NetSystemManager.getInstance(context);
		favoriteCache = LocalRecordDb.getInstance(context);
	}

	/**
	 * 加载喜爱频道入口,如果此时发现已经处于加载状态,则不再进行加载,
	 * 如果处于未加载状态,则发起新的请求
	 */
	public void load() {
		// Only one load runs at a time; a call made during a load is logged and dropped, and its
		// caller hears the running load's result through the observers.
		if (this.loading) {
			Logs.i("is Loading playRecord");
		} else {
			setLoading(true);
			setErrorMsg(null);
			setErrorCode(null);
			fetchFavorites();
		}
	}

	private void fetchFavorites() {
		if (playRecordManager.isLoggedIn()) {
			collectionManager.getTvCollection(
					10000,
					10000,
					new GetTvCollectionListListener() {

						@Override
						public void onPrepare(String requestId) {
							// A pending request is cancelled through NetSystemManager before the
							// new id replaces it, so only the latest request reports.
							if (pendingRequestId != null) {
								systemManager.cancelReq(pendingRequestId);
							}
							pendingRequestId = requestId;
						}

						@Override
						public void onFail(int code) {
							pendingRequestId = null;
							// -2 starts a re-login before observers hear the error.
							if (code == -2) {
								playRecordManager.onLogout();
							}
							// The error text is what EpgPromptMsg gives for this code under the
							// "tvFavoriteList" key.
							String errormsg = EpgPromptMsg.getFailMsg(
									"tvFavoriteList", code);
							setErrorCode(code);
							setErrorMsg(errormsg);
							notifyObservers(null);
						}

						@Override
						public void onExection(Exception exception) {
							// Exceptions keep the defaults reset in load, so listeners get code 0
							// and the default message.
							pendingRequestId = null;
							notifyObservers(null);
						}

						@Override
						public void onSuccess(List<Tv> favoriteList) {
							pendingRequestId = null;
							// An empty server list is reported as an error with those same
							// defaults.
							if (favoriteList != null && favoriteList.size() > 0) {
								notifyObservers(favoriteList);
							} else {
								notifyObservers(null);
							}
						}
					});
		} else {
			// The local path runs synchronously, so observers are called before load returns.
			if (AppConfig2.localCollectEnabled) {
				List<Tv> favoriteList = favoriteCache.getAllTvCollect();
				if (favoriteList == null || favoriteList.size() == 0) {
					notifyObservers(null);
				} else {
					notifyObservers(favoriteList);
				}
			} else {
				notifyObservers(null);
			}
		}
	}

	/**
	 * 将数据通知给观察者,自动处理错误数据,如果list为null或长度为0,则认为错误
	 */
	private void notifyObservers(List<Tv> datalist) {
		setLoading(false);
		// Loading is cleared even when no one is listening, so a later load is not blocked.
		if (observers != null && observers.size() > 0) {
			for (int i = 0; i < observers.size(); i++) {
				FavoriteChannelListener each = observers.get(i);
				if (datalist != null && datalist.size() > 0) {
					each.onFavoritesLoaded(datalist);
				} else {
					each.onError(FavoriteChannelListener.TYPE_ERROR,
							errorCode, errorMsg);
				}
			}
		} else {
			Logs.w("no FavoriteChannelListener,invalid do");
		}
	}

}
