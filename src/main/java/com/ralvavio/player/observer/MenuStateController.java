/*
 * Forwards a type and a visibility flag from setMenuState to each registered RecommendListener
 * through onAdBuffer, in registration order. getInstance builds the shared object on first use,
 * and the public constructor permits separate objects with their own lists. The registration hooks
 * are empty.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MenuStateController extends Subject<RecommendListener> {
    private static MenuStateController instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public MenuStateController() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static MenuStateController getInstance() {
        if (instance == null) {
            instance = new MenuStateController();
        }
        return instance;
    }

    @Override
    public void onRegistered(RecommendListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    public void setMenuState(int type, boolean visible) {
        for (RecommendListener listener : this.mObservers) {
            listener.onAdBuffer(type, visible);
        }
    }
}
