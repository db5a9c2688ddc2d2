/*
 * Fetches the EPG PF data for one channel and serves repeat requests from memory. As in the list
 * loader, loadDelayed records the latest channel and date and posts a message that runs requestEpg
 * 50 ms later; requestEpg skips a repeat of the running load, and startRequest resets the error
 * state before fetchEpgList. fetchEpgList first asks canUseCache, which reports the stored list
 * when the same channel and date were requested less than 3 seconds ago. Otherwise it calls
 * NetEpgManager.getEpgPF, drops stale replies, then stores, flags and reports fresh ones. The
 * request timestamp is static and shared by the whole class.
 */
package com.ralvavio.formwork.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.service.callback.GetEpgsListener;
import com.ralvavio.service.message.EpgPromptMsg;
import com.ralvavio.service.net.impl.NetEpgManager;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.zero.tools.debug.Logs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EpgPfCache {

	private static final Integer DEFAULT_ERROR_CODE = 0;
	private static final String DEFAULT_ERROR_MSG = "获取数据异常,请稍后重试";
	private String epgDate;
	private String requestDate;
	private Integer errorCode;
	private String errorMsg;
    private static final Integer DELAY_MS = 50;
    private int tvId;
    private int loadingTvId;
    private static final int MSG_LOAD_EPG =1;

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that first
	 * calls getInstance, which must have one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_EPG) {
                int tvId = msg.arg1;
                String date = (String) msg.obj;
                Tv tv = new Tv();
                tv.setId(tvId);
                requestEpg(tv, date);
			}else{
				Logs.e("un deal what");
			}
			
		};
	};
	
	
	 /**
     * 上次epg单集请求的时间
     */
    private static long lastRequestTime = 0;
    
    /**
     * Records the moment of the latest network request; canUseCache calls it every time it decides
     * to fetch.
     */
    public static long markRequestTime(){
    	lastRequestTime = System.currentTimeMillis();
    	return lastRequestTime;
    }    
    
    /**
     * Milliseconds since the last mark; since the timestamp starts at 0, the first call returns
     * the whole current time and the first request always goes to the network.
     */
    public static long getElapsedTime() {
		return System.currentTimeMillis() - lastRequestTime;
	}
    
	
	 /**
     * EPG请求是否处于工作状态
     */
    private boolean loading;
    
    /**
     * EPG 单集请求待监听事件封装类
     */
    public static interface EpgPfListener{
    	public static final int TYPE_ERROR = 1;
    	
    	/**
    	 * Receives a list whose entries are flagged 1, 2 or 3; on the cache path those flags are
    	 * the ones computed when the list was fetched.
    	 */
    	public abstract void onEpgsLoaded(List<Epg> epgPfList,String date);

        /**
         * Called on failure, exception or an empty reply, always with TYPE_ERROR.
         */
        public abstract void onError(int type, Integer errorCode, String errorMsg);
    }
    
    /**
     * 观察者缓存
     */
    private List<EpgPfListener> observers = new ArrayList<EpgPfListener>();
    
    /**
     * 添加监听到观察者缓存
     */
    public boolean addObserver(EpgPfListener listener) {
        // A duplicate listener is not added again and the call still returns true.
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
    public boolean removeObserver(EpgPfListener listener){
    // Returns true also when the listener was not registered.
    boolean success;
    	if(observers != null){
    		if(observers.contains(listener)){
    			success = observers.remove(listener);
    		}else{
    			success = true;
    			Logs.i("observerCache has contain this observer " + listener);
    		}
    	}else{
    		success = true;
    		Logs.w("observerCache is null");
    	}
    	return success;
    }
	


    public boolean isLoading() {
		return loading;
	}


	void setLoading(boolean loading) {
		this.loading = loading;
	}


	/**
	 * epgDate takes the previously requested date before the new one is stored; requestEpg
	 * compares against it to detect a repeat.
	 */
	public void setRequestDate(String date) {
		this.setEpgDate(requestDate);
		this.requestDate = date;
	}


	/**
	 * loadingTvId takes the previous tvId, so two calls for the same channel make both fields
	 * equal.
	 */
	public void setTvId(int id) {
		this.setLoadingTvId(tvId);
		this.tvId = id;
	}


	public void setLoadingTvId(int tvId) {
		this.loadingTvId = tvId;
	}


	/**
     * 获取EpgList已加载的缓存
     */
    private List<Epg> cachedEpgs = null;
    /**
     * cachedTvId and cachedDate are the key of cachedEpgs; all three are set together, and only by
     * a fresh non-empty reply.
     */
    private int cachedTvId;
    private String cachedDate;
	final Context context;

    private NetEpgManager epgManager;

    /**
     * 请求标识
     */
    private String pendingRequestId;
    private NetSystemManager systemManager;
    private static volatile EpgPfCache instance;
	
	 /**
     * 获取EpgCache请求处理类
     */
    public static synchronized EpgPfCache getInstance(Context context) {
        // The context from the first call is kept; later contexts are ignored.
        if (instance == null) {
            instance = new EpgPfCache(context);
        }
        return instance;
    }
	
	private EpgPfCache(Context context){
		this.context = context;
		epgManager = NetEpgManager.getInstance(context);
		systemManager = NetSystemManager.getInstance(context);
	}
	
	
	public void setErrorCode(Integer errorCode) {
		if(errorCode == null){
			this.errorCode = DEFAULT_ERROR_CODE;
		}else{
			this.errorCode = errorCode;
		}
	}


	public void setErrorMsg(String errorMsg) {
		if(errorMsg == null){
			errorMsg = DEFAULT_ERROR_MSG;
		}
		this.errorMsg = errorMsg;
	}


	public void setEpgDate(String epgDate) {
		this.epgDate = epgDate;
	}


	/**
	 * The channel and date are recorded before the handler check, so isStale sees them even if no
	 * message is posted. Queued loads are removed and one is posted 50 ms out, so rapid calls end
	 * in a single request for the last channel and date.
	 */
	public void loadDelayed(Tv tv,String date){
    	setTvId(tv.getId());setRequestDate(date);
        while(handler != null && handler.hasMessages(MSG_LOAD_EPG)){
        	handler.removeMessages(MSG_LOAD_EPG);
        }
        
        if(handler !=null){   
            Message msg = handler.obtainMessage(MSG_LOAD_EPG);
            msg.arg1 = tv.getId();
            msg.obj = date;
            handler.sendMessageDelayed(msg, DELAY_MS);
        }
    }


	/**
     * 请求Epg单集入口,首先对参数进行验证,
     * 如果正在请求同一频道且日期相同,则不再重复请求,否则发起新的请求
     */
    public void requestEpg(Tv tv, String date) {
        // Example: after two loadDelayed calls for channel 5 and date D, loadingTvId is 5 and
        // epgDate is D, so a request for them while loading is skipped.
        if (tv != null && date != null) {
            if (isLoading()) {
            	if(loadingTvId == tv.getId() && (epgDate==null || epgDate.equals(date))){
            		Logs.i("is same type loading ");
            	}else{
            		Logs.i("not same type loading or not same date,cancel old and loading new");
            		startRequest(tv, date);
            	}
            } else {
                startRequest(tv, date);
            }
        } else {
            Logs.e("params is null");
        }
    }
    
    /**
     * 开始请求数据
     * 1,直接获取数据,并根据返回结果设置错误码,以及错误信息
     * 2,该方法是异步操作
     */
    private void startRequest(Tv tv, String date) {
        // Resetting to the defaults means an empty reply reports code 0 with the default message.
        setLoading(true);
        setErrorCode(null);
        setErrorMsg(null);
        fetchEpgList(tv, date,null);
    }
    
    /**
     * 获取epg列表数据,并进行基本处理
     */
    private void fetchEpgList(final Tv tv, final String date, final String channelNum) {
        if (!canUseCache(tv, date)) {
        // Only the channel and the value 2 are sent; the date serves only as the cache key and for
        // the staleness check, and channelNum is not passed on.
        epgManager.getEpgPF(tv,2, 10000, 10000, new GetEpgsListener() {

            @Override
            public void onPrepare(String requestId) {
                // Only one request is tracked: a pending one is cancelled through NetSystemManager
                // before the new id takes its place.
                if (pendingRequestId != null) {
                    systemManager.cancelReq(pendingRequestId);
                }
                pendingRequestId = requestId;
            }

            @Override
            public void onFail(int errorCode) {
                pendingRequestId = null;
                // A stale reply notifies no one and leaves loading set until the reply to the
                // latest request arrives.
                if(isStale(tv, date)){
                	 Logs.w("out request,wait next request");
                }else{
	                setErrorCode(errorCode);
	                String errormsg = EpgPromptMsg.getFailMsg("typeList", errorCode);
	                setErrorMsg(errormsg);
	                notifyObservers(null,date);
                }
            }

            @Override
            public void onExection(Exception exception) {
                pendingRequestId = null;
                if(isStale(tv, date)){
               	 Logs.w("out request,wait next request");
                }else{
         	       setErrorCode(0);
   	                setErrorMsg(DEFAULT_ERROR_MSG);
   	                notifyObservers(null,date);
                }
            }

            @Override
            public void onSuccess(List<Epg> epgs) {
                pendingRequestId = null;
                if(isStale(tv, date)){
               	 Logs.w("out request,wait next request");
                }else{
	                if (epgs != null && epgs.size() > 0) {
	                	// The list is cached before flagging, and the loop then flags that same
	                	// list object, so the cached entries carry the flags too.
	                	cachedEpgs = epgs;
	                	cachedTvId = tv.getId();
	                	cachedDate = date;
	                    //对列表进行整理分类,并更新数据
	                    int count = epgs.size();
	                    // Flag 3 if the program starts after now, 2 if it has started but ends
	                    // after now, else 1. Example: at 20:30, 20:00–21:00 gets 2, 19:00–20:00
	                    // gets 1, 21:00 onward gets 3.
	                    for (int i = 0; i < count; i++) {
	                        Epg epg = epgs.get(i);
	                        String valueStart = epg.getDate() + " " + epg.getStartTime();
	                        String valueEnd = epg.getDate() + " " + epg.getEndTime();
	                        Date nowTime = new Date(DateUtil.currentServerTimeMillis());
	                        boolean start = isAfterNow(valueStart, nowTime);
	                        if (!start) {
	                            if (isAfterNow(valueEnd, nowTime)) {
	                                epg.setFlag(2);
	                            } else {
	                                epg.setFlag(1);
	                            }
	                        } else {
	                            epg.setFlag(3);
	                        }
	                    }
	                   notifyObservers(epgs,date);
	                }  else {
	                    // An empty reply is reported as an error and leaves the previous cache
	                    // untouched.
	                    notifyObservers(null,date);
	                }
                }
            }
        });
        } else {
            // The cache path skips onPrepare and stale checks and reports straight from
            // cachedEpgs, which holds the last successful load for this channel and date.
            notifyObservers(cachedEpgs, date);
        }
    }
    
    /**
     * Compares the reply's channel and date with the latest ones recorded by loadDelayed;
     * requestDate must already be non-null here.
     */
    private boolean isStale(Tv tv,String date) {
    	boolean isStale = false;
		boolean sameTv = tvId == tv.getId();
		boolean sameDate = requestDate.equals( date);
    	if(!sameDate || !sameTv){
    		isStale = true;
    	}
    	if(isStale){
    		Logs.e("SameType=" + sameTv+",SameDate"+ sameDate);
    	}
		return isStale;
	}


	/**
     * 通知观察者,即完成数据获取
     */
    private void notifyObservers(List<Epg> epgs,String date) {
        // Loading is cleared before the callbacks, so a listener can start another load from
        // inside one.
        setLoading(false);
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                EpgPfListener each = observers.get(i);
                if (epgs == null) {
                    each.onError(EpgPfListener.TYPE_ERROR, errorCode, errorMsg);
                } else {
                    each.onEpgsLoaded(epgs,date);
                }
            }
        } else {
            Logs.e("obsCache is null");
        }
    }
    
    
    /**
     * 根据设置的时间字符串,判断此时间是否在当前时间之后
     */
    private boolean isAfterNow(String endTime, Date nowTime) {
        // A time that fails to parse yields false, so the program counts as started or as
        // finished.
        boolean isAfter = false;
        Date dateA = parseDate(endTime, "yyyy-MM-dd HH:mm");
        if (dateA == null) {
            Logs.w("date is null");
        } else {
            if (nowTime == null) {
                Logs.w("endTime is null");
                isAfter = true;
            } else {
                isAfter = dateA.after(nowTime);
            }
        }
        return isAfter;
    }
    /**
     * Parse errors are logged and turn into null.
     */
    private Date parseDate(String startStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(startStr);
        } catch (ParseException e) {
            Logs.e(e.getLocalizedMessage());
        } catch (Exception e) {
            Logs.e(e.getLocalizedMessage());
        }
        return date;
    }

    /**
     * 如果上次请求距今不到3秒,且频道与日期未变,则直接使用缓存
     */
    private boolean canUseCache(Tv tv, String date) {
        // Example: a fetch for channel 5 and date D at time 0 marks the clock; another call for 5
        // and D at 2000 ms uses the stored list if its key is 5 and D; a call at 3500 ms, or for
        // another channel or date, marks the clock again and goes to the network. The clock is
        // marked when the decision is made, so the 3-second window starts when a request is sent.
        boolean useCache = false;
        if (getElapsedTime() > 3000) {
            markRequestTime();
        } else if (cachedTvId != tv.getId() || !date.equals(cachedDate)) {
            markRequestTime();
        } else {
            useCache = true;
        }
        return useCache;
    }


}
