/*
 * Broadcasts play requests to every registered PlayCallback. requestPlay sends a Tv, Epg or VOD
 * choice through onPlayInfo, and startVodPlay sends a VOD choice through onVodInfo. Each
 * registration appends the callback's getName2 value to tags, so tags gets one entry per
 * registration. A dispatching flag is true only while requestPlay loops, and onUnregistered
 * consults it. clearCache empties the map alone.
 */
package com.ralvavio.player.observer;

import android.util.Log;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayerControl extends Subject<PlayCallback> {
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    private static PlayerControl instance;
    protected final ArrayList<String> tags = new ArrayList();
    private boolean dispatching = false;
    private Map cache;

    public static PlayerControl getInstance() {
        if (instance == null) {
            instance = new PlayerControl();
        }
        return instance;
    }

    public PlayerControl() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    /**
     * Empties only the cache map; tags and listeners stay.
     */
    public void clearCache() {
        this.cache.clear();
    }

    @Override
    public void onRegistered(PlayCallback callback) {
        // Subject adds the callback before this hook runs, so if getName2 throws, the callback
        // stays in mObservers with no tag and the exception escapes registerObserver.
        this.tags.add(callback.getName2());
        if ((this.cache == null) || (this.cache.isEmpty()))
            return;
    }

    @Override
    public void onUnregisterAll() {
        Log.i("4444", "注销   1   unregisterAllListener ：" + this.cache);
        this.tags.clear();
        this.cache.clear();
    }

    @Override
    public void onUnregistered(int index) {
        Log.i("4444", "注销   1  unregisterAllListener  " + index);
        // Skipped during requestPlay; otherwise index must be valid for tags, or remove
        // throws IndexOutOfBoundsException.
        if (!this.dispatching)
            this.tags.remove(index);
    }

    public void requestPlay(boolean success, int type, Tv tv, Epg epg, VOD vod, int position) {
        this.dispatching = true;
        for (PlayCallback callback : this.mObservers) {
            callback.onPlayInfo(success, type, tv, epg, vod, position);
        }
        this.dispatching = false;
    }

    /**
     * Unlike requestPlay, this does not set the dispatching flag.
     */
    public void startVodPlay(boolean success, int type, VOD vod, int position) {
        Log.i("4444", "mObservers的个数       :" + this.mObservers.size());
        for (PlayCallback callback : this.mObservers)
            callback.onVodInfo(success, type, vod, position);
    }
}
