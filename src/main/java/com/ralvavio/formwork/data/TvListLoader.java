/*
 * Loads the channel list for a TvGroup and look-back flag and reports the result to registered
 * observers. loadTvs records the latest type and flag, then replaces any queued MSG_TV_LOAD with a
 * new one delayed 1 ms, so a burst of calls collapses into the last. handleLoad starts a request
 * unless one with the same type and flag is already loading. Each response is checked against
 * lastType and lookBackFlag, the latest requested values. Stale responses are dropped, and current
 * ones are stored and broadcast by onTvListLoaded, which clears loading. Through updateType,
 * groupType always lags one loadTvs call behind lastType.
 */
package com.ralvavio.formwork.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.service.callback.GetTvsListener;
import com.ralvavio.service.message.EpgPromptMsg;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.ralvavio.service.net.impl.NetTvManager;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视列表加载类
 */
public class TvListLoader{
    /**
     * One instance per process, built by the first getInstance call.
     */
    private static volatile TvListLoader instance = null;
    private static final int MSG_TV_LOAD = 1;
    private static final String DEFAULT_ERROR_MSG = "获取数据异常,请稍后重试";
    /**
     * Stored when setErrorCode gets null, which startLoad does before each request.
     */
    private static final Integer DEFAULT_ERROR_CODE = 0;
    /**
     * 通过消息合并短时间内重复的加载请求
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        // The bundle carries the group and flag captured when loadTvs posted the message.
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_TV_LOAD){
                Bundle data = msg.getData();
                // Read from the bundle rather than the fields, so each message handles the
                // arguments it was posted with.
                int lookBackFlag = data.getInt("lookBackFlag");
                TvGroup tvGroup = (TvGroup) data.getSerializable("tvGroup");
                handleLoad(tvGroup, lookBackFlag);
            }else{
                Logs.e("un deal what");
            }
        }
    };

    private NetTvManager tvManager;
    private NetSystemManager systemManager;
    final Context context;
    private List<TvListObserver> observers = new ArrayList<>();


    private boolean loading;
    /**
     * Id of the tracked list request, cancelled by the next onPrepare.
     */
    private String requestId;

    /**
     * Type of the previous loadTvs call, 0 until the second call; after loads of type 3 then 5 it
     * holds 3.
     */
    private int groupType;
    /**
     * Type of the latest loadTvs call; after loads of type 3 then 5 it holds 5.
     */
    private int lastType;
    /**
     * Look-back flag of the latest loadTvs call; the stale check compares responses against it.
     */
    private int lookBackFlag;
    /**
     * Flag of the request that startLoad last started; handleLoad compares new requests against
     * it.
     */
    private int loadingFlag;

    /**
     * Passed to observers on failure; startLoad resets it to 0 and the default message.
     */
    private Integer errorCode;
    private String errorMsg;

    private List<Tv> tvs;

    private TvListLoader(Context context) {
        this.context = context;
        tvManager = NetTvManager.getInstance(context);
        systemManager = NetSystemManager.getInstance(context);
    }

