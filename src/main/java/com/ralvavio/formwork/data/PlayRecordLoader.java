/*
 * Loads play records in two chained VOD requests and hands the result to one listener through a
 * Handler. loadPlayRecords sets loading, clears the stored records and requests a topic list. When
 * that list is non-empty, the first topic's code is used to request its program list. Every
 * success, failure or exception path posts MSG_LOAD_DONE. The handler then clears loading and
 * passes getPlayRecords to the listener, and that value is null unless the program list came back
 * non-empty with a positive total.
 */
package com.ralvavio.formwork.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.message.VodPromptMsg;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;
import com.zero.tools.debug.Logs;

import java.util.List;

/**
 *播放记录加载类
 */
public class PlayRecordLoader {
    /**
     * One instance per process, built by the first getInstance call.
     */
    private static volatile PlayRecordLoader instance = null;
    /**
     * Sent for every outcome; it marks the end of a load, not its success.
     */
    public static final int MSG_LOAD_DONE = 1;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        // The no-argument Handler constructor binds to the looper of the thread that first calls
        // getInstance, so the listener runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            // Loading is cleared even without a listener, so a later loadPlayRecords runs again.
            setLoading(false);
            if(listener != null){
                switch (msg.what){
                    case MSG_LOAD_DONE:
                        // Receives null after any failure or empty result, so the listener must
                        // handle null.
                        listener.onPlayRecordsLoaded(getPlayRecords());
                        break;
                    default:
                        Logs.w("un deal case" + msg.what);
                        break;
                }
            }else{
                Logs.w("mListener is null,please setmPlayRecordListener");
            }
        }
    };
    /**
     * Id of the topic-list request in flight, cancelled by the next topic onPrepare.
     */
    private String topicRequestId;
    /**
     * Id of the program-list request in flight, cancelled by the next program onPrepare and
     * cleared on every completion.
     */
    private String programRequestId;

    /**
     * Guards loadPlayRecords against overlapping loads; only the handler clears it.
     */
    private boolean loading;
    private List<VOD> playRecords;
    private NetVODManager vodManager;
    final Context context;
    private PlayRecordLoader(Context context) {
        this.context = context;
        vodManager = NetVODManager.getInstance(context);
    }
    public static synchronized PlayRecordLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PlayRecordLoader(context);
        }
        return instance;
    }
    List<VOD> getPlayRecords() {
        return playRecords;
    }
    void setPlayRecords(List<VOD> playRecords) {
        this.playRecords = playRecords;
    }
    public boolean isLoading() {
        return loading;
    }
    void setLoading(boolean loading) {
        this.loading = loading;
    }
    public PlayRecordObserver getListener() {
        return listener;
    }
    public void setListener(PlayRecordObserver listener) {
        this.listener = listener;
    }

    /**
     * A single listener; setListener replaces the previous one.
     */
    private PlayRecordObserver listener;

    /**
     * 加载播放纪录
     */
    public void loadPlayRecords(){
        // While a load runs, the call is dropped, and the listener gets only the running load's
        // result.
        if(loading){
            Logs.i("is Loading playRecord");
        }else{
            loading = true;
            // Cleared first, so a load that fails reports null rather than the previous records.
            setPlayRecords(null);
            requestTopicList();
        }
    }
    private void requestTopicList() {
        vodManager.getVodTopicList(10000, 10000, "2",
                null, null, null, new GetVodListCommonListener() {
                    @Override
                    public void onSuccess(List<VOD> vods, int total) {
                        // Only the first topic is used; the rest of the list is ignored.
                        if(vods != null && vods.size()>0){
                            VOD vod = vods.get(0);
                            requestTopicProgramList(vod);
                        }else{
                            // An empty or null topic list ends the load with no records.
                            handler.sendEmptyMessage(MSG_LOAD_DONE);
                        }
                    }

                    @Override
                    public void onPrepare(String requestId) {
                        // Cancels a still-tracked earlier topic request before tracking the new
                        // one.
                        if(topicRequestId != null){
                            vodManager.cancelReq(topicRequestId);
                        }
                        topicRequestId = requestId;
                    }

                    @Override
                    public void onFail(int status) {
                        topicRequestId = null;
                        handler.sendEmptyMessage(MSG_LOAD_DONE);
                        Logs.w(VodPromptMsg.getFailMsg("topicList", status));
                    }

                    @Override
                    public void onExection(Exception e) {
                        topicRequestId = null;
                        handler.sendEmptyMessage(MSG_LOAD_DONE);
                        Logs.w("获取首页轮播图异常");
                    }
                });
    }
    private void requestTopicProgramList(VOD vod) {
        vodManager.getVodTopicProgramList(vod.getTopicCode(), 1, 10, 10000,
                10000, new GetVodListCommonListener() {
                    @Override
                    public void onSuccess(List<VOD> vods, int total) {
                        programRequestId = null;
                        Logs.i("测试数据轮播图数据  onSucess ,count = " + total);
                        // Records are kept only when both checks pass; for example, 3 items with
                        // total 0 leave them null.
                        if(vods != null && !vods.isEmpty() && total > 0){
                            setPlayRecords(vods);
                        }
                        // Posted whether or not records were stored, so the listener is always
                        // told.
                        handler.sendEmptyMessage(MSG_LOAD_DONE);
                    }

                    @Override
                    public void onPrepare(String requestId) {
                        if(programRequestId != null){
                            vodManager.cancelReq(programRequestId);
                        }
                        programRequestId = requestId;
                    }

                    @Override
                    public void onFail(int status) {
                        programRequestId = null;
                        Logs.i("测试数据轮播图数据 " + status);
                        handler.sendEmptyMessage(MSG_LOAD_DONE);
                    }

                    @Override
                    public void onExection(Exception e) {
                        programRequestId = null;
                        handler.sendEmptyMessage(MSG_LOAD_DONE);
                        Logs.i("测试数据轮播图数据" +  e.getLocalizedMessage());
                    }
                });
    }

    /**
     *播放记录加载监听者
     */
    public interface PlayRecordObserver{
        /**
         * Called once per finished load, with null when nothing was loaded.
         */
        void onPlayRecordsLoaded(List<VOD> playRecords);
    }
}
