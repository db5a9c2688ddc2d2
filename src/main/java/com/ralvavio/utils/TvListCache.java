/*
 * Caches the full TV channel list in a file under /mnt/sdcard through ObjectFileStore.
 * fetchAllChannels requests the list from TvGateway and saves it through saveTvList, which accepts
 * at most one write per five-minute window of server time. Readers always reload from the file.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.util.Log;

import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.gateway.TvGateway;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.ObjectFileStore;
import com.ralvavio.service.callback.GetTvsListener;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

public class TvListCache {

    final Context appContext;
    private volatile static TvListCache instance;
    /**
     * Replaced on every loadTvList call, so it mirrors the last list read from or written to the
     * file.
     */
    private List<Tv> tvList=null;
    /**
     * Server time in minutes of the last accepted save. Starting at 0 means the first save always
     * passes.
     */
    private long lastUpdateMinute = 0;
    private TvListCache(Context context) {
        appContext = context;
    }

    public synchronized static TvListCache getInstance(Context context) {
        if (instance == null) {
            instance = new TvListCache(context);
        }
        return instance;
    }

    public void fetchAllChannels(int typeId, int memberType, String liveUrl) {
        // Fetch failures and exceptions are only logged, so the stored list stays as it was.
        TvGateway.getInstance(appContext).getTvs(-1, memberType, liveUrl, null, 10 * 1000, 10 * 1000, new GetTvsListener() {

            @Override
            public void onPrepare(String arg0) {
            }

            @Override
            public void onFail(int arg0) {
                Logs.i("首页获取全部频道列表失败");
            }

            @Override
            public void onExection(Exception arg0) {
                Logs.i("首页获取全部频道列表异常");
            }

            @Override
            public void onSuccess(List<Tv> result) {
                saveTvList(result, DateUtil.currentServerTimeMillis());
            }
        });
    }



    /**
     * Reads the file on every call and searches it linearly. Returns null when the file yields no
     * list or no channel has the id.
     */
    public Tv getTvById(int id) {
        List<Tv> tvs = loadTvList();
        if (tvs != null) {
            for (int i = 0; i < tvs.size(); i++) {
                if (tvs.get(i).getId() == id) {
                    return tvs.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Always reads from storage rather than returning the in-memory list.
     */
    public List<Tv> loadTvList() {
        tvList=ObjectFileStore.loadTvs("/mnt/sdcard", "tvs");
        return tvList;
    }


    /**
     * The throttle is checked first, so a null list still uses up the current five-minute window.
     */
    public void saveTvList(List<Tv> tvs, long serverTimeMillis) {
        if (shouldUpdate(serverTimeMillis)) {
            if (tvs != null) {
                if (tvList == null) {
                    tvList = new ArrayList<Tv>();
                } else {
                    tvList.clear();
                }
                for (int i = 0; tvs.size() > i; i++) {
                    tvList.add(i, tvs.get(i));
                }
                ObjectFileStore.saveTvs(tvList, "/mnt/sdcard", "tvs");
            } else {
                android.util.Log.d("1111", "set a null tvs");
            }
        }
    }
    
    private boolean shouldUpdate(long serverTimeMillis) {
        long serverTimeMinute = serverTimeMillis / 1000 / 60;
        boolean shouldUpdate = false;
        // The difference must be strictly greater than 5. With a last value of 1000, minute 1005
        // is rejected and 1006 is accepted.
        if (serverTimeMinute - lastUpdateMinute > 5) {
            lastUpdateMinute = serverTimeMinute;
            shouldUpdate = true;
        } else {
            shouldUpdate = false;
            Logs.i("时间戳的差值不到5分钟不能更新数据");
        }
        return shouldUpdate;
    }


}
