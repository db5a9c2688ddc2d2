/*
 * Loads the TV list for a type and a selected type from NetTvManager, debouncing calls and
 * dropping stale responses, then notifies every registered TvListObserver. loadTvs records the
 * types, replaces any pending handler message, and posts a new one with a one-second delay. The
 * handler runs loadIfNeeded, which either skips a duplicate of the in-flight request or calls
 * startLoad to reset the error state and issue the request. Response callbacks check
 * isStaleRequest against the type fields that loadTvs updates, and a fresh response clears loading
 * and calls onLoaded or onFailed on each observer. One shared instance holds all this state for
 * every caller.
 */
package com.ralvavio.formwork.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralvavio.bean.Tv;
import com.ralvavio.service.callback.GetTvsListener;
import com.ralvavio.service.message.EpgPromptMsg;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.ralvavio.service.net.impl.NetTvManager;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

public class TvListLoader2 {



    final Context context;
    private List<Tv> tvs;

    private NetTvManager tvManager;
    private NetSystemManager systemManager;

    private static final int MSG_LOAD_TVS = 1;
    private static final String DEFAULT_MESSAGE_TEXT = "获取数据异常,请稍后重试";
    private static final Integer DEFAULT_CODE = 0;
    
    /**
     * loadingType holds the type requested before the latest one, and lastType holds the latest;
     * updateType shifts the second into the first.
     */
    private int loadingType;
    private int lastType;
    
    private int selectedType;
    
    /**
     * Types of the request most recently started, which loadIfNeeded compares against to skip
     * duplicates.
     */
    private int inFlightType;
    private int inFlightSelectedType;
    
    private Integer errorCode;
    private String errorMessage;
    private String requestId;

    public void setLoadingType(int type){
    	this.loadingType = type;
    }
    
    /**
     * Example: starting from zero, loadTvs(3, ...) gives loadingType 0 and lastType 3, and a later
     * loadTvs(5, ...) gives loadingType 3 and lastType 5.
     */
    public void updateType(int type){
    	setLoadingType(lastType);
    	lastType = type;
    }

    /**
     * A null code becomes DEFAULT_CODE, so observers never get a null code from this class.
     */
    public void setErrorCode(Integer code){
    	if(code==null){
    		code = DEFAULT_CODE;
    	}
    	this.errorCode = code;
    }

    /**
     * A null message becomes DEFAULT_MESSAGE_TEXT; startLoad relies on this to reset the message.
     */
    public void setErrorMessage(String message){
    	if(message==null){
    		message = DEFAULT_MESSAGE_TEXT;
    	}
    	this.errorMessage = message;
    }

    private boolean loading;
    void setLoading(boolean loading){
    	this.loading = loading;
    }

    public List<Tv> getTvs() {
        return tvs;
    }

    public void setTvs(List<Tv> tvs) {
        this.tvs = tvs;
    }

    private TvListLoader2(final Context context) {
        this.context = context;
        tvManager = NetTvManager.getInstance(context);
        systemManager = NetSystemManager.getInstance(context);
    }

    private static volatile TvListLoader2 instance;

    public static synchronized TvListLoader2 getInstance(Context context) {
        if (instance == null) {
            instance = new TvListLoader2(context);
        }
        return instance;
    }

    public int getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(int selectedType) {
		this.selectedType = selectedType;
	}


    /**
     * Returns true when the observer is already registered and skips adding it again, so no
     * observer is called twice per result.
     */
    public boolean addObserver(TvListObserver tvListObserver) {
        boolean sucess;
        if (observers != null) {
        	if(observers.contains(tvListObserver)){
        		sucess = true;
        		Logs.i("observerCache has contain "+tvListObserver+" observer");
        	}else{
        		sucess = observers.add(tvListObserver);
        	}
        } else{
        	sucess = false;
        	Logs.w("observerCache is null");
        }
        return sucess;
    }

    public boolean removeObserver(TvListObserver tvListObserver) {
        boolean sucess = true;
        if (observers != null) {
        	if (observers.contains(tvListObserver)) {
        		sucess = observers.remove(tvListObserver);
        	} else {
        		Logs.i("observerCache has contain this observer " + tvListObserver);
        	}
        } else {
        	Logs.w("observerCache is null");
        }
        return sucess;
    }

    public static interface TvListObserver {

        final static int RESULT_FAILED = 1;

        public void onLoaded(List<Tv> tvs, int tvType);

        public void onFailed(int currentState, Integer code, String message);
    }

    private List<TvListObserver> observers = new ArrayList<TvListObserver>();

