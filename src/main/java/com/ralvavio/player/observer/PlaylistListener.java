/*
 * Forwards each Android MotionEvent from dispatchTouch to every registered SubtitleListener
 * through onScreenTouch. getInstance lazily creates one shared object, and the Subject hooks are
 * empty.
 */
package com.ralvavio.player.observer;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlaylistListener extends Subject<SubtitleListener> {
    private static PlaylistListener instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public PlaylistListener() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static PlaylistListener getInstance() {
        if (instance == null) {
            instance = new PlaylistListener();
        }
        return instance;
    }

    @Override
    public void onRegistered(SubtitleListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * The boolean each listener returns is ignored, so a listener that consumes the touch does not
     * stop later listeners, and nothing is returned to the caller.
     */
    public void dispatchTouch(MotionEvent event) {
        for (SubtitleListener listener : this.mObservers) {
            listener.onScreenTouch(event);
        }
    }
}
