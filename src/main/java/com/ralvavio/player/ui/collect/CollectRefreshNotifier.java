package com.ralvavio.player.ui.collect;

import com.ralvavio.player.observer.Subject;

/**
 * Tells the screens that show favourites that the favourite lists were reloaded from the server.
 */
public class CollectRefreshNotifier extends Subject<CollectRefreshNotifier.RefreshListener> {
    private static CollectRefreshNotifier instance;

    public interface RefreshListener {
        void onCollectRefresh();
    }

    public static synchronized CollectRefreshNotifier getInstance() {
        if (instance == null) {
            instance = new CollectRefreshNotifier();
        }
        return instance;
    }

    @Override
    public void onRegistered(RefreshListener listener) {
    }

    @Override
    public void onUnregistered(int index) {
    }

    @Override
    public void onUnregisterAll() {
    }

    public void refresh() {
        synchronized (mObservers) {
            for (RefreshListener listener : mObservers) {
                listener.onCollectRefresh();
            }
        }
    }
}
