/*
 * Forwards each key code and Android KeyEvent from dispatchKey to every registered
 * FullScreenListener through onKeyEvent, in registration order. getInstance creates the shared
 * object on the first call, and the Subject hooks are empty. The callback returns nothing, so
 * every listener sees every key and none can stop the others.
 */
package com.ralvavio.player.observer;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerKeyManager extends Subject<FullScreenListener> {
    private static PlayerKeyManager instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public PlayerKeyManager() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static PlayerKeyManager getInstance() {
        if (instance == null) {
            instance = new PlayerKeyManager();
        }
        return instance;
    }

    @Override
    public void onRegistered(FullScreenListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    public void dispatchKey(int keyCode, KeyEvent event) {
        for (FullScreenListener listener : this.mObservers) {
            listener.onKeyEvent(keyCode, event);
        }
    }
}
