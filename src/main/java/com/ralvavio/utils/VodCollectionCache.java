/*
 * Keeps favourite VOD items in an in-memory map keyed by content ID. When the user is logged in,
 * the map is filled from FavoriteService. When logged out, changes are mirrored to LocalRecordDb
 * and the map is loaded from there. A successful remote fetch triggers ChannelListener.refresh.
 */
package com.ralvavio.utils;

import android.content.Context;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.FavoriteService;
import com.ralvavio.formwork.gateway.VodManager;
import com.ralvavio.player.observer.ChannelListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodCollectionCache {

    private static VodCollectionCache instance;
    private Map<String, VOD> vodMap = new HashMap<String, VOD>();
    /**
     * Overwritten by every getInstance call, so all methods use the context most recently passed
     * in.
     */
    private static Context context;
    /**
     * Token of the remote fetch still in flight, or null once it has ended.
     */
    private String pendingToken;

    private VodCollectionCache() {
    }

    public static VodCollectionCache getInstance(Context context2) {
        context = context2;
        if (instance == null) {
            instance = new VodCollectionCache();
        }
        return instance;
    }

    public void clearAndRefresh() {
        vodMap.clear();
        this.fetchVodCollection();
    }

    public void clearAndReload() {
        vodMap.clear();
        this.fetchVodCollection();

    }

    /**
     * updatedList must not be null. When content IDs repeat, the last one wins.
     */
    public void replaceAll(List<VOD> updatedList) {
        vodMap.clear();
        for (VOD vod : updatedList) {
            vodMap.put(vod.getContentID(), vod);
        }
    }

    /**
     * Local records are deleted only for IDs that were in the map, and only while logged out.
     */
    public void removeAll(List<VOD> vods) {
        if (vods != null&&vods.size()>0) {
            for (int i = 0; i < vods.size(); i++) {
                if (vodMap.containsKey(vods.get(i).getContentID())) {
                    vodMap.remove(vods.get(i).getContentID());
                    if (!LoginProxy.getInstance(context).isLoggedIn()) {
                    LocalRecordDb.getInstance(context).deleteVodCollect(vods.get(i).getContentID());
                }
                }
            }
        }
    }

    public void removeById(String id) {
        // An empty ID means "all": it clears the whole map and, when logged out, the whole local
        // table.
        if ("".equals(id)) {
            vodMap.clear();
        } else {
            if (vodMap.containsKey(id)) {
                vodMap.remove(id);
            }
        }
        if (!LoginProxy.getInstance(context).isLoggedIn()) {
            if ("".equals(id)) {
                LocalRecordDb.getInstance(context).clearVodCollect();
            } else {
                LocalRecordDb.getInstance(context).deleteVodCollect(id);
            }
        }
    }

    public void add(VOD vod) {
        vodMap.put(vod.getContentID(), vod);
        // Only logged-out additions are saved locally; logged-in favourites live on the server.
        if (!LoginProxy.getInstance(context).isLoggedIn()) {
            LocalRecordDb.getInstance(context).saveVodCollect(vod);
        }

    }

    public boolean contains(String id) {
        return vodMap.containsKey(id);
    }

    public void fetchVodCollection() {
        // The logged-in branch replaces the map only inside onSuccess. The logged-out branch
        // replaces it synchronously from LocalRecordDb.
        if (LoginProxy.getInstance(context).isLoggedIn()) {
            FavoriteService.getInstance(context).getVodFavoriteVods(1, 100, 10 * 1000, 10 * 1000, new GetVodListCommonListener() {

                @Override
                public void onPrepare(String token) {
                    // If a request is already tracked, its token is passed to hasConfig before the
                    // new token takes its place.
                    if (pendingToken == null) {
                        pendingToken = token;
                    } else {
                        VodManager.getInstance(context).hasConfig(pendingToken);
                        pendingToken = token;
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

                @Override
                public void onSuccess(List<VOD> vods, int arg1) {
                    pendingToken = null;
                    // A null result leaves the map unchanged and skips the refresh.
                    if (vods != null) {
                        replaceAll(vods);
                        ChannelListener.getInstance().refresh();
                    }
                }
            });
        } else {
            // Logged-out favourites come only from LocalRecordDb, and the result must not be null
            // for replaceAll.
            replaceAll(LocalRecordDb.getInstance(context).getAllVodCollect());
        }
    }
}
