/*
 * Loads the hot channel list from NetSystemManager and, separately, fetches operator information
 * through NetBaseAppManager. startLoad sets the loading flag, clears the cached list and the
 * loaded marker, then issues one request. The request's listener stores a non-empty list and posts
 * MSG_SUCCESS, or posts MSG_FAILED, to a Handler, so the HotChannelCallback runs on the handler's
 * thread. The handler clears loading; on success it reports RESULT_LOADED with the list or
 * RESULT_EMPTY with null, and on failure it does not call the callback. The operator request has
 * its own callback and request id, and reports null on failure or exception.
 */
package com.ralvavio.formwork.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sh.bean.appbase.OperatorInfo;
import com.sh.service.appbase.callback.OperatorInfoListener;
import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.ralvavio.bean.HotChannel;
import com.ralvavio.service.callback.GetHotChannelListener;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.zero.tools.debug.Logs;

import java.util.Arrays;
import java.util.List;

public class HotChannelLoader {

    final Context context;
    private List<HotChannel> hotChannels;
    private boolean loading;

    public List<HotChannel> getHotChannels() {
        return hotChannels;
    }

    public void setHotChannels(List<HotChannel> hotChannels) {
        this.hotChannels = hotChannels;
    }


    public boolean isLoading() {
        return loading;
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    HotChannelCallback getCallback() {
        return callback;
    }

    public void setCallback(HotChannelCallback callback) {
        this.callback = callback;
    }

    /**
     * A one-element array holding whether the last response succeeded; startLoad resets it to
     * false and the handler sets it.
     */
    private boolean[] loaded = new boolean[1];


    private HotChannelCallback callback;
    /**
     * RESULT_LOADED only for a non-null, non-empty list; otherwise RESULT_EMPTY.
     */
    private int getResultCode(List<HotChannel> hotChannels) {
        int code = HotChannelCallback.RESULT_EMPTY;
        if (hotChannels != null && hotChannels.size() > 0) {
            code = HotChannelCallback.RESULT_LOADED;
        }

        return code;
    }

    private HotChannelLoader(final Context context) {
        this.context = context;
        systemManager = NetSystemManager.getInstance(context);

    }

    private static volatile HotChannelLoader instance;

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized HotChannelLoader getInstance(Context context) {
        if (instance == null) {
            instance = new HotChannelLoader(context);
        }
        return instance;
    }

    /**
     * Message codes the request listener posts to the handler below.
     */
    public static final int MSG_SUCCESS = 4;
    public static final int MSG_FAILED = 3;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * singleton, so the callback and the loading flag change happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SUCCESS:
                    loaded[0] = true;
                    break;
                case MSG_FAILED:
                    loaded[0] = false;
                    break;
                default:
                    Logs.w("un deal case" + msg.what);
                    break;
            }
            // Every branch clears loading, including the branch without a callback, so startLoad
            // can run again after any response.
            if (callback != null) {
                if (loaded[0]) {
                    int code = getResultCode(getHotChannels());
                    List<HotChannel> cacheChannels = null;
                    // onSuccess posts MSG_SUCCESS only for a non-empty list, so RESULT_EMPTY here
                    // needs the cached list to be cleared between the post and this handling, for
                    // example through setHotChannels.
                    switch (code) {
                        case HotChannelCallback.RESULT_EMPTY:
                            Logs.i("Loaded " + msg.what);
                            break;
                        case HotChannelCallback.RESULT_LOADED:
                            cacheChannels = getHotChannels();
                            break;
                        default:
                            break;
                    }
                    setLoading(false);
                    callback.onResult(code, cacheChannels);
                } else {
                    setLoading(false);
                    Logs.i("Loaded " + msg.what);
                }
            } else {
                setLoading(false);
                Logs.w("PlayRecordListener is null,please setPlayRecordListener");
            }

        }
    };


    private NetSystemManager systemManager;
    private String requestId;
    private NetBaseAppManager baseManager;
    private OperatorInfoCallback operatorCallback;

    /**
     * Calls made while a load is running are ignored, and the running request's result is the one
     * delivered.
     */
    public void startLoad() {
        if (loading) {
            Logs.i("is Loading playRecord");
        } else {
            setLoading(true);
            setHotChannels(null);
            // Resetting the marker ensures a stale true from the previous load cannot carry into
            // this one.
            Arrays.fill(loaded, false);

            requestHotChannels();
        }

    }

    private void requestHotChannels() {
        systemManager.getHotChannelList(10000, 10000, new GetHotChannelListener() {

            @Override
            public void onPrepare(String requestId) {
                // When a new id arrives while an older one is still stored, the older request is
                // cancelled before the new id is kept.
                if (HotChannelLoader.this.requestId != null) {
                    systemManager.cancelReq(HotChannelLoader.this.requestId);
                }
                HotChannelLoader.this.requestId = requestId;
            }

            @Override
            public void onFail(int retCode) {
                HotChannelLoader.this.requestId = null;
                handler.sendEmptyMessage(MSG_FAILED);
            }

            @Override
            public void onExection(Exception e) {
                HotChannelLoader.this.requestId = null;
                handler.sendEmptyMessage(MSG_FAILED);
            }

            @Override
            public void onSuccess(List<HotChannel> hotChannelList) {
                HotChannelLoader.this.requestId = null;
                // A null or empty list is reported as MSG_FAILED, not as an empty success.
                if (hotChannelList != null && hotChannelList.size() > 0) {
                    setHotChannels(hotChannelList);
                    handler.sendEmptyMessage(MSG_SUCCESS);
                } else {
                    handler.sendEmptyMessage(MSG_FAILED);
                }
            }
        });
    }

    public static interface HotChannelCallback {
        static final int RESULT_EMPTY = 0;
        static final int RESULT_LOADED = 1;

        public void onResult(int resultCode, List<HotChannel> hotChannels);
    }

    public static interface OperatorInfoCallback {
        public void onOperatorInfo(OperatorInfo operatorInfo);
    }

    public void setOperatorCallback(OperatorInfoCallback callback) {
        this.operatorCallback = callback;
    }

    private String operatorRequestId;

    /**
     * baseManager is created on the first call from the context passed here, not the loader's own
     * context, and is reused afterwards; a still-pending operator request is cancelled in
     * onPrepare once the new request's id arrives.
     */
    public void requestOperatorInfo(Context context, String appid) {
        if (baseManager == null) {
            baseManager = NetBaseAppManager.getInstance(context);
        }
        baseManager.operatorInfo(appid, 10000, 10000, new OperatorInfoListener() {

            @Override
            public void onSuccess(OperatorInfo operatorInfo) {
                operatorRequestId = null;
                if (operatorCallback != null) {
                    operatorCallback.onOperatorInfo(operatorInfo);
                }
            }

            @Override
            public void onPrepare(String requestId) {
                if (operatorRequestId != null) {
                    baseManager.cancelReq(operatorRequestId);
                }
                operatorRequestId = requestId;
            }

            @Override
            public void onExection(Exception e) {
                // Exception and failure both deliver null, so the callback cannot tell them apart
                // or see the return code.
                operatorRequestId = null;
                if (operatorCallback != null) {
                    operatorCallback.onOperatorInfo(null);
                }
            }

            @Override
            public void onFail(int retCode) {
                operatorRequestId = null;
                if (operatorCallback != null) {
                    operatorCallback.onOperatorInfo(null);
                }
            }
        });
    }

    ;

}
