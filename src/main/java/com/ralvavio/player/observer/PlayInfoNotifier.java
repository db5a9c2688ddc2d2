/*
 * Sends a type and a text from notifyInfo to each registered AdListener through onTitleUpdated.
 * getInstance lazily creates one shared object, and other objects made with the public constructor
 * keep separate lists. The Subject hooks are empty.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayInfoNotifier extends Subject<AdListener> {
    private static PlayInfoNotifier instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public PlayInfoNotifier() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static PlayInfoNotifier getInstance() {
        if (instance == null) {
            instance = new PlayInfoNotifier();
        }
        return instance;
    }

    @Override
    public void onRegistered(AdListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * Listeners must not register or unregister here during the callback, or the for-each loop
     * throws ConcurrentModificationException.
     */
    public void notifyInfo(int type, String text) {
        for (AdListener listener : this.mObservers) {
            listener.onTitleUpdated(type, text);
        }
    }
}
