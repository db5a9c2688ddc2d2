/*
 * Relays an int step to each registered PlayerStateListener through onPlaybillVisibility.
 * getInstance creates one shared object on the first call, and the public constructor permits
 * independent objects with their own listener lists. All three Subject hooks are empty, so
 * registering or releasing changes only mObservers.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerCommandManager extends Subject<PlayerStateListener> {
    /**
     * Steps come in signed pairs from 1 to 8, declared out of numeric order; notifyObservers checks
     * none of them, so any int reaches listeners.
     */
    public static final int STEP_1 = 1;
    public static final int STEP_NEG_1 = -1;
    public static final int STEP_2 = 2;
    public static final int STEP_NEG_2 = -2;
    public static final int STEP_6 = 6;
    public static final int STEP_NEG_6 = -6;
    public static final int STEP_3 = 3;
    public static final int STEP_NEG_3 = -3;
    public static final int STEP_4 = 4;
    public static final int STEP_NEG_4 = -4;
    public static final int STEP_7 = 7;
    public static final int STEP_NEG_7 = -7;
    public static final int STEP_5 = 5;
    public static final int STEP_NEG_5 = -5;
    public static final int STEP_8 = 8;
    public static final int STEP_NEG_8 = -8;
    private static PlayerCommandManager instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public PlayerCommandManager() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static PlayerCommandManager getInstance() {
        if (instance == null) {
            instance = new PlayerCommandManager();
        }
        return instance;
    }

    @Override
    public void onRegistered(PlayerStateListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * Calls listeners in registration order with the same step. The loop does not take Subject's
     * lock, so a listener that registers or unregisters on this object during the callback makes
     * the for-each loop throw ConcurrentModificationException.
     */
    public void notifyObservers(int step) {
        for (PlayerStateListener listener : this.mObservers) {
            listener.onPlaybillVisibility(step);
        }
    }
}
