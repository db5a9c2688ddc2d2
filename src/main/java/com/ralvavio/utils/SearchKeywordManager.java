/*
 * Holds one search keyword, initially empty, and fills it from the server on request. When
 * AppConfig2.keywordFromVodList is set, the name of the first recommended VOD is used, and a
 * failed or throwing request falls back to the top search keywords; otherwise the top search
 * keywords are requested directly. Both paths finish in listener callbacks, so getKeyword returns
 * the previous value until a success arrives.
 */
package com.ralvavio.utils;

import android.content.Context;

import com.ralvavio.bean.TopSearchKey;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.gateway.SearchGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.VodNetService;
import com.ralvavio.service.callback.TopSearchKeyWordsListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;

import java.util.List;

/**
 * @Description: search keyword
 */
public class SearchKeywordManager {
    private static SearchKeywordManager instance = null;
    /**
     * Overwritten on each getInstance call; requests use the latest context.
     */
    private static Context context = null;

    private String keyword = ""; // search keyword
    /**
     * Each pending key is set in onPrepare and cleared when its request succeeds, fails or throws.
     */
    private String pendingVodRequestKey; // key of the pending vod request
    private String pendingTopSearchRequestKey; // key of the pending top search request

    private SearchKeywordManager() {
    }

    public static SearchKeywordManager getInstance(Context context) {
        SearchKeywordManager.context = context;
        if (instance == null) {
            instance = new SearchKeywordManager();
        }
        return instance;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    // request keyword
    public void requestKeyword() {
        if (AppConfig2.keywordFromVodList) {
            // by recommendservice
            VodNetService.getInstance(context).getVodListByRecommend("", 1, 10000, 10000, new GetVodListCommonListener() {
                @Override
                public void onPrepare(String requestKey) {
                    // A second request prepared while one is pending hands the older key to
                    // SystemGateway.isDeviceRegistered, then keeps only the newest key.
                    if (pendingVodRequestKey == null) {
                        pendingVodRequestKey = requestKey;
                    } else {
                        SystemGateway.getInstance(context).isDeviceRegistered(pendingVodRequestKey);
                        pendingVodRequestKey = requestKey;
                    }
                }

                @Override
                public void onFail(int errorCode) {
                    // Falling back here lets the keyword still come from the top search list when
                    // recommendations are unavailable.
                    pendingVodRequestKey = null;
                    requestTopSearchKeys();
                }

                @Override
                public void onExection(Exception e) {
                    pendingVodRequestKey = null;
                    requestTopSearchKeys();
                }

                @Override
                public void onSuccess(List<VOD> list, int totalCount) {
                    pendingVodRequestKey = null;
                    // An empty result keeps the previous keyword, so it stays "" if nothing was
                    // ever found.
                    if (list.size() > 0) {
                        keyword = list.get(0).getName();
                    }
                }
            });
        } else {
            // by searchgateway
            requestTopSearchKeys();
        }

    }

    // find top keywords
    private void requestTopSearchKeys() {
        SearchGateway.getInstance(context).getTopSearchKeywords("", 1, 10000, 10000, new TopSearchKeyWordsListener() {
            @Override
            public void onPrepare(String requestKey) {
                if (pendingTopSearchRequestKey == null) {
                    pendingTopSearchRequestKey = requestKey;
                } else {
                    SystemGateway.getInstance(context).isDeviceRegistered(pendingTopSearchRequestKey);
                    pendingTopSearchRequestKey = requestKey;
                }

            }

            @Override
            public void onFail(int errorCode) {
                // No further fallback here: the keyword stays as it was.
                pendingTopSearchRequestKey = null;
            }

            @Override
            public void onExection(Exception e) {
                pendingTopSearchRequestKey = null;
            }

            @Override
            public void onSuccess(List<TopSearchKey> list) {
                pendingTopSearchRequestKey = null;
                if (list.size() > 0) {
                    keyword = list.get(0).getName();
                }
            }
        });

    }

}
