/*
 * Keeps favourite TV channels in an in-memory map keyed by Tv id. When the user is logged in, the
 * map is filled from CollectionGateway. When logged out, every change is mirrored to LocalRecordDb
 * and the map is loaded from there. Other code asks contains to check favourite state, and a
 * successful remote fetch triggers ChannelListener.refresh.
 */
package com.ralvavio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.CollectionGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.player.observer.ChannelListener;
import com.ralvavio.service.callback.GetTvCollectionListListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteCache {

    private static FavoriteCache instance;
    final Context context;
    /**
     * Token of the remote fetch still in flight, or null once it has succeeded, failed or thrown.
     */
    String pendingToken = null;

    public FavoriteCache(Context context) {
        this.context = context;
    }

    public synchronized static FavoriteCache getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteCache(context);
        }
        return instance;
    }

    @SuppressLint("UseSparseArrays")
    private Map<Integer, Tv> favoriteMap = new HashMap<Integer, Tv>();

    /**
     * The map is emptied before the fetch. If a remote fetch fails, the map therefore stays empty.
     * clearAndReload performs the same steps.
     */
    public void clearAndRefresh() {
        favoriteMap.clear();
        this.fetchFavorites();
    }

    public void clearAndReload() {
        favoriteMap.clear();
        this.fetchFavorites();
    }

    /**
     * updatedList must not be null. When ids repeat, the last Tv with that id wins.
     */
    public void replaceAll(List<Tv> updatedList) {
        favoriteMap.clear();
        for (Tv tv : updatedList) {
            favoriteMap.put(tv.getId(), tv);
        }
    }

    /**
     * The local database is touched only for ids that were in the map, and only while logged out.
     */
    public void removeAll(List<Tv> tvs) {
        if (tvs != null&&tvs.size()>0) {
            for (int i = 0; i < tvs.size(); i++) {
                if (favoriteMap.containsKey(tvs.get(i).getId())) {
                    favoriteMap.remove(tvs.get(i).getId());
                    if (!LoginProxy.getInstance(context).isLoggedIn()) {
                        LocalRecordDb.getInstance(context).deleteTvCollect(tvs.get(i).getId());
                    }
                }
            }
        }
    }

    public void removeById(int id) {
        // Id 0 means "all": it clears the whole map and, when logged out, the whole local table.
        if (id == 0) {
            favoriteMap.clear();
        } else {
            if (favoriteMap.containsKey(id)) {
                favoriteMap.remove(id);
            }
        }
        if (!LoginProxy.getInstance(context).isLoggedIn()) {
            if (id == 0) {
                LocalRecordDb.getInstance(context).clearTvCollect();
            } else {
                LocalRecordDb.getInstance(context).deleteTvCollect(id);
            }
        }
    }

    public void add(Tv tv) {
        favoriteMap.put(tv.getId(), tv);
        if (!LoginProxy.getInstance(context).isLoggedIn()) {
            LocalRecordDb.getInstance(context).saveTvCollect(tv);
        }
    }

    /**
     * Persists the list locally first (only when logged out), then rebuilds the map from it.
     */
    public void setAll(List<Tv> updatedList) {
        favoriteMap.clear();
        if (!LoginProxy.getInstance(context).isLoggedIn()) {
            LocalRecordDb.getInstance(context).saveTvListCollect(updatedList);
        }
        replaceAll(updatedList);
    }

    public boolean contains(int id) {
        return favoriteMap.containsKey(id);
    }

    /**
     * Both branches end in replaceAll. The logged-out branch runs synchronously, while the
     * logged-in branch replaces the map only after a successful callback.
     */
    public void fetchFavorites() {
        Log.i("0000", "调用了收藏列表的接口 getTvConll: ");
        if (LoginProxy.getInstance(context).isLoggedIn()) {
            CollectionGateway.getInstance(context).getTvCollectionList(10 * 1000, 10 * 1000, new GetTvCollectionListListener() {

                @Override
                public void onPrepare(String token) {
                    // When a newer request starts, the previous token is passed to
                    // isDeviceRegistered before being overwritten.
                    if (pendingToken != null) {
                        SystemGateway.getInstance(context).isDeviceRegistered(pendingToken);
                    }
                    pendingToken = token;

                }

                @Override
                public void onSuccess(List<Tv> tvs) {
                    pendingToken = null;
                    // A null list leaves the map as it was and skips the refresh.
                    if (tvs != null) {
                        replaceAll(tvs);
                        ChannelListener.getInstance().refresh();
                    }

                }

                @Override
                public void onFail(int arg0) {
                    pendingToken = null;
                }

                @Override
                public void onExection(Exception arg0) {
                    pendingToken = null;
                }
            });
        } else {
            // Logged-out favourites come only from LocalRecordDb.
            replaceAll(LocalRecordDb.getInstance(context).getAllTvCollect());
        }
    }
}
