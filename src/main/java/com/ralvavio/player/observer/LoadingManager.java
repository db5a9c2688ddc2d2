/*
 * Fans playback lifecycle events out to every registered LoadingListener: showLoading and
 * hideLoading for the loading state, onPrepared with the FvMediaPlayer and its duration, onError
 * with two ints, and onCompletion at the end. getInstance creates the shared object on the first
 * call. The registration and unregistration hooks each write one info log line naming the listener
 * or the index.
 */
package com.ralvavio.player.observer;

import com.bravafen.fvmediaplayer.FvMediaPlayer;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoadingManager extends Subject<LoadingListener> {
    public static final int EVENT_1 = 1;
    public static final int EVENT_2 = 2;
    public static final int EVENT_3 = 3;
    public static final int EVENT_4 = 4;
    private static LoadingManager instance;
    protected final ArrayList<String> tags = new ArrayList();
    private Map cache;

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }

    public LoadingManager() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    @Override
    public void onRegistered(LoadingListener listener) {
        Logs.i("注册接受消息的类   " + listener);
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
        Logs.i("解注接受消息的类  " + index);
    }

    public void showLoading(int state, boolean active) {
        for (LoadingListener listener : this.mObservers) {
            listener.onPlayStateChanged(state, active);
        }
    }

    public void hideLoading() {
        for (LoadingListener listener : this.mObservers) {
            listener.onLoadingEnd();
        }
    }

    public void onCompletion() {
        for (LoadingListener listener : this.mObservers) {
            listener.onPlaybackCompleted();
        }
    }

    public void onPrepared(FvMediaPlayer player, int duration) {
        // Logs the duration and listener count once before the loop and again for each listener,
        // so three listeners give four log lines.
        Logs.i("外 视频准备完后通知各个页面的视频总时长   ：" + duration + "      size :" + this.mObservers.size());
        for (LoadingListener listener : this.mObservers) {
            Logs.i("视频准备完后，通知各个页面的视频总时长   ：" + duration);
            listener.onPlayerPrepared(player, duration);
        }
    }

    /**
     * current and total are passed through unchanged; nothing checks that current lies within
     * total.
     */
    public void onError(FvMediaPlayer player, int current, int total) {
        for (LoadingListener listener : this.mObservers) {
            listener.onPlayerError(player, current, total);
        }
    }
}
