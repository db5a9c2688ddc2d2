/*
 * Broadcasts a program choice (type, Tv, Epg, VOD, position and state) to every registered
 * VolumeListener through requestProgram. getInstance creates one shared object on the first call.
 * Alongside Subject's list, it keeps a tags list, a cache map and a dispatching flag that is true
 * only while requestProgram loops over listeners. clearCache empties only the map.
 */
package com.ralvavio.player.observer;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EpgListener extends Subject<VolumeListener> {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * TYPE_ALT_1 has the same value as TYPE_1, so receivers cannot tell the two apart.
     */
    public static final int TYPE_ALT_1 = 1;
    public static final int TYPE_NEG_1 = -1;
    private static EpgListener instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private boolean dispatching = false;
    private Map cache;

    public static EpgListener getInstance() {
        if (instance == null) {
            instance = new EpgListener();
        }
        return instance;
    }

    public EpgListener() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public void clearCache() {
        this.cache.clear();
    }

    @Override
    public void onRegistered(VolumeListener listener) {
    }

    @Override
    public void onUnregisterAll() {
        this.tags.clear();
        this.cache.clear();
    }

    @Override
    public void onUnregistered(int index) {
        // Skipped while requestProgram is dispatching and when index is 0.
        if ((!this.dispatching) && (index > 0))
            this.tags.remove(index);
    }

    public void requestProgram(int type, Tv tv, Epg epg, VOD vod, int position, int state) {
        // If a listener throws, the flag stays true, and onUnregistered then skips tag removal
        // until a later dispatch completes.
        this.dispatching = true;
        for (VolumeListener listener : this.mObservers) {
            listener.onProgramSelected(type, tv, epg, vod, position, state);
        }
        this.dispatching = false;
    }
}
