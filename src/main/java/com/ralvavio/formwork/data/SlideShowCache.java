/*
 * Fetches the slide-show list through NetBaseAppManager, one request at a time, and passes the
 * outcome to registered listeners. loadSlideShows resets the error fields, sets loading and starts
 * the request, then returns the list stored by the last success. Each callback clears the request
 * id. It then either stores a non-empty list and calls onSuccess on every listener, or calls
 * onError with the current code and message. The loading flag, the request id and the error fields
 * are shared between callers and these callbacks.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.sh.bean.appbase.SlideShow;
import com.sh.service.appbase.callback.GetSlideShowListListener;
import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

public class SlideShowCache {

	private boolean loading;

	final Context context;

	private NetBaseAppManager manager;

	private String requestId;

	private static volatile SlideShowCache instance;

	private Integer errorCode = DEFAULT_ERROR_CODE;

	private String errorMessage = DEFAULT_ERROR_MSG;

	private List<SlideShow> slideShows;

	private List<SlideShowListener> listeners = new ArrayList<SlideShowCache.SlideShowListener>();

	private static final Integer DEFAULT_ERROR_CODE = 0;
	public static final String DEFAULT_ERROR_MSG = "获取喜爱频道列表失败!";

	public static final String CODE_MINUS_ONE = "-1";
	public static final String CODE_ZERO = "0";
	public static final String CODE_ONE = "1";
	public static final String CODE_TWO = "2";
	public static final String CODE_THREE = "3";
	public static final String CODE_FOUR = "4";
	public static final String CODE_FIVE = "5";
	public static final String CODE_SIX = "6";
	public static final String CODE_SEVEN = "7";
	public static final String CODE_NINE = "9";
	public static final String CODE_TEN = "10";

	private SlideShowCache(Context context) {
		this.context = context;

		manager = NetBaseAppManager.getInstance(context);

	}

	/**
	 * The Context given on the first call is kept; later arguments are ignored.
	 */
	public static synchronized SlideShowCache getInstance(Context context) {
		if (instance == null) {
			instance = new SlideShowCache(context);
		}
		return instance;
	}

	void setLoading(boolean loading) {
		this.loading = loading;
	}

	public void setErrorCode(Integer errorCode) {
		// A null argument restores the default, so onError never receives a null code from this
		// class.
		if (errorCode == null) {
			this.errorCode = DEFAULT_ERROR_CODE;
		} else {
			this.errorCode = errorCode;
		}

	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage == null ? DEFAULT_ERROR_MSG : errorMessage;
	}

	void setSlideShows(List<SlideShow> slideShows) {
		this.slideShows = slideShows;
	}

	/**
	 * Returns true if the listener was added or was already present; no listener is stored twice.
	 */
	public boolean addListener(SlideShowListener listener) {
		boolean result = false;
		if (listeners != null) {
			if (listeners.contains(listener)) {
				Logs.i("observerCache has contain " + listener + " observer");
				result = true;
			} else {
				result = listeners.add(listener);
			}
		} else {
			Logs.w("observerCache is null");
		}
		return result;
	}

	/**
	 * Returns true when the listener was not registered; false can only come from the list's own
	 * remove.
	 */
	public boolean removeListener(SlideShowListener listener) {
		boolean result = true;
		if (listeners != null) {
			if (listeners.contains(listener)) {
				result = listeners.remove(listener);
			} else {
				Logs.i("observerCache has contain this observer " + listener);
			}
		} else {
			Logs.w("observerCache is null");
		}

		return result;
	}

	/**
	 * While a request is running, further calls only return the cached list; the outcome reaches
	 * callers through the listeners.
	 */
	public List<SlideShow> loadSlideShows() {
		if (loading) {
			Logs.i("is Loading loadSlideShow");

		} else {
			setLoading(true);
			setErrorMessage(null);
			setErrorCode(null);
			requestSlideShows();
		}
		return slideShows;
	}

	private void requestSlideShows() {

		manager.getSlideShowList(null, 10 * 1000, 10 * 1000, null,
				new GetSlideShowListListener() {

					@Override
					public void onPrepare(String requestId) {
						if (SlideShowCache.this.requestId != null) {
							// The earlier request, if any, is cancelled through the same manager
							// that issued it.
							manager.cancelReq(SlideShowCache.this.requestId);
						}
						SlideShowCache.this.requestId = requestId;

					}

					@Override
					public void onExection(Exception e) {
						// An exception reports code 0 and the default message, both reset at the
						// start of loadSlideShows.
						SlideShowCache.this.requestId = null;
						notifyListeners(null);
					}

					@Override
					public void onFail(int what) {
						SlideShowCache.this.requestId = null;

						// A failure replaces the default message with a fixed slide-show message
						// and uses the failure code as errorCode.
						String msg = "获取轮播图失败!";
						setErrorCode(what);
						setErrorMessage(msg);
						notifyListeners(null);
					}

					@Override
					public void onSuccess(List<SlideShow> slideShows) {
						SlideShowCache.this.requestId = null;
						// An empty or null list keeps the previously stored slideShows and is
						// reported to listeners as an error.
						if (slideShows != null && slideShows.size() > 0) {
							setSlideShows(slideShows);
							notifyListeners(slideShows);
						} else {
							notifyListeners(null);
						}

					}
				});
	}

	private void notifyListeners(List<SlideShow> slideShows) {
		// Loading is cleared before dispatch, so a listener can reload from inside its callback.
		setLoading(false);
		if (listeners != null && listeners.size() > 0) {
			for (SlideShowListener listener : listeners) {
				if (slideShows != null && slideShows.size() > 0) {
					listener.onSuccess(slideShows);
				} else {
					listener.onError(SlideShowListener.TYPE_FALLBACK,
							errorCode, errorMessage);
				}

			}
		} else {
			Logs.w("no FavoriteChannelListener,invalid do");
		}
	}

	public interface SlideShowListener {
		final static int TYPE_FALLBACK = 1;

		void onSuccess(List<SlideShow> slideShows);

		void onError(int i, Integer errorCode, String errorMessage);
	}

}