    /**
     * Bound to the looper of the thread that builds the singleton; arg1 and arg2 carry the type
     * and the selected type into loadIfNeeded.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_TVS:
                	int type = msg.arg1;
                	int selectedType = msg.arg2;
                	loadIfNeeded(type,selectedType);
                    break;
                default:
                	Logs.e("un deal what");
                    break;
            }
        }
    };
    
    // Requests arriving within one second replace each other; only the last one is loaded.
    public void loadTvs(int type,int selectedType){
    	updateType(type);
    	setSelectedType(selectedType);
    	
    	// Removing every queued MSG_LOAD_TVS before posting leaves the newest call as the only
    	// pending one.
    	while(handler!=null&&handler.hasMessages(MSG_LOAD_TVS)){
    		handler.removeMessages(MSG_LOAD_TVS);
    	}
    	if(handler!=null){
    		Message msg = handler.obtainMessage(MSG_LOAD_TVS);
    		msg.arg1 = type;
    		msg.arg2 = selectedType;
    		handler.sendMessageDelayed(msg, 1000);
    	}
    }
    
    private void loadIfNeeded(int type,int selectedType){
    	// While loading, a request for the same type and selected type as the one in flight is
    	// skipped; any other request starts a new request.
    	if(loading){
    		if(inFlightType==type&&inFlightSelectedType==selectedType){
    			Logs.i("is same type loading ");
    		}else{
    			Logs.i("not same type loading,cancel old and loading new");
    			// The older request is cancelled in onPrepare once the new request's id arrives.
    			startLoad(type,selectedType);
    		}
    	}else{
    		startLoad(type,selectedType);
    	}
    }

    /**
     * Resets code and message to their defaults, so an exception later reports code 0 with
     * DEFAULT_MESSAGE_TEXT.
     */
    private void startLoad(int type,int selectedType) {
		setLoading(true);
		inFlightType = type;
		inFlightSelectedType = selectedType;
		setErrorCode(null);
		setErrorMessage(null);
		requestTvs(type,selectedType,null);

	}
    
    private void requestTvs(final int type,final int selectedType,final String sid){
    	 tvManager.getTvList(type,selectedType,sid,null,10000,10000, new GetTvsListener() {
             @Override
             public void onPrepare(String requestId) {
                 if (TvListLoader2.this.requestId != null) {
                     systemManager.cancelReq(TvListLoader2.this.requestId);
                 }
                 TvListLoader2.this.requestId = requestId;
             }

             @Override
             public void onFail(int retCode) {
                 requestId = null;
                 if(isStaleRequest()){
                     Logs.w("out request,wait next request");
                     return;
                 }
                 setErrorCode(retCode);
                 String msg = EpgPromptMsg.getFailMsg("typeList",retCode);
                 setErrorMessage(msg);
                 notifyObservers(null,type);
             }

             @Override
             public void onExection(Exception e) {
                 requestId = null;
                 if(isStaleRequest()){
                     Logs.w("out request,wait next request");
                     return;
                 }
                 setErrorMessage(DEFAULT_MESSAGE_TEXT);
                 notifyObservers(null,type);
             }

             // A response counts as fresh when no earlier type is recorded (loadingType 0), when
             // its type equals the latest requested type, or when its selected type differs from
             // the current one. A stale response returns without notifying anyone, so loading
             // stays true. Example: after loadTvs(3,1) and then loadTvs(5,1), a late type-3
             // response is dropped and a type-5 response is delivered.
             private boolean isStaleRequest() {
                 boolean isStale;
                 if(loadingType == 0 || type == lastType || selectedType != getSelectedType()) {
                     isStale = false;
                 }else{
                     isStale = true;
                 }

                 return isStale;
             }

             @Override
             public void onSuccess(List<Tv> tvs) {
                 requestId = null;
                 if(isStaleRequest()){
                     Logs.w("out request,wait next request");
                     return;
                 }
                 setTvs(tvs);
                 notifyObservers(tvs,type);
             }
         });
    }
    
    /**
     * A null list means failure and sends the stored code and message; loading is cleared before
     * any observer runs.
     */
    private void notifyObservers(List<Tv> tvs,int type){
    	setLoading(false);
    	if(observers==null){
    		Logs.e("obsCache is null");
    		return;
    	}
    	for(int i=0;i<observers.size();i++){
    		TvListObserver observer = observers.get(i);
        	if(tvs==null){
        		observer.onFailed(TvListObserver.RESULT_FAILED, errorCode, errorMessage);
        	}else{
        		observer.onLoaded(tvs,type);
        	}
    	}
    }
    
    /**
     * Cancels only the request whose id is still stored and leaves the loading flag unchanged.
     */
    public void cancel(){
    	if(requestId!=null){
			systemManager.cancelReq(requestId);
    	}
    }
}
