/*
 * Keeps two share addresses in static fields, both null until set. ShareConfig.getAppLink reads
 * shareUrl through getShareUrl on every call.
 */
package com.ralvavio.formwork.config.app;

/**
 * 分享地址, 由 appbase 的应用配置给出
 */
public class ShareUrlConfig {

    private static String shareUrl;
    private static String healthShareUrl;

    public static void setShareUrl(String url) {
        shareUrl = url;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    public static void setHealthShareUrl(String url) {
        healthShareUrl = url;
    }
}
