/*
 * Forwards ad detail events to every registered BufferListener: openAdLink passes its flag and
 * text to onAdDetailChanged, and setEnabled passes its flag to onAdDetailReturned. getInstance
 * lazily makes one shared object, and the public constructor allows other objects with their own
 * lists. The Subject hooks are empty, so registering and releasing only change the list.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdManager2 extends Subject<BufferListener> {
    private static AdManager2 instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public AdManager2() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    @Override
    public void onRegistered(BufferListener bufferListener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    public void openAdLink(boolean isEmpty, String infoText) {
        for (BufferListener listener : this.mObservers) {
            listener.onAdDetailChanged(isEmpty, infoText);
        }
    }

    public void setEnabled(boolean isVisible) {
        for (BufferListener listener : this.mObservers) {
            listener.onAdDetailReturned(isVisible);
        }
    }
}
