/*
 * Keeps one shared list of listeners behind a lazily made singleton and passes each network-type
 * change to all of them. Registration and removal lock the instance. notifyNetworkType copies the
 * list under the lock and calls listeners outside it, so a listener can unregister itself during a
 * callback without breaking the loop.
 */
package com.ralvavio.formwork.broadcast.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 把系统广播(网络变化)转给注册的监听者
 */
public class BroadcastObservable {

    private static BroadcastObservable instance;
    private final List<BroadcastListener> listeners = new ArrayList<BroadcastListener>();

    public static synchronized BroadcastObservable getInstance() {
        if (instance == null) {
            instance = new BroadcastObservable();
        }
        return instance;
    }

    public synchronized void registerObserver(BroadcastListener listener) {
        // Null and repeated listeners are ignored, so registering twice still gives one callback
        // per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterObserver(BroadcastListener listener) {
        listeners.remove(listener);
    }

    public void notifyNetworkType(int type) {
        List<BroadcastListener> copy;
        synchronized (this) {
            copy = new ArrayList<BroadcastListener>(listeners);
        }
        for (BroadcastListener listener : copy) {
            listener.onNetworkType(type);
        }
    }
}
