/*
 * Passes a type code and a data string to every registered DurationListener through
 * onPlaybackEvent, in registration order. getInstance makes one shared object on the first call,
 * while the public constructor lets other objects keep their own listener lists. All three Subject
 * hooks are empty, so registration has no side effects beyond the list.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelSwitcher extends Subject<DurationListener> {
    /**
     * Type codes for notifyChange, which forwards any int without checking it against them.
     */
    public static final int DATA_TYPE_1 = 1;
    public static final int DATA_TYPE_2 = 2;
    public static final int DATA_TYPE_3 = 3;
    private static ChannelSwitcher instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public ChannelSwitcher() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static ChannelSwitcher getInstance() {
        if (instance == null) {
            instance = new ChannelSwitcher();
        }
        return instance;
    }

    @Override
    public void onRegistered(DurationListener durationListener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * A null data string is forwarded to listeners as is.
     */
    public void notifyChange(int type, String data) {
        for (DurationListener listener : this.mObservers) {
            listener.onPlaybackEvent(type, data);
        }
    }
}