    public static synchronized TvListLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TvListLoader(context);
        }
        return instance;
    }

    /** 更新频道类型 */
    public void setGroupType(int type){
        groupType = type;
    }
    /**
     * Moves the previous latest type into groupType before recording the new one.
     */
    public void updateType(int type){
        setGroupType(lastType);
        lastType = type;
    }

    public void setErrorCode(Integer code){
        if(code == null){
            errorCode = DEFAULT_ERROR_CODE;
        }else{
            errorCode = code;
        }
    }
    public void setErrorMsg(String msg){
        // Null falls back to the default message.
        errorMsg = msg == null ? DEFAULT_ERROR_MSG : msg;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }
    public List<Tv> getTvs() {
        return tvs;
    }
    public void setTvs(List<Tv> tvs) {
        this.tvs = tvs;
    }
    public int getLookBackFlag() {
        return lookBackFlag;
    }
    public void setLookBackFlag(int lookBackFlag) {
        this.lookBackFlag = lookBackFlag;
    }

    /** 加载结果监听*/
    public boolean addObserver(TvListObserver observer) {
        // Returns true when the observer is already registered, so registering twice is not an
        // error.
        boolean result;
        if (observers != null) {
            if(observers.contains(observer)){
                result = true;
                Logs.i("observerCache has contain " + observer + " observer");
            }else{
                result = observers.add(observer);
            }
        } else {
            result = false;
            Logs.w("observerCache is null");
        }
        return result;
    }
    public boolean removeObserver(TvListObserver observer) {
        // Returns true also when the observer was not registered.
        boolean result = true;
        if (observers != null) {
            if(observers.contains(observer)){
                result = observers.remove(observer);
            }else{
                Logs.i("observerCache has contain this observer " + observer);
            }
        } else {
            Logs.w("observerCache is null");
        }
        return result;
    }

    /**
     * 频道加载
     */
    public void loadTvs(TvGroup tvGroup, int lookBackFlag){
        // The fields change at once, before the handler runs, so responses from older requests
        // already count as stale.
        updateType(tvGroup.getType());
        setLookBackFlag(lookBackFlag);
        // Removes every queued load; the new message is posted 1 ms later, so three calls in one
        // handler turn dispatch only the third call's group.
        while (handler != null && handler.hasMessages(MSG_TV_LOAD)){
            handler.removeMessages(MSG_TV_LOAD);
        }
        if(handler != null){
            Message message = handler.obtainMessage(MSG_TV_LOAD);
            Bundle bundle = new Bundle();
            bundle.putInt("lookBackFlag", lookBackFlag);
            bundle.putSerializable("tvGroup", tvGroup);
            message.setData(bundle);
            handler.sendMessageDelayed(message, 1);
        }
    }

    /**
     * 处理加载请求
     */
    private void handleLoad(TvGroup tvGroup, int lookBackFlag) {
        // groupType here is the previous request's type. A load with a different type or look-back
        // flag starts a new request, and its onPrepare cancels the tracked one. Other loads are
        // dropped while one is running.
        if(loading){
            /*已开始加载 且类型不相同则重新加载*/
            if(groupType != tvGroup.getType() || lookBackFlag != loadingFlag){
                Logs.i("not same type loading,cancel old and loading new");
                // For example, while type 3 with flag 0 is loading, a load of type 5 gets here
                // because groupType 3 differs from 5.
                startLoad(tvGroup, lookBackFlag);
            }else{
                Logs.i("is same type loading ");
            }
        }else{
            startLoad(tvGroup, lookBackFlag);
        }
    }

    /**
     * 开始加载
     */
    private void startLoad(TvGroup tvGroup, int lookBackFlag) {
        // loadingFlag records this flag so that handleLoad can tell a repeated request from a new
        // one.
        setLoading(true);
        loadingFlag = lookBackFlag;
        // Both error fields go back to defaults, so a later failure reports only its own values.
        setErrorCode(null);
        setErrorMsg(null);
        requestTvList(tvGroup, lookBackFlag, null);
    }

    private void requestTvList(final TvGroup group, final int lookBackFlag, String sortCode) {
        // startLoad always passes a null sortCode.
        tvManager.getTvList(group.getType(), lookBackFlag, sortCode,
                null, 10000, 10000,
                new GetTvsListener() {

                    @Override
                    public void onPrepare(String requestId) {
                        // A still-tracked earlier request is cancelled through systemManager
                        // before the new id is stored.
                        if (TvListLoader.this.requestId != null) {
                            systemManager.cancelReq(TvListLoader.this.requestId);
                        }
                        TvListLoader.this.requestId = requestId;
                    }

                    // A result counts as stale when a type has been set before and its group or
                    // look-back flag no longer matches the latest request. Stale results are
                    // dropped without notifying, and loading stays true.
                    private boolean isStaleRequest(){
                        /*是否过时请求*/
                        return groupType != 0 && (group.getType() != lastType || lookBackFlag != getLookBackFlag());
                    }

                    @Override
                    public void onSuccess(List<Tv> tvs) {
                        requestId = null;
                        // A type-3 response arriving after loadTvs(type 5) is dropped, because
                        // groupType is non-zero and 3 differs from lastType 5; on the first load
                        // groupType is 0, so nothing is stale.
                        if(isStaleRequest()){
                            Logs.w("out request,wait next request");
                        }else{
                            // Stored before notifying, so getTvs returns the new list during
                            // observer callbacks.
                            setTvs(tvs);
                            onTvListLoaded(tvs, group);
                        }
                    }

                    @Override
                    public void onFail(int failStatus) {
                        requestId = null;
                        if(isStaleRequest()){
                            Logs.w("out request,wait next request");
                        }else{
                            // The fail status is kept, and the prompt text comes from EpgPromptMsg
                            // for the "typeList" request.
                            setErrorCode(failStatus);
                            String errorMsg = EpgPromptMsg.getFailMsg("typeList", failStatus);
                            setErrorMsg(errorMsg);
                            onTvListLoaded(null, group);
                        }
                    }

                    @Override
                    public void onExection(Exception e) {
                        // Set before the stale check, so even a dropped exception overwrites
                        // errorCode with -9.
                        setErrorCode(-9);
                        requestId = null;
                        if(isStaleRequest()){
                            Logs.w("out request,wait next request");
                        }else{
                            setErrorMsg(DEFAULT_ERROR_MSG);
                            onTvListLoaded(null, group);
                        }
                    }
                });
    }

    /**
     * Clears loading, then treats a null list as failure, giving observers the stored errorCode
     * and errorMsg.
     */
    private void onTvListLoaded(List<Tv> tvs, TvGroup tvGroup) {
        setLoading(false);
        TvListObserver obs;
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                obs = observers.get(i);
                if(tvs == null){
                    obs.onTvListError(TvListObserver.FAIL_TYPE, errorCode, errorMsg, tvGroup);
                }else{
                    obs.onTvListLoaded(tvs, tvGroup);
                }
            }
        } else {
            Logs.e("obsCache is null");
        }
    }

    /**
     * Calls the no-argument cancelReq only; loading and requestId keep their values.
     */
    public void cancelRequest(){
        if(systemManager != null){
            systemManager.cancelReq();
        }
    }

    public interface TvListObserver{
        /**
         * The only error type this loader passes to onTvListError.
         */
        int FAIL_TYPE = 1;
        void onTvListLoaded(List<Tv> tvs, TvGroup tvGroup);

        /**
         * 加载失败回调
         * @param loadErrorType FAIL_TYPE
         */
        void onTvListError(int loadErrorType, Integer errorCode, String errorMsg, TvGroup tvGroup);
    }

}
