/*
 * Loads ad lists for a city, channel, ad type and ad code through a shared NetAdManager and
 * reports each outcome to registered observers. loadAd checks the config switch and stores the
 * four parameters in fields. It then either requests ads at once, when the manager already holds a
 * group ID, or first looks up the user group, saves it on the manager and then requests ads. Every
 * path ends in notifyObservers, which passes either the list or the stored error code, together
 * with the stored parameters. While a group lookup is pending, further loadAd calls only overwrite
 * the fields, so the ad request that follows the lookup uses the latest parameters.
 */
package com.ralvavio.formwork.data;

import android.content.Context;

import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.service.callback.ad.GetAdInfoListener;
import com.ralvavio.service.callback.ad.GetUserGroupListener;
import com.ralvavio.service.net.impl.ad.NetAdManager;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载类
 */
public class AdInfoLoader {
    /**网络请求异常错误码*/
    private static final Integer ERROR_CODE_EXCEPTION = -9;
    /**
     * One instance per process, built by the first getInstance call.
     */
    private static volatile AdInfoLoader instance = null;
    /**
     * True only from the start of a user-group lookup until one of its callbacks runs; ad requests
     * do not set it.
     */
    private boolean loading;

    private String cityCode;
    private String channelCode;
    private String adType;
    private String adCode;

    /**
     * Read by notifyObservers only when there is no list. A successful load does not reset it, so
     * it keeps the last failure's value.
     */
    private Integer errorCode;

    final Context context;
    private NetAdManager adManager;
    /**
     * Id of the ad request in flight, used by the next onPrepare to cancel it; every completion
     * callback clears it.
     */
    private String adRequestId;
    private String groupRequestId;

    /**
     * Notified in registration order; addObserver keeps out duplicates.
     */
    private List<AdObserver> observers = new ArrayList<AdObserver>();

