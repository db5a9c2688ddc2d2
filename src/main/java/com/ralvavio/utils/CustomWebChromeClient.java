/*
 * Supplies a WebChromeClient whose alert, confirm, prompt and title hooks all pass straight to the
 * base class, so pages get the platform's default JavaScript dialogs and title handling. The
 * constructor takes a Context but keeps nothing from it.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebChromeClient extends WebChromeClient {

    public CustomWebChromeClient(Context context) {
    }

    @Override
    public boolean onJsAlert(android.webkit.WebView view, java.lang.String url, java.lang.String message, android.webkit.JsResult result) {
        // The base implementation returns false, which lets WebView show its own alert dialog.
        return super.onJsAlert(view, url, message, result);
    };

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    };

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    };

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    };

}
