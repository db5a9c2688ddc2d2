/*
 * Fetches the TV group list over the network and fans it out to registered listeners. loadTvGroups
 * ignores calls while a request is outstanding, resets the error fields and issues one request.
 * Each callback ends in notifyTvGroups, which clears the loading flag and sends either the groups
 * or a failure built from the stored error code and message. A token from onPrepare identifies the
 * request in flight so that a newer request can cancel an older one.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.TvGroup;
import com.ralvavio.service.callback.GetTvGroupsListener;
import com.ralvavio.service.message.EpgPromptMsg;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.ralvavio.service.net.impl.NetTvGroupManager;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

public class TvGroupController {

    /**
     * Token of the request in flight, set to null once any result arrives.
     */
    private String requestToken;
    private List<TvGroupListener> observers;
    final Context context;
    private Integer errorCode;
    private String errorMessage;
    private boolean loading;
    private NetTvGroupManager tvGroupManager;
    private NetSystemManager systemManager;

    private static volatile TvGroupController instance;

    private static final String zeroNetErrorMessage = "获取数据异常,请稍后重试";
    private static final Integer zero = 0;


    private TvGroupController(Context context) {
        observers = new ArrayList<>();
        this.context = context;
        tvGroupManager = NetTvGroupManager.getInstance(context);
        systemManager = NetSystemManager.getInstance(context);
    }

    public static synchronized TvGroupController getInstance(Context context) {
        if (instance == null) {
            instance = new TvGroupController(context);
        }
        return instance;
    }

    public void setErrorCode(Integer code) {
        if (code == null) {
            this.errorCode = zero;
        } else {
            this.errorCode = code;
        }
    }

    public void setErrorMessage(String message) {
        // A null message falls back to the generic network-error text, so after loadTvGroups
        // listeners always receive non-null text.
        this.errorMessage = message == null ? zeroNetErrorMessage : message;
    }

    void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    /**
     * A listener already present is not added again but still yields true.
     */
    public boolean addObserver(TvGroupListener listener) {
        boolean result;
        if (observers != null) {
            if (observers.contains(listener)) {
                result = true;
                Logs.i("observerCache has contain " + listener + " observer");
            } else {
                result = observers.add(listener);
            }
        } else {
            result = false;
            Logs.w("observerCache is null");
        }
        return result;
    }

    public boolean removeObserver(TvGroupListener listener) {
        // Removing a listener that was never added still yields true.
        boolean result = true;
        if (observers != null) {
            if (observers.contains(listener)) {
                result = observers.remove(listener);
            } else {
                Logs.i("observerCache has contain this observer " + listener);
            }
        } else {
            Logs.w("observerCache is null");
        }
        return result;
    }

    public void loadTvGroups() {
        if (loading) {
            Logs.i("is Loading");
        } else {
            setLoading(true);
            setErrorCode(null);
            setErrorMessage(null);
            requestTvGroups();
        }
    }

    private void requestTvGroups() {
        tvGroupManager.getTvGroupList(10000, 10000, new GetTvGroupsListener() {
            @Override
            public void onPrepare(String token) {
                // Any earlier token is cancelled through the system manager before the new one is
                // stored.
                if (requestToken != null) {
                    systemManager.cancelReq(requestToken);
                }
                requestToken = token;
            }

            @Override
            public void onFail(int processCode) {
                requestToken = null;
                setErrorCode(processCode);
                // The message is looked up by the "typeList" key and the code; setErrorMessage
                // turns a null lookup into the generic text.
                String failMsg = EpgPromptMsg.getFailMsg("typeList", processCode);
                setErrorMessage(failMsg);
                notifyTvGroups(null);
            }

            @Override
            public void onExection(Exception e) {
                requestToken = null;
                setErrorMessage(zeroNetErrorMessage);
                // Exceptions are reported with code -9 and the generic text.
                setErrorCode(-9);
                notifyTvGroups(null);
            }

            @Override
            public void onSuccess(List<TvGroup> tvGroups) {
                requestToken = null;
                // A null tvGroups would be reported as a failure with the values reset by
                // loadTvGroups: code 0 and the generic text.
                notifyTvGroups(tvGroups);
            }
        });
    }

    private void notifyTvGroups(List<TvGroup> data) {
        // Loading is cleared before listeners run, so a listener may call loadTvGroups again from
        // its callback.
        setLoading(false);
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                TvGroupListener observer = observers.get(i);
                if (data == null) {
                    observer.onTvGroupsFailed(TvGroupListener.DEFAULT_ERROR_CODE, errorCode, errorMessage);
                } else {
                    observer.onTvGroupsLoaded(data);
                }
            }
        } else {
            Logs.e("obsCache is null");
        }
    }

    public interface TvGroupListener {

        /**
         * Passed as the first failure argument for every failure from this controller.
         */
        int DEFAULT_ERROR_CODE = 1;

        void onTvGroupsLoaded(List<TvGroup> groups);

        void onTvGroupsFailed(int error, Integer errorCode, String errorMessage);
    }
}
