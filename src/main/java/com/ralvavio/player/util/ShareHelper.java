/*
 * Shows a share popup for a program when a usable link is found, or a toast when none is.
 * getInstance stores the Activity and its application context in static fields, so each call
 * replaces what every earlier instance uses. showShare takes ShareConfig's app link as it is.
 * showShareWithId fills an id into ShareConfig's share-link template and falls back to the app
 * link when there is no template. Both end in showShareDialog, which checks the link before
 * showing anything.
 */
package com.ralvavio.player.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.config.share.ShareConfig;
import com.ralvavio.formwork.dialog.SharePopup;
import com.ralvavio.view.Toaster;

/**
 * 分享帮助类
 */
public class ShareHelper {
    private static Context appContext;
    private static Activity activity;
    private static volatile ShareHelper instance;

    private ShareHelper(Activity activity) {
        ShareHelper.activity = activity;
        ShareHelper.appContext = activity.getApplicationContext();
    }

    // 每次调用都以新的Activity重新创建实例
    public static synchronized ShareHelper getInstance(Activity activity) {
        // Always builds a new instance, so the static activity and context follow the most recent
        // caller.
        instance = new ShareHelper(activity);
        return instance;
    }

    /**
     * 分享
     */
    public void showShare(String programName, String url, boolean openPage) {

        String appLink = ShareConfig.getAppLink();
        Log.i("share", "showUmengShare   appLink: " + appLink);

        showShareDialog(programName, url, openPage, appLink);
    }

    /**
     * Static variant that uses the given Activity instead of the stored one and applies the same
     * link check.
     */
    public static void showWebShare(Activity context, String name, String url, boolean openPage, final String appLink) {
        if (context != null) {
            if (TextUtils.isEmpty(appLink) || !appLink.startsWith("http")) {
                Toaster.show(context, context.getResources().getString(R.string.unable_share_text));
                return;
            }
            SharePopup popup = new SharePopup(context, name, url, openPage, appLink);
            popup.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            Log.i("share", "showWebUmengShare: context is null");
        }
    }


    /**
     * 分享显示过滤掉为空的url显示带id的那条
     */
    public void showShareWithId(String programName, String url, boolean openPage, String id) {
        // A null share link is replaced by the app link, and that link is also saved as the share
        // link, so later calls read it as the template.
        Log.i("share", "showUmengShare id : " + id);

        String showLink = ShareConfig.getShareLink();
        if (showLink != null) {
            // With an empty id the template link is kept unchanged. The filled link is not saved,
            // so the template keeps its placeholder for the next share.
            if (!TextUtils.isEmpty(id) && id != null) {

                // A link containing "{id}" has every occurrence replaced, so "p/{id}/v" with id 7
                // gives "p/7/v".
                if (showLink.contains("{id}")) {

                    showLink = replaceAll("{id}", id, showLink);

                } else if (showLink.contains("id={") && showLink.contains("}&") && !showLink.contains("{id")) {
                    // A link such as "x?id={}&y=1" contains "id={" and "}&" but no "{id", so every
                    // "{}" is replaced, giving "x?id=42&y=1" for id 42.
                    showLink = replaceAll("{}", id, showLink);
                } else {
                    Log.i("share", "showUmengShare: url is not contains {id}");
                }
            }
        } else {
            showLink = ShareConfig.getAppLink();
            ShareConfig.setShareLink(showLink);
        }
        Log.i("share", "showUmengShare   appLink : " + showLink);

        showShareDialog(programName, url, openPage, showLink);
    }

    /**
     * 分享内容
     *
     * @param type 正在看的页面
     */
    public String buildShareText(String imdbId, String type, int id) {
        // Uses the application context from the latest getInstance call and a fresh ShareConfig on
        // each call.
        ShareConfig shareConfig = new ShareConfig();
        return shareConfig.formatShareText(appContext, id, imdbId, type);
    }

    // ----------------------------------------Dialog-----------------------------------------------------------
    private void showShareDialog(String name, String url, boolean openPage, String appLink) {
        // A link must be non-empty and start with "http", which https links also satisfy. Anything
        // else shows the unable-to-share toast.
        if (TextUtils.isEmpty(appLink) || !appLink.startsWith("http")) {
            Toaster.show(appContext, appContext.getResources().getString(R.string.unable_share_text));
            return;
        }
        if (activity != null) {
            SharePopup popup = new SharePopup(activity, name, url, openPage, appLink);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            Toaster.show(appContext, appContext.getResources().getString(R.string.unable_share_text));
        }
    }


    /**
     * 这个方法是替换分享的url中的{id}其他会把所有的都替换掉的
     *
     * @param from 要替换的{id}
     * @param to   id
     * @param url  分享的地址
     */
    private String replaceAll(String from, String to, String url) {
        // Replaces every literal occurrence, left to right, and returns null when any argument is
        // null. Tracing "a{id}b{id}" with "9": the first pass appends "a9" and keeps "b{id}", the
        // second appends "b9" and keeps an empty rest, so the result is "a9b9".
        if (url == null) {
            return null;
        }

        if (from == null) {
            return null;
        }

        if (to == null) {
            return null;
        }

        StringBuffer newUrl = new StringBuffer("");
        int index = 0;
        while ((index = url.indexOf(from)) != -1) {

            newUrl.append(url.substring(0, index) + to);
            url = url.substring(index + from.length());
            index = url.indexOf(from);
        }
        newUrl.append(url);
        return newUrl.toString();
    }

}
