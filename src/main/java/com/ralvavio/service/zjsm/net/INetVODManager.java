/*
 * Declares the VOD portal operations as abstract methods and holds class-wide static state that
 * request builders read directly, such as the portal address, the token and the API version. Each
 * operation that takes a listener returns void and delivers its outcome through that listener, so
 * callers get results by callback rather than by return value. The collection and play record
 * managers read VODPORTAL_ADDRESS and TOKEN each time they build a request, so both must be
 * assigned before any such call. Only some operations take connTimeout and soTimeout; the others
 * leave timeouts to the implementation.
 */
package com.ralvavio.service.zjsm.net;

import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetHospitalInfoListener;
import com.ralvavio.service.zjsm.callback.GetVodCategoryListListener;
import com.ralvavio.service.zjsm.callback.GetVodCommonListener;
import com.ralvavio.service.zjsm.callback.GetVodDetailListener;
import com.ralvavio.service.zjsm.callback.GetVodInquiryListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.callback.GetVodPlayListener;
import com.ralvavio.service.zjsm.callback.HomeCofigListListener;
import com.ralvavio.service.zjsm.callback.MenuCofigList;
import com.ralvavio.service.zjsm.callback.OperationProductListListener;
import com.ralvavio.service.zjsm.callback.PraiseDegradeDetailListener;

/**
 * @Description VOD操作接口
 */
public abstract class INetVODManager {
	/**
	 * The collection and play record managers use this as the URL of every request they send; it
	 * is null until assigned.
	 */
	public static String VODPORTAL_ADDRESS;

	/**
	 * Sent as the token parameter of every collection and play record request. It is read when
	 * each request is built, so a change affects only requests built afterwards.
	 */
	public static String TOKEN;
	/**
	 * These fields are static and mutable like the address and token, so all instances and callers
	 * share one value. The long starts at 0 and the strings at null until assigned.
	 */
	public static long DIFF_TIME;
	public static String PORTAL_REGIONID ;
	public static String TERMINAL_TYPE ;
	/**
	 * Within the collection and play record managers, this is set only on the requests that expect
	 * a total count, newFavoriteList and newPlayRecordList. The older list commands are sent
	 * without it.
	 */
	public static final String API_VERSION = "1"; //接口版本信息 
    /**
     * This is an instance constant, unlike the static fields above, so it is reached through an
     * instance, from a subclass or from this package.
     */
    protected final String PORTAL_TYPE = "/VODPORTAL"; // 固定前缀
    public static final String decollator = "/"; // 分割符

    /**
     * Takes the portal URL, region ID and terminal type and reports the outcome as a boolean,
     * unlike the listener-based operations below.
     */
    public abstract boolean initVod(String vodPortalUrl,String regionID, String terminalType);
    public abstract void setVodToken(String tokenData);

    
    /**
     * There are two cancel forms: one takes no argument and returns nothing, and the other takes a
     * tag and returns a boolean.
     */
    public abstract void cancelReq();
    public abstract boolean cancelReq(String tag);
    
    
    
    /**
     * Each filter is passed as its own argument: the filter strings, a release year, a price range
     * from startPrice to endPrice, paging by startSeq and count, and an order type. Matches come
     * back through the list listener.
     */
    public abstract void vodSearch(
            final String conditions,
            final String categoryCodes,
            final String directors,
            final String actors,
            final String releaseRegion,
            final int releaseYear,
            final int startSeq,
            final int count,
            final String orderType,
            final int startPrice,
            final int endPrice,
            GetVodListCommonListener vodListCommonListener);
    
    public abstract void vodDetail(
            final String contentID,
            final int startPrice,
            final int endPrice,
            GetVodDetailListener vodDetailListener);

    public abstract void vodAssociation(
            final String categoryCode,
            final int startSeq,
            final int count,
            final int queryType,
            GetVodListCommonListener vodListCommonListener);

