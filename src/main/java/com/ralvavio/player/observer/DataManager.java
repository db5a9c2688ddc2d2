/*
 * Sends a key code to each registered ControlListener through onDragProgress. getInstance lazily
 * creates one shared object, and the Subject hooks are empty.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataManager extends Subject<ControlListener> {
    private static DataManager instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public DataManager() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    @Override
    public void onRegistered(ControlListener controlListener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * Every listener is called even if an earlier one returns true; the returned booleans are
     * ignored and nothing is returned to the caller.
     */
    public void seek(int keyCode) {
        for (ControlListener listener : this.mObservers) {
            listener.onDragProgress(keyCode);
        }
    }
}
