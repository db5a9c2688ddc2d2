/*
 * Keeps one shared cache of EPG lists keyed by string, fetches them through
 * NetEpgManager.getAllEpgPF, and pushes the outcome to registered listeners. A caller registers
 * with addListener and then calls loadEpgs. loadEpgs starts at most one request at a time and
 * returns whatever map an earlier success stored. The async callback either stores a non-empty map
 * and hands it to every listener, or records an error code and message and calls onError on each
 * listener. The loading flag, the current request id and the error fields are shared between the
 * caller and those callbacks.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.GetAllEpgsListener;
import com.ralvavio.service.message.EpgPromptMsg;
import com.ralvavio.service.net.impl.NetEpgManager;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteChannelCache {
	
	/**
	 * True from the start of a request until notifyListeners runs; while it is set, loadEpgs
	 * issues no further request.
	 */
	private boolean loading;

	final Context context;

	private NetEpgManager epgManager;

	private NetSystemManager systemManager;
	
	/**
	 * Id handed over in onPrepare; it is kept so a newer request can cancel it, and it is cleared
	 * once any outcome arrives.
	 */
	private String epgRequestId;

	private static volatile FavoriteChannelCache instance;
	
	private Integer errorCode = DEFAULT_ERROR_CODE;
	
	private String errorMessage = DEFAULT_ERROR_MSG;

	private Map<String, List<Epg>> epgMap;
	
	private List<FavoriteChannelListener> listeners  = new ArrayList<FavoriteChannelCache.FavoriteChannelListener>();

	private static final Integer EPG_PF_MODE = 2;
	private static final Integer DEFAULT_ERROR_CODE = 0;
	public static final String DEFAULT_ERROR_MSG="获取喜爱频道列表失败!";
    private FavoriteChannelCache(Context context) {
        this.context = context;

        epgManager = NetEpgManager.getInstance(context);

        systemManager = NetSystemManager.getInstance(context);

    }
    
    /**
     * The Context given on the first call is the one kept; once the instance exists, later
     * arguments are ignored.
     */
    public static synchronized FavoriteChannelCache getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteChannelCache(context);
        }
        return instance;
    }
    
    void setLoading(boolean loading){
    	this.loading = loading;
    }

	public void setErrorCode(Integer errorCode) {
		// A null argument restores the default, so listeners receive a non-null code.
		if(errorCode == null){
			this.errorCode = DEFAULT_ERROR_CODE;
		} else {
			this.errorCode = errorCode;
		}

	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage==null?DEFAULT_ERROR_MSG:errorMessage;
	}
    

    
	public void setEpgMap(Map<String, List<Epg>> epgMap) {
		this.epgMap = epgMap;
	}

	public Map<String, List<Epg>> getEpgMap() {
		return epgMap;
	}

	/**
	 * Returns true if the listener was added or was already registered; it is not stored twice, so
	 * it gets one callback per outcome.
	 */
	public boolean addListener(FavoriteChannelListener listener) {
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
	 * Returns true when the listener was not registered, so false can only come from the list's
	 * own remove.
	 */
	public boolean removeListener(FavoriteChannelListener listener) {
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
     * The result arrives later through the listeners; the returned map is the one stored by an
     * earlier success, or null before any. The error fields are reset first so an empty success
     * reports the defaults, not a stale failure.
     */
    public Map<String, List<Epg>> loadEpgs(int mode) {
        if (loading) {
            Logs.i("is Loading playRecord");

        } else {
            setLoading(true);
            setErrorMessage(null);
            setErrorCode(null);
            requestEpgs(mode);
        }
        return epgMap;
    }
    
    private void requestEpgs(int type){
        Tv tv = new Tv();
        tv.setType(type);
        epgManager.getAllEpgPF(tv, EPG_PF_MODE, 10 * 1000, 10 * 1000,
                new GetAllEpgsListener() {

                    @Override
                    public void onPrepare(String tvIds) {
                        // A request still in flight is cancelled through NetSystemManager before
                        // the new id replaces it.
                        if (epgRequestId != null) {
                            systemManager.cancelReq(epgRequestId);
                        }
                        epgRequestId = tvIds;
                    }

                    @Override
                    public void onFail(int what) {
                        epgRequestId = null;
                        String msg = EpgPromptMsg.getFailMsg("currentEventList",
                                what);
                        setErrorCode(what);
                        setErrorMessage(msg);
                        notifyListeners(null);
                       
                    }

                    @Override
                    public void onExection(Exception e) {
                    	// An exception reports code 0 with the default message that loadEpgs
                    	// restored.
                    	setErrorCode(0);
                        epgRequestId = null;
                        notifyListeners(null);
                    }

                    @Override
                    public void onSuccess(Map<String, List<Epg>> epgMap) {
                        epgRequestId = null;
                        // A null or empty map counts as a failure: the previously stored map is
                        // kept, and listeners get onError with the current code and message, by
                        // default the ones reset in loadEpgs.
                        if (epgMap != null && epgMap.size() > 0) {
                            setEpgMap(epgMap);
                            notifyListeners( epgMap);
                        } else {
                            notifyListeners(null);
                        }
                        
                    }
                });
    }
    
    private void notifyListeners(Map<String, List<Epg>> epgMap) {
		// Loading is cleared before dispatch, so a listener may start a new loadEpgs from inside
		// its callback.
		setLoading(false);
		if (listeners != null && listeners.size() > 0) {
			for (FavoriteChannelListener listener : listeners) {
				if(epgMap!= null && epgMap.size()>0){
					listener.onSuccess(epgMap);
				}else{
					listener.onError(FavoriteChannelListener.TYPE_FALLBACK, errorCode, errorMessage );
				}
				
			}
		} else {
			Logs.w("no FavoriteChannelListener,invalid do");
		}
	}

    
	/**
	 * In this class onError is only ever passed TYPE_FALLBACK as its type.
	 */
	public interface FavoriteChannelListener {
		final static int TYPE_FALLBACK = 1;

		void onSuccess(Map<String, List<Epg>> epgMap);

		void onError(int type, Integer errorCode, String errorMsg);

	}
   
   



}
