/*
 * Pushes refreshed Epg and Tv lists, with a success flag and a type, to each registered
 * QualityListener through onRefresh. getInstance creates one shared object on the first call, and
 * the Subject hooks are empty. The list references are handed over as they are, so listeners share
 * the same list objects with the caller and with each other.
 */
package com.ralvavio.player.observer;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerController extends Subject<QualityListener> {
    private static PlayerController instance;
    protected final ArrayList<String> tags = new ArrayList<String>();
    private Map cache;

    public PlayerController() {
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    public static PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    @Override
    public void onRegistered(QualityListener qualityListener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    public void updatePlayState(boolean success, int type, List<Epg> epgList, List<Tv> tvList) {
        for (QualityListener listener : this.mObservers) {
            listener.onRefresh(success, type, epgList, tvList);
        }
    }
}
