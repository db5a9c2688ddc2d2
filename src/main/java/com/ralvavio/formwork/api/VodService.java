/*
 * Declares video-on-demand operations as 20 void methods, each taking page and pageSize, so
 * results can reach the caller only through the listener argument. updateVodStatus is the one
 * method without a listener, so nothing reports its outcome. Listing, search, tag, recommendation
 * and filter queries all report to GetVodListCommonListener, which lets one handler type serve
 * them all.
 */
package com.ralvavio.formwork.api;

import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodCategoryListListener;
import com.ralvavio.service.zjsm.callback.GetVodDetailListener;
import com.ralvavio.service.zjsm.callback.GetVodInquiryListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.callback.GetVodPlayListener;
import com.ralvavio.service.zjsm.callback.HomeCofigListListener;
import com.ralvavio.service.zjsm.callback.MenuCofigList;
import com.ralvavio.service.zjsm.callback.OperationProductListListener;

/**
 * VOD 服务接口
 */
public interface VodService {

    void getHomeConfig(int page, int pageSize, HomeCofigListListener callback);

    void getMenuConfig(int page, int pageSize, MenuCofigList callback);

    /**
     * Carries a start/count window alongside page/pageSize; how the two combine is left to the
     * implementation.
     */
    void getVodListByCategory(String categoryId, int start, int count, int page, int pageSize, GetVodListCommonListener callback);

    void getVodSubCategory(String categoryId, int page, int pageSize, GetVodCategoryListListener callback);

    void getVodListByTag(String tag, int flag, int page, int pageSize, GetVodListCommonListener callback);

    void updateVodStatus(String vodId, String status, int page, int pageSize);

    void getVodPlayUrl(String url, int flag, int page, int pageSize, GetVodPlayListener callback);

    void getCategoryOperVodList(String categoryId, int page, int pageSize, GetVodListCommonListener callback);

    void orderVod(String vodId, int count, int page, int pageSize, CallBackListener callback);

    void getVodCategory(String categoryId, int page, int pageSize, GetVodCategoryListListener callback);

    void getOperationProducts(String productId, int page, int pageSize, OperationProductListListener callback);

    void getVodDetail(String vodId, int page, int pageSize, GetVodDetailListener callback);

    void getVodListByRecommend(String key, int count, int page, int pageSize, GetVodListCommonListener callback);

    void getVodInquiry(String vodId, int page, int pageSize, GetVodInquiryListener callback);

    void getVodList(int page, int pageSize, GetVodListCommonListener callback);

    void searchVod(String keyword, String category, int start, int count, int page, int pageSize,
            GetVodListCommonListener callback);

    void getVodListByFilter(int page, int pageSize, String categoryCode, String keyword, String sortType,
            String filter, GetVodListCommonListener callback);

    /**
     * Broadest listing query: string keyword, category, filter, sortType, allFlag and type, an int
     * flag, a start/count window and paging, all reported to GetVodListCommonListener.
     */
    void queryVodList(String keyword, String category, String filter, String sortType, String allFlag,
            int flag, int start, int count, String type, int page, int pageSize, GetVodListCommonListener callback);

    /**
     * Like orderVod, it reports only through the generic CallBackListener, not a typed result
     * listener.
     */
    void purchaseVod(String vodId, String productId, String purchaseData, int flag, int page, int pageSize,
            CallBackListener callback);

    /**
     * Adds a VOD id and auth data to the plain URL-plus-flag request of getVodPlayUrl, and reports
     * to the same GetVodPlayListener.
     */
    void getVodPlayUrlWithAuth(String vodId, String vodUrl, String authData, int page, int pageSize,
            GetVodPlayListener callback);
}
