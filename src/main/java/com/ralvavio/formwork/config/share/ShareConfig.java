/*
 * Supplies share links and text. The app link is read from ShareUrlConfig on each call, the
 * program link is a static value set here, and formatShareText builds a sentence from a type code
 * and names.
 */
package com.ralvavio.formwork.config.share;

import android.content.Context;
import android.text.TextUtils;

import com.ralvavio.formwork.config.app.ShareUrlConfig;

/**
 * 分享的链接和文字
 */
public class ShareConfig {

    private static String shareLink;

    /** 应用的分享地址 */
    public static String getAppLink() {
        return ShareUrlConfig.getShareUrl();
    }

    /** 节目的分享地址模板, 可含 {id} */
    public static String getShareLink() {
        return shareLink;
    }

    public static void setShareLink(String link) {
        shareLink = link;
    }

    /**
     * 分享的文字
     *
     * @param id   1: 直播 2: 回看 3: 点播 4: 时移
     * @param name 频道名或点播名
     * @param epg  节目名
     */
    public String formatShareText(Context context, int id, String name, String epg) {
        // A null or empty name gives one fixed text, whatever the type.
        if (TextUtils.isEmpty(name)) {
            return "快来和我一起看电视吧";
        }
        // The program name gets a leading space only when present, so an empty epg leaves no
        // trailing space.
        String program = TextUtils.isEmpty(epg) ? "" : " " + epg;
        switch (id) {
            case 1:
                return "我正在看 " + name + " 直播" + program;
            case 2:
                return "我正在看 " + name + " 回看" + program;
            case 4:
                return "我正在看 " + name + " 时移" + program;
            // Type 3 and any unknown code land here: only the name, with no type word and no
            // program name.
            default:
                return "我正在看 " + name;
        }
    }
}
