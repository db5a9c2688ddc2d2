/*
 * Loads an EPG map, keyed by string to lists of Epg, for a channel group through NetEpgManager and
 * passes the outcome to every registered FavoriteEpgObserver. loadEpg resets the error fields,
 * sets the loading flag and starts one asynchronous request. The request's listener records the
 * pending request id, an error code and message, or a non-empty map, and then calls
 * notifyObservers, which clears loading and calls onLoaded or onFailed on each observer. One
 * shared instance holds the last map, the request id and the error fields, so loadEpg returns
 * whatever map is already stored rather than the result of the request it starts.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.service.callback.GetAllEpgsListener;
import com.ralvavio.service.message.EpgPromptMsg;
import com.ralvavio.service.net.impl.NetEpgManager;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteEpgLoader {
	
	public static final String DEFAULT_MESSAGE = "获取喜爱频道列表失败!";
	private static final Integer PF_TYPE = 2;
	private static final Integer DEFAULT_CODE = 0;
	final Context context;
	
	private boolean loading;

	void setLoading(boolean loading){
		this.loading = loading;
	}
	
	private Map<String,List<Epg>> epgMap;

	
	/**
	 * Both error fields begin at their defaults, and loadEpg returns them to the defaults at the
	 * start of each load by passing null to the setters.
	 */
	private Integer errorCode = DEFAULT_CODE;
	private String errorMessage = DEFAULT_MESSAGE;
	/**
	 * A null code falls back to DEFAULT_CODE, so onFailed never receives a null errorCode from
	 * this class.
	 */
	public void setErrorCode(Integer code){
		if(code==null){
			code = DEFAULT_CODE;
		}
		this.errorCode = code;
	}
	public void setErrorMessage(String message){
		if(message==null){
			message = DEFAULT_MESSAGE;
		}
		this.errorMessage = message;
	}
	
	/**
	 * Only a non-empty successful response calls this, so a failed load leaves the previously
	 * stored map in place.
	 */
	public void setEpgMap(Map<String,List<Epg>> map){
		this.epgMap = map;
	}
	
	public Map<String,List<Epg>> getEpgMap(){
		return epgMap;
	}
	
	private List<FavoriteEpgObserver> observers = new ArrayList<FavoriteEpgObserver>();
	
	
    /**
     * Returns true when the observer is already present and skips adding it again, so one observer
     * is never called twice per result.
     */
    public boolean addObserver(FavoriteEpgObserver favoritelistener) {
        boolean sucess;
        if (observers != null) {
        	if(observers.contains(favoritelistener)){
        		sucess = true;
        		Logs.i("observerCache has contain "+favoritelistener+" observer");
        	}else{
        		sucess = observers.add(favoritelistener);
        	}
        } else{
        	sucess = false;
        	Logs.w("observerCache is null");
        }
        return sucess;
    }

    /**
     * Returns true when the observer was never registered, so false comes only from the list's own
     * remove.
     */
    public boolean removeObserver(FavoriteEpgObserver favoritelistener) {
        boolean sucess = true;
        if (observers != null) {
        	if (observers.contains(favoritelistener)) {
        		sucess = observers.remove(favoritelistener);
        	} else {
        		Logs.i("observerCache has contain this observer " + favoritelistener);
        	}
        } else {
        	Logs.w("observerCache is null");
        }
        return sucess;
    }
	

	
	private FavoriteEpgLoader(final Context context) {
		this.context = context;
		epgManager = NetEpgManager.getInstance(context);
		systemManager = NetSystemManager.getInstance(context);
	}

	private volatile static FavoriteEpgLoader instance;

	/**
	 * Only the first caller's context is used to build the instance; contexts passed on later
	 * calls are ignored.
	 */
	public static synchronized FavoriteEpgLoader getInstance(Context context) {
		if (instance == null) {
			instance = new FavoriteEpgLoader(context);
		}
		return instance;
	}

	
	private NetSystemManager systemManager;
	private String requestId;
	private NetEpgManager epgManager;
	
	/**
	 * While a request is running, the call only logs. Either way, the returned map is the one an
	 * earlier successful load stored, or null before any; this load's result arrives only through
	 * the observers.
	 */
	public Map<String,List<Epg>> loadEpg(final TvGroup tvGroup) {
		if (loading) {
			Logs.i("is Loading playRecord");
		}else {
			setLoading(true);
			setErrorMessage(null);
			setErrorCode(null);
			requestEpg(tvGroup);
		}
		return epgMap;
	}

	private void requestEpg(final TvGroup tvGroup) {
		Tv tv = null;
		// A group type above zero is sent as a Tv carrying that type; otherwise a null Tv is
		// passed, with no type filter.
		if(tvGroup.getType()>0){
			tv = new Tv();
	        tv.setType(tvGroup.getType());
		}
		epgManager.getAllEpgPF(tv, PF_TYPE, 10000, 10000, new GetAllEpgsListener() {

			@Override
			public void onPrepare(String requestId) {
				// When a new request id arrives while an older one is still stored, the older
				// request is cancelled before the new id replaces it.
				if(FavoriteEpgLoader.this.requestId!=null){
					systemManager.cancelReq(FavoriteEpgLoader.this.requestId);
				}
				FavoriteEpgLoader.this.requestId = requestId;
			}

			@Override
			public void onFail(int retCode) {
				requestId = null;
				String msg = EpgPromptMsg.getFailMsg("currentEventList",retCode);
				setErrorCode(retCode);
				setErrorMessage(msg);
				notifyObservers(tvGroup,null);
			}

			@Override
			public void onExection(Exception e) {
				// An exception forces code 0 and keeps the message reset at load start, so
				// observers get the default message.
				setErrorCode(0);
				requestId = null;
				notifyObservers(tvGroup,null);
			}

			@Override
			public void onSuccess(Map<String, List<Epg>> epgMap) {
				requestId = null;
				// A null or empty map counts as failure, so observers receive onFailed with the
				// stored code and message.
				if(epgMap!=null&&epgMap.size()>0){
					setEpgMap(epgMap);
					notifyObservers(tvGroup,epgMap);
				}else{
					notifyObservers(tvGroup,null);
				}
			

			}
		});

	}

	private void notifyObservers(TvGroup tvGroup,Map<String, List<Epg>> epgMap) {
		// Loading is cleared before any observer runs, so an observer may start another loadEpg
		// from inside its callback.
		setLoading(false);
		
		if(observers!=null&&observers.size()>0){
			for(FavoriteEpgObserver obs:observers){
				if(epgMap!=null&&epgMap.size()>0){
					obs.onLoaded(tvGroup,epgMap);
				}else{
					obs.onFailed(tvGroup,FavoriteEpgObserver.RESULT_FAILED,errorCode,errorMessage);
				}
			}
		}else{
			Logs.w("no FavoriteChannelListener,invalid do");
		}
	}
	
	public static interface FavoriteEpgObserver {
		final static int RESULT_FAILED = 1;

		public void onLoaded(TvGroup tvGroup,Map<String, List<Epg>> epgMap);

		public void onFailed(TvGroup tvGroup,int resultCode, Integer errorCode, String errorMessage);
	}
	
	/**
	 * Cancels through the system manager without a request id and leaves the loading flag
	 * unchanged.
	 */
	public void cancel() {
		if (systemManager != null) {
			systemManager.cancelReq();
		}

	}
}