    private AdInfoLoader(Context context) {
        this.context = context;
        adManager = NetAdManager.getInstance(context.getApplicationContext());
    }
    /**
     * Only the first caller's context is kept; contexts passed to later calls are ignored.
     */
    public static synchronized AdInfoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdInfoLoader(context);
        }
        return instance;
    }
    public boolean isLoading() {
        return loading;
    }
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
    public Integer getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
    public String getCityCode() {
        return cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getChannelCode() {
        return channelCode;
    }
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
    public String getAdType() {
        return adType;
    }
    public void setAdType(String adType) {
        this.adType = adType;
    }
    public String getAdCode() {
        return adCode;
    }
    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
    public void loadAd(String cityCode, String channelCode, String adType, String adCode){
        /*广告功能由配置开关控制*/
        if(AppConfig2.adEnabled){
            setCityCode(cityCode);
            setChannelCode(channelCode);
            setAdType(adType);
            setAdCode(adCode);
            // A group ID stored by an earlier lookup lets the ad request skip the lookup.
            if(adManager.getGroupID() != null && !adManager.getGroupID().isEmpty()){
                requestAd();
            }else if(isLoading()){
                // A lookup is already running, and its onSuccess will call requestAd with the
                // fields just set, so no second lookup is started.
                Logs.i("is isLoadingGoupID");
            }else{
                // Set before the request so a loadAd arriving before the callback takes the branch
                // above instead of starting another lookup.
                setLoading(true);
                requestUserGroup();
            }
        }else{
            // The fields are not updated on this path, so observers get -9 with the previous
            // call's parameters (null on the very first call).
            setErrorCode(ERROR_CODE_EXCEPTION);
            notifyObservers(null);
        }
    }

    private void requestAd() {
        // Reads the four fields when the request is made, not the arguments of any single loadAd
        // call.
        adManager.getAdInfo(getCityCode(), getChannelCode(), getAdType(), getAdCode(), 3000, 3000, new GetAdInfoListener() {
            @Override
            public void onPrepare(String requestId) {
                // If an earlier ad request is still tracked, it is cancelled so only the newest
                // one stays live; two quick loadAd calls with a known group leave only the second
                // request.
                if(adRequestId != null){
                    adManager.cancelReq(adRequestId);
                }
                adRequestId = requestId;
            }
            @Override
            public void onFail(int status) {
                adRequestId = null;
                // The server status is passed through as is, unlike group-lookup failures, which
                // all become -9.
                setErrorCode(status);
                notifyObservers(null);
            }
            @Override
            public void onExection(Exception e) {
                adRequestId = null;
                setErrorCode(ERROR_CODE_EXCEPTION);
                notifyObservers(null);
            }
            @Override
            public void onSuccess(List<ADInfo> ads) {
                adRequestId = null;
                // Any non-null list, including an empty one, reaches onAdLoaded; a null list would
                // reach onAdError with whatever code was last stored.
                notifyObservers(ads);
            }
        });
    }

    private void requestUserGroup() {
        adManager.getUserGroup(adManager.APHONE, 3000,
                3000, new GetUserGroupListener() {
                    @Override
                    public void onSuccess(String groupId) {
                        // Each final callback clears loading first, so a later loadAd can start a
                        // fresh lookup.
                        setLoading(false);
                        groupRequestId = null;
                        if(groupId != null && !groupId.isEmpty()){
                            // Saved on the manager, so later loadAd calls go straight to
                            // requestAd.
                            adManager.setGroupID(groupId);
                            requestAd();
                        }else{
                            /*后台没对应信息返回*/
                            setErrorCode(ERROR_CODE_EXCEPTION);
                            // A null or empty group ID is reported as -9 and no ad request is
                            // made.
                            notifyObservers(null);
                        }
                    }
                    @Override
                    public void onPrepare(String requestId) {
                        // Cancels a still-tracked earlier lookup before tracking the new one.
                        if(groupRequestId != null){
                            adManager.cancelReq(groupRequestId);
                        }
                        groupRequestId = requestId;
                    }
                    @Override
                    public void onFail(int status) {
                        setLoading(false);
                        groupRequestId = null;
                        setErrorCode(ERROR_CODE_EXCEPTION);
                        notifyObservers(null);
                    }
                    @Override
                    public void onExection(Exception e) {
                        setLoading(false);
                        groupRequestId = null;
                        setErrorCode(ERROR_CODE_EXCEPTION);
                        notifyObservers(null);
                    }
        });
    }
    /**
     * Returns true when the observer is already registered, so registering twice is not an error;
     * returns false only in the null-list branch.
     */
    public boolean addObserver(AdObserver observer) {
        boolean result;
        if (observers != null) {
            if(observers.contains(observer)){
                result = true;
                Logs.i("observerCache has contain " + observer + " observer");
            }else{
                result = observers.add(observer);
            }
        } else {
            result = false;
            Logs.w("observerCache is null");
        }
        return result;
    }
    /**
     * Returns true also when the observer was not registered.
     */
    public boolean removeObserver(AdObserver observer) {
        boolean result = true;
        if (observers != null) {
            if(observers.contains(observer)){
                result = observers.remove(observer);
            }else{
                Logs.i("observerCache has contain this observer " + observer);
            }
        } else {
            Logs.w("observerCache is null");
        }
        return result;
    }
    /**
     * Chooses the callback by whether the list is null, and passes the parameter fields as they
     * stand at notify time.
     */
    private void notifyObservers(List<ADInfo> ads) {
        AdObserver obs;
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                obs = observers.get(i);
                if(ads == null){
                    obs.onAdError(getErrorCode(), cityCode, adType, adCode);
                }else{
                    obs.onAdLoaded(cityCode, adType, adCode, ads);
                }
            }
        } else {
            Logs.e("obsCache is null");
        }
    }
    /**
     * Exactly one of the two methods is called per notification.
     */
    public interface AdObserver{
        void onAdLoaded(String cityCode, String adType, String adCode, List<ADInfo> ads);

        void onAdError(Integer errorCode, String cityCode, String adType, String adCode);
    }
}
