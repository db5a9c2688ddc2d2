/*
 * Fetches search suggestions for a keyword and hands them to one listener as numbered SearchWords
 * items. When requestVOD is set, it first asks the VOD service. An empty VOD result is reported as
 * a failure, while an error falls back to the top-search-keyword service, which is also used
 * directly when requestVOD is false. Both paths tag results with the caller's type so the listener
 * can tell requests apart, and both cancel an earlier request of the same kind when a new one is
 * prepared. Code -2 from either service triggers a logout through LoginProxy instead of a listener
 * callback.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.TopSearchKey;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.bean.SearchWords;
import com.ralvavio.service.callback.TopSearchKeyWordsListener;
import com.ralvavio.service.net.impl.NetSearchManager;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;
import com.ralvavio.utils.SearchKeywordManager;

import java.util.ArrayList;
import java.util.List;

public class SearchController {

    private static SearchController instance;

    /**
     * Tokens of the request in flight on each service, set to null once a result arrives.
     */
    private String vodRequestToken;
    private String searchRequestToken;
    /**
     * Must be set before any load, because the callbacks call it without a null check.
     */
    private SearchListener2 listener;
    private Context context;
    private NetVODManager vodManager;
    private NetSearchManager searchManager;

    /**
     * construct method
     */
    private SearchController(Context context) {
        this.context = context;
        vodManager = NetVODManager.getInstance(context);
        searchManager = NetSearchManager.getInstance(this.context);
    }


    /**
     * singleton instance
     */
    public static synchronized SearchController getInstance(Context context) {
        if (instance == null) {
            instance = new SearchController(context);
        }
        return instance;
    }

    /**
     * type is echoed back to the listener; type 1 also lets the first VOD name become the stored
     * keyword when key is empty.
     */
    public void loadSearchResults(boolean requestVOD, String key, int index, boolean showSearchKey, boolean showDelete, int type) {
        if(requestVOD){
            vodManager.vodTopSearchKey(key, index, 10000, 10000, new GetVodListCommonListener() {
                @Override
                public void onPrepare(String token) {
                    if (vodRequestToken != null) {
                        vodManager.cancelReq(vodRequestToken);
                    }
                    vodRequestToken = token;
                }

                @Override
                public void onFail(int retCode) {
                    vodRequestToken = null;
                    // -2 logs out and leaves the listener unnotified; any other code retries
                    // through the keyword service with the same arguments.
                    switch (retCode) {
                        case -2:
                            LoginProxy.getInstance(context).onLogout();
                            break;
                        default:
                            loadTopSearchKeys(key, index, showSearchKey, showDelete, type);
                            break;
                    }
                }

                @Override
                public void onExection(Exception e) {
                    vodRequestToken = null;
                    loadTopSearchKeys(key, index, showSearchKey, showDelete, type);
                }

                @Override
                public void onSuccess(List<VOD> vods, int i) {
                    vodRequestToken = null;
                    if (vods != null && vods.size() > 0) {
                        // For type 1 with a null or empty key, the first result's name is saved as
                        // the keyword, e.g. key "" and first name "X" store "X".
                        if (type == 1) {
                            String keyword = vods.get(0).getName();
                            if (keyword != null && (key == null || "".equals(key))) {
                                SearchKeywordManager.getInstance(context).setKeyword(keyword);
                            }
                        }
                        ArrayList<SearchWords> list = buildItems(vods, null, showSearchKey, showDelete);
                        listener.onSearchSucceeded(type, list);
                    }else {
                        // An empty VOD list is a failure with -9, and the keyword service is not
                        // tried.
                        listener.onSearchFailed(type,-9);
                    }
                }
            });
        }else {
            loadTopSearchKeys(key, index, showSearchKey, showDelete, type);
        }
    }

    private void loadTopSearchKeys(String key, int index, boolean showSearchKey, boolean showDelete, final int type){
        searchManager.topSearch(key, index, 10000, 10000, new TopSearchKeyWordsListener() {
            @Override
            public void onPrepare(String s) {
                if (searchRequestToken != null) {
                    // The earlier keyword request's token is cancelled through NetSystemManager
                    // before the new token is kept.
                    NetSystemManager.getInstance(context).cancelReq(searchRequestToken);
                }
                searchRequestToken = s;
            }

            @Override
            public void onFail(int processCode) {
                searchRequestToken = null;
                switch (processCode) {
                    case -2:
                        LoginProxy.getInstance(context).onLogout();
                        break;
                    default:
                        listener.onSearchFailed(type, processCode);
                        break;
                }
            }

            @Override
            public void onExection(Exception e) {
                searchRequestToken = null;
                // Exceptions reach the listener as -9.
                listener.onSearchFailed(type, -9);
            }

            @Override
            public void onSuccess(List<TopSearchKey> list) {
                searchRequestToken = null;
                // A null or empty keyword list still counts as success, with an empty item list,
                // because buildItems then adds nothing.
                ArrayList<SearchWords> items = buildItems(null, list, showSearchKey, showDelete);
                listener.onSearchSucceeded(type, items);
            }

        });
    }

    /**
     * Uses the VOD list when it has entries, else the keyword list; VOD items are numbered from 1
     * by position, and keyword items take their seq value.
     */
    private ArrayList<SearchWords> buildItems(List<VOD> vods, List<TopSearchKey> searchKeys, boolean showSearchKey, boolean showDelete) {
        ArrayList<SearchWords> list = new ArrayList<>();
        if (vods != null && vods.size() > 0) {
            for (int i = 0; i < vods.size(); i++) {
                VOD vod = vods.get(i);
                SearchWords item = new SearchWords();
                item.setName(vod.getName());
                item.setCount(i + 1);
                item.setChecked(showSearchKey);
                item.setShowDelete(showDelete);
                list.add(item);
            }
        }else if(searchKeys!= null && searchKeys.size() >0){
            for (int i = 0; i < searchKeys.size(); i++) {
                TopSearchKey object = searchKeys.get(i);
                SearchWords item = new SearchWords();
                item.setName(object.getName());
                // seq is trimmed and parsed, e.g. " 3 " becomes 3; non-numeric text makes parseInt
                // throw NumberFormatException.
                item.setCount(Integer.parseInt(object.getSeq().trim()));
                item.setShowDelete(showDelete);
                item.setChecked(showSearchKey);
                list.add(item);
            }
        }
        return list;
    }

    public void setListener(SearchListener2 listener) {
        this.listener = listener;
    }

    public interface SearchListener2 {
        void onSearchSucceeded(int type, ArrayList<SearchWords> words);

        void onSearchFailed(int type, int errorCode);


    }
}
