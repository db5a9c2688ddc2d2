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
 * caller's listener through a shared field.
 */
public class FavoriteService implements VodFavoriteService {
    /**
     * The field is not volatile and is only guarded by getInstance's lock.
     */
    private static FavoriteService instance;
    private Context context;
    private GetVodFavoriteListListener favoriteListCallback;
    private CallBackListener callback;

    public FavoriteService(Context context) {
        this.context = context;
    }

    public static synchronized FavoriteService getInstance(Context context) {
        // As with the other services, only the context from the first call is kept.
        if (instance == null) {
            instance = new FavoriteService(context);
        }
        return instance;
    }

    @Override
    public void addVodFavorite2(String programcode, int begin, int end, final CallBackListener callback) {
        // The callback is kept in a field shared by the whole instance, and the wrapper reads that
        // field when a result arrives. If two add or remove calls overlap, both results go to the
        // callback stored most recently.
        this.callback = callback;
        NetCollectionManager.getInstance(context).addVodFavorite(programcode, begin, end, new CallBackListener() {
            @Override
            public void onPrepare(String s) {
                // A null callback is allowed; the result is simply dropped.
                if (FavoriteService.this.callback != null) {
                    FavoriteService.this.callback.onPrepare(s);
                }
            }

            @Override
            public void onSuccess() {
                if (FavoriteService.this.callback != null) {
                    FavoriteService.this.callback.onSuccess();
                }
            }

            @Override
            public void onFail(int i) {
                if (FavoriteService.this.callback != null) {
                    FavoriteService.this.callback.onFail(i);
                }
            }

            @Override
            public void onExection(Exception e) {
                if (FavoriteService.this.callback != null) {
                    FavoriteService.this.callback.onExection(e);
                }
            }
        });
    }

    @Override
    public void removeVodFavorite(String programcode, int begin, int end, final CallBackListener callback) {
        // This shares the callback field with addVodFavorite2, so an add still in flight reports
        // to the remove's callback.
        this.callback = callback;
        NetCollectionManager.getInstance(context).delVodFavorite(programcode, begin, end, new CallBackListener() {
            @Override
            public void onPrepare(String s) {
                if (FavoriteService.this.callback != null) {
                    FavoriteService.this.callback.onPrepare(s);
                }
            }

            @Override
            public void onSuccess() {
                if (FavoriteService.this.callback != null) {
                    FavoriteService.this.callback.onSuccess();
                }
            }

            @Override
            public void onFail(int i) {
                if (FavoriteService.this.callback != null) {
                    FavoriteService.this.callback.onFail(i);
                }
            }

            @Override
            public void onExection(Exception e) {
                if (FavoriteService.this.callback != null) {
                    FavoriteService.this.callback.onExection(e);
                }
            }
        });
    }

    /**
     * The caller's callback is passed straight through here and is not stored in the field.
     */
    public void delVodFavoriteList(List<VOD> list, int begin, int end, final CallBackListener callback) {
        NetCollectionManager.getInstance(context).delVodFavorite(list, begin, end, callback);
    }

    @Override
    public void getVodFavoriteList(int begin, int end, int flag, int displayIndex,
                                   final GetVodFavoriteListListener favoriteListCallback) {

        // A separate field from the add/remove callback, with the same rule: overlapping list
        // requests all report to the latest listener.
        this.favoriteListCallback = favoriteListCallback;

        NetCollectionManager.getInstance(context).getVod_Favorite_List(begin, end, flag, displayIndex, new GetVodFavoriteListListener() {
            @Override
            public void onPrepare(String s) {
                if (FavoriteService.this.favoriteListCallback != null) {
                    FavoriteService.this.favoriteListCallback.onPrepare(s);
                }
            }

            @Override
            public void onFail(int i) {
                if (FavoriteService.this.favoriteListCallback != null) {
                    FavoriteService.this.favoriteListCallback.onFail(i);
                }

            }

            @Override
            public void onSuccess(List<VOD> list) {
                if (FavoriteService.this.favoriteListCallback != null) {
                    FavoriteService.this.favoriteListCallback.onSuccess(list);
                }
            }

            @Override
            public void onExection(Exception e) {
                if (FavoriteService.this.favoriteListCallback != null) {
                    FavoriteService.this.favoriteListCallback.onExection(e);
                }
            }
        });
    }

    @Override
    public void getVodFavoriteVods(int begin, int end, int flag, int displayIndex, GetVodListCommonListener listener) {
        // The listener is passed directly, so concurrent calls keep their own listeners.
        NetCollectionManager.getInstance(context).getNew_Vod_Favorite_List(begin, end, flag, displayIndex, listener);
    }
}
