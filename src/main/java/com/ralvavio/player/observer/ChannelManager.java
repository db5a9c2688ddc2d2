/*
 * Relays a signed seek step to each registered PlayerEventListener through
 * updateControlVisibility. The SEEK constants pair 1 to 3 with their negatives, but notifySeek
 * does not check the step, so any int reaches listeners. getInstance creates one shared object on
 * the first call, and the Subject hooks are empty.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelManager extends Subject<PlayerEventListener> {
    public static final int SEEK_1 = 1;
    public static final int SEEK_NEG_1 = -1;
    public static final int SEEK_2 = 2;
    public static final int SEEK_NEG_2 = -2;
    public static final int SEEK_3 = 3;
    public static final int SEEK_NEG_3 = -3;
    private static ChannelManager instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public ChannelManager() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            instance = new ChannelManager();
        }
        return instance;
    }

    @Override
    public void onRegistered(PlayerEventListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * Calls listeners in registration order, each with the same step.
     */
    public void notifySeek(int step) {
        for (PlayerEventListener listener : this.mObservers) {
            listener.updateControlVisibility(step);
        }
    }
}
