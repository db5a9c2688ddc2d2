/*
 * Sends the user's VOD favorite requests to the portal: add, delete, list, and list with a total.
 * Each request is a BaseRequest carrying a command name, the shared portal address and token, and
 * the caller's timeouts. Each method hands its request to the shared HTTP client, whose callback
 * parses the response's return code and routes the result to the caller's listener as success, a
 * failure code or an exception. Once send returns, the string it produced goes to the listener's
 * onPrepare. The list-based delete joins content IDs with commas and reuses the single-ID delete.
 */
package com.ralvavio.service.zjsm.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.impl.RetParser;
import com.ralvavio.parser.zjsm.impl.VodFavoriteListParser;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodFavoriteListListener;
import com.ralvavio.service.zjsm.callback.GetVodListCommonListener;
import com.ralvavio.service.zjsm.net.INetCollectionManager;
import com.ralvavio.service.zjsm.net.INetVODManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetCollectionManager implements INetCollectionManager {

	/**
	 * Singleton slot filled by getInstance; the constructor is public, so separate instances can
	 * still be made.
	 */
	private static volatile NetCollectionManager mInstance = null;
	final Context mContext;
    /**
     * Taken from CustomHttpRequest.getInstance() in the constructor; every request method below
     * sends through it.
     */
    IHttpRequest httpRequest = null;

    public NetCollectionManager(Context context) {
        this.mContext = context;
        if (this.httpRequest == null) {
            this.httpRequest = CustomHttpRequest.getInstance();
        }
    }


    // 单例模式获得当前NetCollectionManager
    public static synchronized NetCollectionManager getInstance(Context context) {

        // The context is used only on the first call; later calls return the existing instance
        // whatever context they pass.
        if (mInstance == null) {
            mInstance = new NetCollectionManager(context);
        }

        return mInstance;
    }

    // 添加VOD收藏
    public void addVodFavorite(String contentID, int connTimeout, int soTimeout, CallBackListener collectionListener) {

        // A new parser is created for each call and captured by the callback below.
        final RetParser mRetParser = new RetParser();

        HashMap<String, String> paramsMap = new HashMap<String, String>();

        // TOKEN is read now, when the request is built, not when the response arrives.
        paramsMap.put("token", INetVODManager.TOKEN);
        paramsMap.put("contentID", contentID);

        final BaseRequest baseRequestBean = new BaseRequest();
        baseRequestBean.setCommand("addFavorite");
        baseRequestBean.setUrl(INetVODManager.VODPORTAL_ADDRESS);
        baseRequestBean.setConnTimeout(connTimeout);
        baseRequestBean.setSoTimeOut(soTimeout);
        baseRequestBean.setMethod(1);
        baseRequestBean.setParamsMap(paramsMap);
        // The string send returns is passed to onPrepare below; the response itself is handled
        // only inside this callback.
        String httpReq = httpRequest.send(baseRequestBean, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {

                try {
                    // A return code of 0 means success; any other code, for example 3, reaches the
                    // listener as onFail(3).
                    int retCode = mRetParser.ParseRetCodeVOD(result);

                    switch (retCode) {
                        case 0:
                            collectionListener.onSuccess();
                            break;
                        default:
                            collectionListener.onFail(retCode);
                    }

                } catch (JSONException e) {
                    // A response that ParseRetCodeVOD cannot read as JSON is reported as an
                    // exception, not as a failure code.
                    collectionListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception ex, String msg) {

                // Transport failures pass only the exception on; msg is dropped.
                collectionListener.onExection(ex);
            }


        });

        // Called after send returns, with whatever string send produced.
        collectionListener.onPrepare(httpReq);
    }


    // 删除VOD收藏
    public void delVodFavorite(String contentID, int connTimeout, int soTimeout, CallBackListener collectionListener) {

        final RetParser mRetParser = new RetParser();

        HashMap<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("token", INetVODManager.TOKEN);

        // A null or empty ID leaves the parameter out, so the request carries only the token. The
        // list overload takes this path when given an empty list.
        if (contentID != null && !contentID.isEmpty()) {
            paramsMap.put("contentID", contentID);
        }

        final BaseRequest baseRequestBean = new BaseRequest();
        baseRequestBean.setCommand("deleteFavorite");
        baseRequestBean.setUrl(INetVODManager.VODPORTAL_ADDRESS);
        baseRequestBean.setConnTimeout(connTimeout);
        baseRequestBean.setSoTimeOut(soTimeout);
        baseRequestBean.setMethod(1);
        baseRequestBean.setParamsMap(paramsMap);

        String httpReq = httpRequest.send(baseRequestBean, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {

                try {
                    int retCode = mRetParser.ParseRetCodeVOD(result);

                    switch (retCode) {
                        case 0:
                            collectionListener.onSuccess();
                            break;
                        default:
                            collectionListener.onFail(retCode);
                    }

                } catch (JSONException e) {
                    collectionListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception ex, String msg) {

                collectionListener.onExection(ex);
            }


        });

        collectionListener.onPrepare(httpReq);
    }


    // 获取用户收藏列表
    @Override
    public void getVod_Favorite_List(int startSeq, int count, int connTimeout, int soTimeout, final GetVodFavoriteListListener vodFavoriteListListener) {
        // Captured by the callback, which uses it both for the return code and for the list.
        final VodFavoriteListParser vodFavoriteListParser = new VodFavoriteListParser();

        HashMap<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("token", INetVODManager.TOKEN);

        // Paging values of 0 or below are left out of the request rather than replaced with
        // defaults, whereas the play record list fills in 1 and 10.
        if (startSeq > 0) {
            paramsMap.put("startSeq", startSeq + "");
        }

        if (count > 0) {
            paramsMap.put("count", count + "");
        }

        BaseRequest baseRequestBean = new BaseRequest();
        baseRequestBean.setCommand("favoriteList");
        baseRequestBean.setUrl(INetVODManager.VODPORTAL_ADDRESS);
        baseRequestBean.setConnTimeout(connTimeout);
        baseRequestBean.setSoTimeOut(soTimeout);
        baseRequestBean.setMethod(1);
        baseRequestBean.setParamsMap(paramsMap);
        String httpReq = httpRequest.send(baseRequestBean, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {

                try {
                    // This uses ParseRetCode, while the add and delete paths use
                    // RetParser.ParseRetCodeVOD.
                    int retCode = vodFavoriteListParser.ParseRetCode(result);

                    switch (retCode) {
                        case 0:
                            List<VOD> vodList = vodFavoriteListParser.parserJSON(result);

                            if (vodList != null) {
                                vodFavoriteListListener.onSuccess(vodList);
                            } else {
                                // A 0 code with no parsable list is reported as onFail(-10).
                                vodFavoriteListListener.onFail(-10);
                            }
                            break;
                        default:
                            vodFavoriteListListener.onFail(retCode);
                    }

                } catch (JSONException e) {
                    vodFavoriteListListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception ex, String msg) {

                vodFavoriteListListener.onExection(ex);
            }


        });

        vodFavoriteListListener.onPrepare(httpReq);
    }


    /**
     * Same request shape as the plain list, but it sends command newFavoriteList with the API
     * version, and the response's return code carries the total.
     */
    @Override
    public void getNew_Vod_Favorite_List(int start, int count, int connTimeout, int soTimeout, final GetVodListCommonListener listener) {
        final VodFavoriteListParser vodFavoriteListParser = new VodFavoriteListParser();
        
        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("token", INetVODManager.TOKEN);
        
        if (start > 0){
        	paramMap.put("startSeq", start + "");
        }

        if (count > 0){
        	paramMap.put("count", count + "");
        }

        BaseRequest baseRequestBean = new BaseRequest();
        baseRequestBean.setCommand("newFavoriteList");
        baseRequestBean.setUrl(INetVODManager.VODPORTAL_ADDRESS);
        baseRequestBean.setApiVersion(INetVODManager.API_VERSION);
        baseRequestBean.setConnTimeout(connTimeout);
        baseRequestBean.setSoTimeOut(soTimeout);
        baseRequestBean.setMethod(1);
        baseRequestBean.setParamsMap(paramMap);
        
        String httpReq = httpRequest.send(baseRequestBean, new HttpRequestCallBack() {
            @Override
            public void onSuccess(String result) {

                try {
                    // 返回值大于0时为总数
                    int retCode = vodFavoriteListParser.ParseRetCode(result);
                    
                    // Only a positive code counts as success. A code of 25 parses the page and
                    // calls onSuccess(list, 25), while 0 or a negative code goes to onFail, so a
                    // total of 0 is reported as onFail(0).
                    if (retCode > 0) {
                        List<VOD> vodList = vodFavoriteListParser.parserJSON(result);

                        if (vodList != null) {
                            listener.onSuccess(vodList,retCode);
                        } else {
                            // -10 marks a positive total whose list could not be parsed.
                            listener.onFail(-10);
                        }
                    } else {
                        listener.onFail(retCode);
                    }

                } catch (JSONException e) {
                    listener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception ex, String msg) {

                listener.onExection(ex);
            }


        });

        listener.onPrepare(httpReq);
    }


    // 删除VOD收藏
    public void delVodFavorite(List<VOD> vodList, int connTimeout, int soTimeout, CallBackListener listener) {

        // Stays null for a null or empty list, so the delegated call sends only the token.
        String contentID = null;

        if (vodList != null && vodList.size() > 0) {

            StringBuffer reString = new StringBuffer();

            for (int i = 0; i < vodList.size(); i++) {

                VOD vod = vodList.get(i);

                // Null entries and empty IDs are skipped; getContentID() is called on each
                // non-null entry.
                if (vod != null && !vod.getContentID().isEmpty()) {
                    reString.append(vod.getContentID());

                    // A comma follows every appended ID except one at the last index; for IDs A, B
                    // and C the result is A,B,C.
                    if (i < vodList.size() - 1) {
                        reString.append(",");
                    }
                }
            }

            contentID = reString.toString();
        }

        // All IDs travel as one contentID parameter of a single deleteFavorite request.
        delVodFavorite(contentID, connTimeout, soTimeout, listener);
    }
}
