/*
 * The result is fixed whatever the input: getLocalUrl returns null for every UrlType, so callers
 * must null-check it before use.
 */
package com.ralvavio.formwork.config.local;

/**
 * 本地播放模式(播放不鉴权, 使用本地播放链接). 本版本没有本地播放源, 本地模式始终关闭, 播放都经过鉴权.
 */
public class LocalModeChecker {

    public enum UrlType {
        typeTv, typeEpg, typeTimeShift, typeVod
    }

    public static boolean isLocalMode() {
        return false;
    }

    public static String getLocalUrl(UrlType type) {
        return null;
    }
}
