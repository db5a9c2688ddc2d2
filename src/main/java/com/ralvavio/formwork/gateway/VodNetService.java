/*
 * Exposes the VodService calls as thin forwards to NetVODManager, which each method looks up with
 * the stored context at call time. Each method hands its arguments and listener over unchanged,
 * with two exceptions. getVodListByFilter sends fixed values instead of the caller's range.
 * updateVodStatus swaps the listener for one that does nothing; vodStopWithCallback makes the same
 * stop request but reports to the caller's listener. The only shared state is the singleton and
 * its context.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.formwork.api.VodService;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodCategoryListListener;
import com.ralvavio.service.zjsm.callback.GetVodDetailListener;
import com.ralvavio.service.zjsm.callback.GetVodInquiryListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.callback.GetVodPlayListener;
import com.ralvavio.service.zjsm.callback.HomeCofigListListener;
import com.ralvavio.service.zjsm.callback.MenuCofigList;
import com.ralvavio.service.zjsm.callback.OperationProductListListener;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;

public class VodNetService implements VodService {
    /**
     * volatile together with the synchronized getInstance means the first call creates the one
     * shared instance. Later calls get it back with the first context, whatever context they pass.
     */
    private static volatile VodNetService instance;
    final Context context;

    public VodNetService(Context context) {
        this.context = context;
    }

    public static synchronized VodNetService getInstance(Context context) {
        if (instance == null) {
            instance = new VodNetService(context);
        }
        return instance;
    }
    /**
     * @param begin 列表起始号
     * @param end   列表终止号
     */
    @Override
    public void getVodList(int begin, int end, GetVodListCommonListener listener) {
        NetVODManager.getInstance(context).getVodOperationList(begin, end, listener);
    }

    /**
     * Callers cannot choose the range here: topicList takes no range, so begin and end are not
     * forwarded.
     */
    @Override
    public void getVodListByFilter(int begin, int end, String categoryType, String boradcastCorp, String contentPropertyCode, String sortType,
                                   GetVodListCommonListener listener) {
        // begin and end are ignored; 5000, 5000 are the connect and read timeouts
        NetVODManager.getInstance(context).getVodTopicList(5000, 5000, categoryType, boradcastCorp, contentPropertyCode, sortType, listener);
    }

    /**
     * getVodSubCategory below has the same argument shape but calls getVodOperCategoryList instead
     * of getCategoryList.
     */
    @Override
    public void getVodCategory(String id, int begin, int end, GetVodCategoryListListener listener) {
        NetVODManager.getInstance(context).getCategoryList(id, begin, end, listener);
    }

    @Override
    public void getVodSubCategory(String id, int beginnumber, int endnumber, GetVodCategoryListListener listener) {
        NetVODManager.getInstance(context).getVodOperCategoryList(id, beginnumber, endnumber, listener);
    }


    @Override
    public void searchVod(String searchKey, String id, int beginnumber, int endnumber, int beginindex, int endindex,
                          GetVodListCommonListener listener) {
        // searchKey, id and both ranges go to getVodOperProgramList in this order. Nothing here
        // checks beginindex and endindex against beginnumber and endnumber.
        NetVODManager.getInstance(context).getVodOperProgramList(searchKey, id, beginnumber, endnumber, beginindex, endindex, listener);
    }

    @Override
    public void getVodListByCategory(String categorid, int beginnumber, int endnumber, int pageindex, int type, GetVodListCommonListener listener) {
        NetVODManager.getInstance(context).getVodTopicProgramList(categorid, beginnumber, endnumber, pageindex, type, listener);
    }

    @Override
    public void queryVodList(String title, String country, String category, String categoryId, String person, int beginnumber, int endnumber,
                             int pageindex, String sortby, int ishd, int isvod, GetVodListCommonListener listener) {
        // All eleven filter arguments reach vodSearch in the same order. Null strings and zero
        // flags are passed along, and no defaults are filled in here.
        NetVODManager.getInstance(context).vodSearch(title, country, category, categoryId, person, beginnumber, endnumber, pageindex, sortby, ishd, isvod,
                listener);
    }

    @Override
    public void getVodDetail(String programcodes, int beginnumber, int endnumber, GetVodDetailListener listener) {
        NetVODManager.getInstance(context).vodDetail(programcodes, beginnumber, endnumber, listener);
    }

    @Override
    public void getVodPlayUrl(String programcode, int videotype, int beginnumber, int endnumber, GetVodPlayListener listener) {
        NetVODManager.getInstance(context).vodPlay(programcode, videotype, beginnumber, endnumber, listener);
    }

    @Override
    public void getVodInquiry(String programcodes, int beginnumber, int endnumber, GetVodInquiryListener listener) {
        NetVODManager.getInstance(context).vodInquiry(programcodes, beginnumber, endnumber, listener);
    }

    @Override
    public void getVodPlayUrlWithAuth(String programcode, String entityid, String pricecode, int videotype, int beginnumber, GetVodPlayListener listener) {
        // The paid-play variant forwards entityid and pricecode with videotype and beginnumber to
        // vodPayPlay. It sends no end number.
        NetVODManager.getInstance(context).vodPayPlay(programcode, entityid, pricecode, videotype, beginnumber, listener);
    }

    @Override
    public void updateVodStatus(String elementcode, String mediaguid, int bookmarks, int beginnumber) {
        // Every method of this listener is empty, so success, failure and exceptions from vodStop
        // never reach the caller. Use vodStopWithCallback when the outcome matters.
        NetVODManager.getInstance(context).vodStop(elementcode, mediaguid, bookmarks, beginnumber, new CallBackListener() {
            @Override
            public void onExection(Exception e) {

            }

            @Override
            public void onFail(int i) {

            }

            @Override
            public void onPrepare(String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    public void vodStopWithCallback(String elementcode, String mediaguid, int bookmarks, int beginnumber, final CallBackListener callback){
        // Sends the same vodStop request as updateVodStatus, but reports to the caller's listener
        // instead of discarding the result.
        NetVODManager.getInstance(context).vodStop(elementcode, mediaguid, bookmarks, beginnumber, callback);
    }

    @Override
    public void getVodListByTag(String keyword, int index, int pageindex, int count, GetVodListCommonListener listener) {
        // keyword, index, pageindex and count reach vodAssociation in that order.
        NetVODManager.getInstance(context).vodAssociation(keyword, index, pageindex, count, listener);
    }

    @Override
    public void getVodListByRecommend(String categoryId, int size, int topid, int beginnumber, GetVodListCommonListener listener) {
        // size and topid go to vodTopSearchKey ahead of beginnumber.
        NetVODManager.getInstance(context).vodTopSearchKey(categoryId, size, topid, beginnumber, listener);
    }

    @Override
    public void getCategoryOperVodList(String categoryId, int beginnumber, int endnumber, GetVodListCommonListener listener) {
        NetVODManager.getInstance(context).getVodCategoryOperList(categoryId, beginnumber, endnumber, listener);
    }

    @Override
    public void purchaseVod(String program_code, String productCode, String chargingCode, int unitPrice, int stbNumber, int beginnumber,
                            final CallBackListener callback) {
        // unitPrice and stbNumber go straight to vodOrderProduct as ints. Nothing here checks them
        // for zero or negative values.
        NetVODManager.getInstance(context).vodOrderProduct(program_code, productCode, chargingCode, unitPrice, stbNumber, beginnumber, callback);
    }

    @Override
    public void orderVod(String programCode, int beginnumber, int endnumber, int pageindex, final CallBackListener callback) {
        // Sends programCode and the paging arguments to vodPraiseDegrade and reports through the
        // caller's listener.
        NetVODManager.getInstance(context).vodPraiseDegrade(programCode, beginnumber, endnumber, pageindex, callback);
    }

    /**
     * 影片在线价格
     */
    @Override
    public void getOperationProducts(String elementcode, int beginnumber, int beginindex, OperationProductListListener listener){
        NetVODManager.getInstance(context).vodOperationProductList(elementcode, beginnumber, beginindex, listener);
    }


    @Override
    public void getHomeConfig(int beginnumber, int endnumber, HomeCofigListListener listener) {
        // homeCofigList gets the range unchanged. getMenuConfig below works the same way through
        // menuCofigList.
        NetVODManager.getInstance(context).homeCofigList(beginnumber, endnumber, listener);
    }

    @Override
    public void getMenuConfig(int beginnumber, int endnumber, MenuCofigList listener) {
        NetVODManager.getInstance(context).menuCofigList(beginnumber, endnumber, listener);
    }
    /**
     * 取消网络服务
     */
    public void cancelReq2(String key) {
        // Calls the same key-based NetVODManager.cancelReq method that VodManager.hasConfig uses.
        NetVODManager.getInstance(context).cancelReq(key);
    }

}
