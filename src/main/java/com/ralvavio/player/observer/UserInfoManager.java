package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The constructor is public, so each new object has its own listener list; setAdShowing reaches
 * only listeners registered on that same object.
 */
public class UserInfoManager extends Subject<PlayEventListener> {
    private static UserInfoManager instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public UserInfoManager() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    @Override
    public void onRegistered(PlayEventListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * Listeners run in registration order.
     */
    public void setAdShowing(boolean enabled) {
        for (PlayEventListener listener : this.mObservers) {
            listener.onAdStateChanged(enabled);
        }
    }
}
