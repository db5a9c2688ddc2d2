/*
 * Fetches the programs for a menu config's code with one VOD request and passes them, with that
 * config, to a single listener. There is no loading guard, so every call starts a request, and
 * each result carries the config it was requested for. Failure and exception both deliver null.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;
import com.zero.tools.debug.Logs;

import java.util.List;

public class VodProgramLoader{
    /**
     * One instance per process, built by the first getInstance call.
     */
    private static volatile VodProgramLoader instance = null;

    /**
     * Holds the list from the last successful response.
     */
    private List<VOD> programs;

    final Context context;
    /**
     * The callbacks call it without a null check, so set it before calling loadPrograms.
     */
    private VodProgramObserver listener;
    private NetVODManager vodManager;

    private VodProgramLoader(Context context) {
        this.context = context;
        vodManager = NetVODManager.getInstance(context);
    }
    public static synchronized VodProgramLoader getInstance(Context context) {
        if (instance == null) {
            instance = new VodProgramLoader(context);
        }
        return instance;
    }

    /**结果加载监听*/
    public void setListener(VodProgramObserver listener) {
        this.listener = listener;
    }

    public void loadPrograms(final MenueConfig config) {
        Logs.i("loadData:");
        vodManager.getVodTopicProgramList(config.getCode(), 1, 1000, 10000, 10000, new GetVodListCommonListener() {
            @Override
            public void onSuccess(List<VOD> vods, int total) {
                programs = vods;
                // The config is passed back so the listener can match overlapping results to their
                // menus.
                listener.onProgramsLoaded(config, programs);
            }

            // The request id is not stored, so cancelRequest needs an id from the caller or null.
            @Override
            public void onPrepare(String requestId) {
            }

            @Override
            public void onFail(int status) {
                // Failure gives null, the same as an exception, so the listener cannot tell the
                // two apart.
                listener.onProgramsLoaded(config, null);
            }

            @Override
            public void onExection(Exception e) {
                listener.onProgramsLoaded(config, null);
            }
        });
    }
    /**
     * Null cancels through the no-argument cancelReq; otherwise only the given request is
     * cancelled.
     */
    public void cancelRequest(String requestId){
        if(requestId == null){
            vodManager.cancelReq();
        }else{
            vodManager.cancelReq(requestId);
        }
    }
    /**
     *结果加载监听
     */
    public interface VodProgramObserver{
        void onProgramsLoaded(MenueConfig menueConfig, List<VOD> programs);
    }
}
