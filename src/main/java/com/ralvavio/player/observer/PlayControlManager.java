/*
 * Sends play-state codes to the PlayStatusListener observers that the Subject base class holds,
 * through one instance created on first use. notifyState passes any int through unchanged, so the
 * STATE_ constants are the values listeners should expect, not a set the code checks.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;

/**
 * Tells the player screens the play state: 2 play, 3 pause, 5 stop, 7 subscribe, 8 network,
 * 9 login.
 */
public class PlayControlManager extends Subject<PlayStatusListener> {
    /**
     * The codes skip 1, 4 and 6. Renumbering one changes what every listener receives for that
     * state.
     */
    public static final int STATE_PLAY = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_STOP = 5;
    public static final int STATE_SUBSCRIBE = 7;
    public static final int STATE_NETWORK = 8;
    public static final int STATE_LOGIN = 9;
    private static PlayControlManager instance;
    protected final ArrayList<String> tags = new ArrayList<String>();

    public static PlayControlManager getInstance() {
        if (instance == null) {
            instance = new PlayControlManager();
        }
        return instance;
    }

    @Override
    public void onRegistered(PlayStatusListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * The state goes to every listener in registration order, unchecked.
     */
    public void notifyState(int state) {
        for (PlayStatusListener listener : this.mObservers) {
            listener.onPlayerStateChanged(state);
        }
    }
}