    public abstract void getVodTopicList(final int startSeq,
                                         final int count,
                                         final String topiTypes,
                                         final String topiLabels,
                                         final String onlyBaseTopicFlag,
                                         final String exceptTopicCodes,
                                         GetVodListCommonListener vodListCommonListener);

    public abstract void getVodTopicProgramList(final String topicID,
                                                final int startSeq,
                                                final int count,
                                                final int startPrice,
                                                final int endPrice,
                                                GetVodListCommonListener vodListCommonListener);

    public abstract void homeCofigList(final int startSeq, final int count, HomeCofigListListener vodTopicListListener);

    /**
     * This is one of the few operations that takes connTimeout and soTimeout. Its result comes
     * back through a CallBackListener, whose success callback carries no data.
     */
    public abstract void uploadOrder(final String paymentSN,
                                     final String productID,
                                     final String price,
                                     final String modifyType,
                                     final int connTimeout,
                                     final int soTimeout,
                                     CallBackListener vodListener);

    public abstract void vodOrderProduct(final String orderSN, final String contentID, final String price, final int playTypeValue, final int startPrice, final int endPrice, CallBackListener vodOrderListener);

    public abstract void vodTopicDetail(final String topicID, final int startPrice, final int endPrice, GetVodDetailListener vodDetailListener);

    /**
     * Takes a session ID and an int type and answers through a play listener. vodStop below takes
     * the same session ID plus a play duration, but only a connection timeout.
     */
    public abstract void vodPlay(final String sessionID, final int connTimeout, final int soTimeout, final int type, GetVodPlayListener getVodPlayListener);

    public abstract void vodPayPlay(final String orderSN, final String playTypeValue, final String bitrateValue, final int connTimeout, final int soTimeout, GetVodPlayListener getVodPlayListener);

    public abstract void vodPraiseDegrade(final String contentID, final int startPrice, final int endPrice, final int praiseVal, CallBackListener degradeListener);

    public abstract void vodStop(final String sessionID, final String playTypeValue, final int playDuration, final int connTimeout, CallBackListener vodStopListener);

    public abstract void vodInquiry(final String detailType, final int connTimeout, final int soTimeout, GetVodInquiryListener vodInquiryListener);

    public abstract void vodTopSearchKey(final String popType, final int popCount, final int popTm, final int popNum, GetVodListCommonListener topSearchKeyListener);

    public abstract void praiseDegradeDetail(final String contentID, final int startPrice, final int endPrice, final PraiseDegradeDetailListener vodPraiseDegradeListener);

    public abstract void menuCofigList(final int startSeq, final int count, MenuCofigList menuCofigListListener);

    public abstract void getCategoryList(final String queryType, final int startSeq, final int count, GetVodCategoryListListener vodCategoryListListener);

    public abstract void vodOperationProductList(final String operationID, final int startSeq, final int count, final OperationProductListListener operationProductListListener);

    public abstract void getVodOperationList(final int startSeq, final int count, final GetVodListCommonListener vodOperationListListener);

    public abstract void getCategoryTopicList(final String cateID, final int startSeq, final int count, final GetVodListCommonListener vodTopicListListener);

    public abstract void getVodOperCategoryList(final String operationID, final int startSeq, final int count, final GetVodCategoryListListener vodCategoryListListener);

    public abstract void getVodOperProgramList(final String operationID, final String cataID, final int startSeq, final int count, final int startPrice, final int endPrice, final GetVodListCommonListener vodListCommonListener);

    public abstract void getOperationDetail(final String operationID, final int connTimeout, final int soTimeout, GetVodCommonListener vodCommonListener);

    public abstract void getVodCategoryOperList(final String cateID, final int startSeq, final int count, final GetVodListCommonListener vodOperListListener);

    public abstract void hospitalInfo(final String updateTime, final int startSeq, final int count, GetHospitalInfoListener vodHospitalInfoListener);
}
