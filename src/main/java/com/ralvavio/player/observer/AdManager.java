/*
 * Broadcasts an int mode to every registered ErrorListener through onStateChanged, using Subject's
 * listener list. getInstance lazily creates one shared object, but the constructor is public, so
 * objects built separately keep separate lists. All three Subject hooks are empty.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdManager extends Subject<ErrorListener> {
    /**
     * Mode values for notifyObservers, which forwards any int, so listeners see values outside 1
     * to 3 as well.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    private static AdManager instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdManager() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    @Override
    public void onRegistered(ErrorListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * Listeners must not register or unregister on this object from inside onStateChanged, or the
     * for-each loop throws ConcurrentModificationException.
     */
    public void notifyObservers(int mode) {
        for (ErrorListener listener : this.mObservers) {
            listener.onStateChanged(mode);
        }
    }
}
