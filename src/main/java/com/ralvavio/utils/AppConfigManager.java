/*
 * Keeps the about-us, user-agreement and share URLs from the remote app configuration in one
 * process-wide object. Each getter starts a load through NetBaseAppManager when its field is still
 * null. A successful response goes through applyConfig, which fills all three fields at once and
 * also pushes the share URLs into ShareUrlConfig. pendingToken holds the token of the latest
 * request that has not finished yet.
 */
package com.ralvavio.utils;

import android.content.Context;

import com.sh.bean.appbase.AppConfig;
import com.sh.service.appbase.callback.AppConfigListener;
import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.ralvavio.formwork.config.app.ShareUrlConfig;
import com.zero.tools.debug.Logs;

public class AppConfigManager {

    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object
     * whatever context it is given.
     */
    private static AppConfigManager instance = new AppConfigManager();
    /**
     * Set only by the first getInstance call. loadAppConfig builds its NetBaseAppManager from this
     * value, so getInstance must run before any getter or load.
     */
    private static Context appContext;
    private String shareUrl;
    private String aboutUsUrl;
    private String userAgreementUrl;
    private String pendingToken;
    private NetBaseAppManager appManager;


    public static AppConfigManager getInstance(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        return instance;
    }

    private AppConfigManager() {
    }

    /**
     * The field is returned as soon as loadAppConfig returns. It is filled only if onSuccess has
     * run by that point; otherwise this call returns null and a later call returns the loaded
     * value. The other two getters work the same way.
     */
    public String getAboutUsUrl() {
        if (aboutUsUrl == null) {
            loadAppConfig();
        }
        Logs.i("getAboutUsPath:" + aboutUsUrl);
        return aboutUsUrl;
    }

    public String getShareUrl() {
        if (shareUrl == null) {
            loadAppConfig();
        }
        Logs.i("getShardPath:" + shareUrl);
        return shareUrl;
    }

    public String getUserAgreementUrl() {
        if (userAgreementUrl == null) {
            loadAppConfig();
        }
        Logs.i("getUserAgreementPath:" + userAgreementUrl);
        return userAgreementUrl;
    }

    /**
     * Every call starts a new request. The NetBaseAppManager is created once and reused.
     */
    public void loadAppConfig() {
        if (appManager == null) {
            appManager = new NetBaseAppManager(appContext);
        }
        appManager.appConfig(10 * 1000, 10 * 1000, new AppConfigListener() {
            @Override
            public void onSuccess(AppConfig appConfig) {
                applyConfig(appConfig);
                pendingToken = null;
            }

            @Override
            public void onPrepare(String requestToken) {
                // A newer request is starting, so the older pending token is handed to cancelReq
                // and the new token replaces it. Only the latest request stays tracked.
                if (pendingToken != null) {
                    appManager.cancelReq(pendingToken);
                }
                pendingToken = requestToken;
            }

            @Override
            public void onExection(Exception e) {
                pendingToken = null;
            }

            @Override
            public void onFail(int what) {
                pendingToken = null;
            }
        });
    }

    /**
     * Overwrites all three URLs from one response, so they always come from the same
     * configuration. The share URLs are also copied into ShareUrlConfig's static setters.
     */
    private void applyConfig(AppConfig appconfig) {
        aboutUsUrl = appconfig.getAboutusurl();
        userAgreementUrl = appconfig.getAgreementurl();
        shareUrl = appconfig.getShareurl();
        ShareUrlConfig.setShareUrl(appconfig.getShareurl());
        ShareUrlConfig.setHealthShareUrl(appconfig.getHealthshareurl());
        Logs.i(aboutUsUrl + "\t" + userAgreementUrl + "\t" + shareUrl);
    }

}
