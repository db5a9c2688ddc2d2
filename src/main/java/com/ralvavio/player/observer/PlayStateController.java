/*
 * Forwards an int from setState to every registered IntEventListener through onSeriesSelected.
 * getInstance creates the shared object on the first call. Unlike most sibling subjects, it has no
 * cache map, and its Subject hooks are empty.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;

public class PlayStateController extends Subject<IntEventListener> {
    private static PlayStateController instance;
    protected final ArrayList<String> tags = new ArrayList<String>();

    public static PlayStateController getInstance() {
        if (instance == null) {
            instance = new PlayStateController();
        }
        return instance;
    }

    @Override
    public void onRegistered(IntEventListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    public void setState(int value) {
        for (IntEventListener listener : this.mObservers) {
            listener.onSeriesSelected(value);
        }
    }
}
