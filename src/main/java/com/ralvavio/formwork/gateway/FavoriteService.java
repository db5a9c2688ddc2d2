/*
 * Passes favorite add, remove and list requests for VOD programs on to NetCollectionManager, which
 * each method looks up with the stored context. addVodFavorite2, removeVodFavorite and
 * getVodFavoriteList check the caller's listener for null before every forward, so null is
 * accepted there. delVodFavoriteList and getVodFavoriteVods hand the caller's listener over as is.
 * The only state is the context and the static instance.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.api.VodFavoriteService;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodFavoriteListListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.impl.NetCollectionManager;

import java.util.List;

/**
 * Forwards favorite operations to NetCollectionManager. Add, remove and list calls wrap the
 * caller's own listener.
 */
public class FavoriteService implements VodFavoriteService {
    /**
     * getInstance sets this once. Later calls return it with the first context, even if they pass
     * a different one. The public constructor still lets callers build separate instances beside
     * it.
     */
    private static FavoriteService instance;
    private Context context;

    public FavoriteService(Context context) {
        this.context = context;
    }

    /**
     * The method is synchronized, so two threads calling it first at the same moment cannot each
     * create an instance.
     */
    public static synchronized FavoriteService getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteService(context);
        }
        return instance;
    }

    @Override
    public void addVodFavorite2(String programcode, int begin, int end, final CallBackListener callback) {
        // The wrapper reports to this call's own callback, so overlapping calls each get their own
        // result.
        NetCollectionManager.getInstance(context).addVodFavorite(programcode, begin, end, new CallBackListener() {
            // Each callback checks for null before forwarding, so a null listener just discards
            // the outcome of the add.
            @Override
            public void onPrepare(String s) {
                if (callback != null) {
                    callback.onPrepare(s);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int i) {
                if (callback != null) {
                    callback.onFail(i);
                }
            }

            @Override
            public void onExection(Exception e) {
                if (callback != null) {
                    callback.onExection(e);
                }
            }
        });
    }

    @Override
    public void removeVodFavorite(String programcode, int begin, int end, final CallBackListener callback) {
        // Uses the same wrapping as addVodFavorite2, but sends a single program code to
        // delVodFavorite; begin and end are passed through unchanged.
        NetCollectionManager.getInstance(context).delVodFavorite(programcode, begin, end, new CallBackListener() {
            @Override
            public void onPrepare(String s) {
                if (callback != null) {
                    callback.onPrepare(s);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(int i) {
                if (callback != null) {
                    callback.onFail(i);
                }
            }

            @Override
            public void onExection(Exception e) {
                if (callback != null) {
                    callback.onExection(e);
                }
            }
        });
    }

    public void delVodFavoriteList(List<VOD> list, int begin, int end, final CallBackListener callback) {
        // This overload of delVodFavorite takes a list of VOD items. The listener goes over
        // without the null-checking wrapper that removeVodFavorite applies.
        NetCollectionManager.getInstance(context).delVodFavorite(list, begin, end, callback);
    }

    @Override
    public void getVodFavoriteList(int begin, int end, int flag, int displayIndex,
                                   final GetVodFavoriteListListener favoriteListCallback) {

        // flag and displayIndex are forwarded untouched. onSuccess hands the caller the list
        // object the manager passes in, as is.
        NetCollectionManager.getInstance(context).getVod_Favorite_List(begin, end, flag, displayIndex, new GetVodFavoriteListListener() {
            @Override
            public void onPrepare(String s) {
                if (favoriteListCallback != null) {
                    favoriteListCallback.onPrepare(s);
                }
            }

            @Override
            public void onFail(int i) {
                if (favoriteListCallback != null) {
                    favoriteListCallback.onFail(i);
                }

            }

            @Override
            public void onSuccess(List<VOD> list) {
                if (favoriteListCallback != null) {
                    favoriteListCallback.onSuccess(list);
                }
            }

            @Override
            public void onExection(Exception e) {
                if (favoriteListCallback != null) {
                    favoriteListCallback.onExection(e);
                }
            }
        });
    }

    @Override
    public void getVodFavoriteVods(int begin, int end, int flag, int displayIndex, GetVodListCommonListener listener) {
        // Unlike getVodFavoriteList, this calls getNew_Vod_Favorite_List and reports through a
        // GetVodListCommonListener passed unwrapped.
        NetCollectionManager.getInstance(context).getNew_Vod_Favorite_List(begin, end, flag, displayIndex, listener);
    }
}
