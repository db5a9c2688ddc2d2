/*
 * Loads the EPG list for one channel and date and hands it to every registered listener. Callers
 * normally use loadDelayed, which records the latest channel and date and posts a message; the
 * handler turns that message into requestEpg 50 ms later. requestEpg skips a repeat of the load
 * already running; otherwise startRequest resets the error state and fetchEpgList asks
 * NetEpgManager. Replies for anything but the latest recorded channel and date are dropped, and
 * current ones get each program flagged before notifyObservers clears the loading flag and calls
 * the listeners. One instance is shared through getInstance.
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

public class EpgListLoader {
    private String epgDate;
    private String requestDate;
    private Integer errorCode;
    private String errorMsg;
    private static final Integer DEFAULT_ERROR_CODE = 0;
    private static final String DEFAULT_ERROR_MSG = "获取数据异常,请稍后重试";
    private static final Integer DELAY_MS = 50;
    private static final int MSG_LOAD_EPG = 1;
    private int tvId;
    private int loadingTvId;
    /**
     * Moves the previously requested date into epgDate before storing the new one, so epgDate
     * holds the date from the call before last; requestEpg compares against it to spot a repeat.
     */
    public void setRequestDate(String date) {
        this.setEpgDate(requestDate);
        this.requestDate = date;
    }

    /**
     * Does the same for the channel: loadingTvId takes the previous tvId, so after two loadDelayed
     * calls for channel 5 both fields are 5.
     */
    public void setTvId(int id) {
        this.setLoadingTvId(tvId);
        this.tvId = id;
    }

    public void setLoadingTvId(int tvId) {
        this.loadingTvId = tvId;
    }

    /**
     * Null falls back to 0, so listeners always receive a non-null code.
     */
    public void setErrorCode(Integer errorCode) {
        if (errorCode == null) {
            this.errorCode = DEFAULT_ERROR_CODE;
        } else {
            this.errorCode = errorCode;
        }
    }

    /**
     * Null falls back to the default prompt message.
     */
    public void setErrorMsg(String errorMsg) {
        if(errorMsg == null){
        	errorMsg = DEFAULT_ERROR_MSG;
        }
        this.errorMsg = errorMsg;
    }

    /**
     * EPG请求是否处于工作状态
     */
    private boolean loading;
    
    
    
    /**
     * EPG列表数据请求对应的监听实体
     */
    public static interface EpgListListener{
    	public static final int TYPE_ERROR = 1;
    	
    	/**
    	 * Receives a non-empty list whose entries carry flag 1, 2 or 3.
    	 */
    	public abstract void onEpgsLoaded(List<Epg> epgList,String epgDate);

        /**
         * Called when the request failed, threw or returned no programs; type is always TYPE_ERROR
         * here.
         */
        public abstract void onError(int type, Integer errorCode, String errorMsg);
    }
    
    /**
     * 请求观察者缓存
     */
    private List<EpgListListener> observers = new ArrayList<EpgListListener>();

	private String pendingRequestId;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that first
     * calls getInstance; Android's Handler throws if that thread has none.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == MSG_LOAD_EPG) {
                int tvId = msg.arg1;
                String date = (String) msg.obj;
                // Only the id travels in the message, so a fresh Tv carrying just that id is
                // rebuilt for the request.
                Tv tv = new Tv();
                tv.setId(tvId);
                requestEpg(tv, date);
			}else{
				Logs.e("un deal what");
			}
			
		};
	};
    
    /**
     * 添加监听到观察者缓存
     */
    public boolean addObserver(EpgListListener listener) {
        // Adding a listener that is already present changes nothing and still returns true; false
        // comes only from a null list.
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
    public boolean removeObserver(EpgListListener listener){
    // Also returns true when the listener was never registered.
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


	final Context context;

    private NetEpgManager epgManager;

    private NetSystemManager systemManager;

    private static volatile EpgListLoader instance;
	
    /**
     * Creates the single instance lazily; the context from the first call is kept and contexts
     * passed later are ignored.
     */
    public static synchronized EpgListLoader getInstance(Context context) {
        if (instance == null) {
            instance = new EpgListLoader(context);
        }
        return instance;
    }
	
	private EpgListLoader(Context context){
		this.context = context;
		epgManager = NetEpgManager.getInstance(context);
		systemManager = NetSystemManager.getInstance(context);
	}


	public void setEpgDate(String epgDate) {
		this.epgDate = epgDate;
	}
    
    /**
     * Debounces rapid calls: every queued load message is removed before a new one is posted 50 ms
     * out, so quickly switching channels sends a request only for the last one. The channel and
     * date recorded here are what isStale checks replies against.
     */
    public void loadDelayed(Tv tv,String date){
        while(handler != null && handler.hasMessages(MSG_LOAD_EPG)){
        	handler.removeMessages(MSG_LOAD_EPG);
        }
        if(handler !=null){ 
        	setTvId(tv.getId());setRequestDate(date);
            Message msg = handler.obtainMessage(MSG_LOAD_EPG);
            msg.arg1 = tv.getId();
            msg.obj = date;
            handler.sendMessageDelayed(msg, DELAY_MS);
        }
    }


    /**
     * Example: two loadDelayed calls for channel 5 and date D leave loadingTvId at 5 and epgDate
     * at D, so if the first load is still running the second is logged and skipped; another
     * channel or date starts a new request, whose onPrepare cancels the old one.
     */
    public void requestEpg(Tv tv, String epgDate) {
        if (tv != null && epgDate != null) {
            if (isLoading()) {
            	if(loadingTvId == tv.getId() && (this.epgDate==null || this.epgDate.equals(epgDate))){
            		Logs.i("is same type loading ");
            	}else{
            		Logs.i("not same type loading or not same date,cancel old and loading new");
            		startRequest(tv, epgDate);
            	}
            } else  {
                startRequest(tv, epgDate);
            } 
        } else {
            Logs.e("params is null");
        }
    }
    
    /**
     * 开始请求数据
     */
    private void startRequest(Tv tv, String epgDate) {
        // The error state is reset before fetching, so an empty successful reply reports code 0
        // with the default message.
        setLoading(true);
        setErrorCode(null);
        setErrorMsg(null);
        fetchEpgList(tv, epgDate,null);
    }
    
    /**
     * 获取epg列表数据,并进行基本处理
     */
    private void fetchEpgList(final Tv tv, final String epgDate, final String channelNum) {
        // channelNum is always null when called from startRequest.
        epgManager.getEpgList(tv, epgDate, null, null, channelNum, 10000, 10000,
				new GetEpgsListener() {

				      @Override
		                public void onPrepare(String requestId) {
		                    // Only one request is tracked: the earlier pending one is cancelled
		                    // through NetSystemManager before the new id replaces it.
		                    if (pendingRequestId != null) {
		                        systemManager.cancelReq(pendingRequestId);
		                    }
		                    pendingRequestId = requestId;
		                }
					@Override
					public void onFail(int errorCode) {
						pendingRequestId = null;
						// A stale reply notifies no one and leaves loading set; the reply to the
						// latest request is what clears it.
						if(isStale()){
	                   	 Logs.w("out request,wait next request");
	                    }else{
	                        setErrorCode(errorCode);
			                String errormsg = EpgPromptMsg.getFailMsg("typeList", errorCode);
			                setErrorMsg(errormsg);
			                notifyObservers(null,epgDate);
		                }
					}

					@Override
					public void onExection(Exception exception) {
						pendingRequestId = null;
						if(isStale()){
	                   	 Logs.w("out request,wait next request");
	                    }else{
	             	       setErrorCode(0);
	       	                setErrorMsg(DEFAULT_ERROR_MSG);
	       	                notifyObservers(null,epgDate);
	                    }						
					}

					// A reply is stale when its channel or date differs from the latest ones
					// recorded by loadDelayed; requestDate is read directly, so it has to be set
					// before a reply arrives.
					private boolean isStale() {
						 boolean isStale = false;
				        	boolean sameTv = tvId == tv.getId();
				        	boolean sameDate = requestDate.equals( epgDate);
				        	if(!sameDate || !sameTv){
				        		isStale = true;
				        	}
				        	if(isStale){
				        		Logs.e("SameType=" + sameTv+",SameDate"+ sameDate);
				        	}
						return isStale;
					}

					@Override
					public void onSuccess(List<Epg> epgs) {
						pendingRequestId = null;
						if(isStale()){
		                   	 Logs.w("out request,wait next request");
		                }else{
			                if (epgs != null && epgs.size() > 0) {
			                    //对列表进行整理分类,并更新数据
			                    int count = epgs.size();
			                    // Each program is flagged 3 if it starts after now, 2 if it has
			                    // started but ends after now, else 1. Example: at 20:30, a
			                    // 20:00–21:00 program gets 2, a 19:00–20:00 one gets 1, a 21:00
			                    // one gets 3.
			                    for (int i = 0; i < count; i++) {
			                        Epg epg = epgs.get(i);
			                        String valueStart = epg.getDate() + " " + epg.getStartTime();
			                        String valueEnd = epg.getDate() + " " + epg.getEndTime();
			                        // The current time comes from DateUtil.currentServerTimeMillis
			                        // and is read again for each program.
			                        Date nowTime = new Date(DateUtil.currentServerTimeMillis());
			                        boolean start = isAfterNow(valueStart, nowTime);
			                        if (!start) { //如果开始时间不在当前时间之后,则表明这个节目已经开始或结束
			                            if (isAfterNow(valueEnd, nowTime)) {
			                                epg.setFlag(2);//正在播放
			                            } else {
			                                epg.setFlag(1);//已经播放
			                            }
			                        } else {
			                            epg.setFlag(3);//稍后播放
			                        }
			                    }
			                   notifyObservers(epgs,epgDate);
			                }  else {
			                    // A null or empty list is reported as an error carrying the
			                    // defaults set in startRequest.
			                    notifyObservers(null,epgDate);
			                }
		                }
					}
				});
    }


	/**
     * 通知观察者,即完成数据获取
     */
    private void notifyObservers(List<Epg> epgs,String epgDate) {
        // Loading is cleared before any callback runs, so a listener may start a new load from
        // inside its callback.
        setLoading(false);
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                EpgListListener each = observers.get(i);
                if (epgs == null) {
                    each.onError(EpgListListener.TYPE_ERROR, errorCode, errorMsg);
                } else {
                    each.onEpgsLoaded(epgs,epgDate);
                }
            }
        } else {
            Logs.e("obsCache is null");
        }
    }
    
    
    /**
     * 根据设置的时间字符串,判断此时间是否在当前时间之后
     */
    private boolean isAfterNow(String date, Date now) {
        // A string that fails to parse gives false, so an unparseable start counts as already
        // started and an unparseable end as already over.
        boolean isAfter = false;
        Date dateA = parseDate(date, "yyyy-MM-dd HH:mm");
        if (dateA == null) {
            Logs.w("date is null");
        } else {
        
            if (now == null) {
                Logs.w("endTime is null");
                isAfter = true;
            } else {
                isAfter = dateA.after(now);
            }
        }
        return isAfter;
    }
    /**
     * A formatter is built per call, since SimpleDateFormat instances are not thread-safe; parse
     * errors are printed and null is returned.
     */
    private Date parseDate(String startStr, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(startStr);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

}
