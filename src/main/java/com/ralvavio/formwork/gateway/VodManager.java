/*
 * Maps each ConfigService call onto a single call of one shared NetVODManager. getInstance must
 * run first, because it is the only place the static vodManager gets set.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.formwork.api.ConfigService;
import com.ralvavio.service.zjsm.net.impl.NetVODManager;

/**
 * vod config
 */
public class VodManager extends ConfigService {
    private static Context context;
    private static VodManager instance;
    private static NetVODManager vodManager;

    /**
     * Each call replaces the static context, but vodManager is created only on the first call and
     * keeps that first context.
     */
    public static synchronized VodManager getInstance(Context context) {
        VodManager.context = context;
        if (instance == null) {
            instance = new VodManager();
        }
        if (vodManager == null) {
            vodManager = NetVODManager.getInstance(VodManager.context);
        }
        return instance;
    }

    @Override
    public void updateConfig(String ip, String path, String apiVersion) {
        vodManager.initVod(ip, path, apiVersion);
    }

    @Override
    public void saveConfig(String token) {
        vodManager.setVodToken(token);
    }

    @Override
    public boolean hasConfig(String path) {
        // Returns whatever cancelReq reports for the path.
        return vodManager.cancelReq(path);
    }

    @Override
    public void loadConfig() {
        vodManager.cancelReq();
    }
}
