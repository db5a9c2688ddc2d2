/*
 * Notifies each registered ProgressListener either that favorites changed (refresh, which calls
 * onFavoriteUpdated) or of a boolean state (setCollected, which calls onCollectStateChanged). One
 * shared object comes from getInstance and is created on the first call. Besides Subject's
 * listener list, it owns a tags list and a cache map. clearCache empties only the map and leaves
 * listeners and tags in place.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelListener extends Subject<ProgressListener> {
    private static ChannelListener instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public ChannelListener() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static ChannelListener getInstance() {
        if (instance == null) {
            instance = new ChannelListener();
        }
        return instance;
    }

    public void clearCache() {
        this.cache.clear();
    }

    @Override
    public void onRegistered(ProgressListener listener) {
    }

    /**
     * Runs inside Subject.release after the listener list is cleared, so tags and cache are
     * emptied along with it.
     */
    @Override
    public void onUnregisterAll() {
        this.tags.clear();
        this.cache.clear();
    }

    @Override
    public void onUnregistered(int index) {
    }

    public void refresh() {
        for (ProgressListener listener : this.mObservers) {
            listener.onFavoriteUpdated();
        }
    }

    public void setCollected(boolean loggedIn) {
        for (ProgressListener listener : this.mObservers) {
            listener.onCollectStateChanged(loggedIn);
        }
    }
}
