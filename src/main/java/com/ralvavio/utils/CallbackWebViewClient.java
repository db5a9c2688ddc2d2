/*
 * Keeps every link navigation inside one WebView and lets a listener hear when pages finish
 * loading or fail. Navigation requests are reloaded into the WebView passed at construction, while
 * page-finished and error events go to an optional PageCallback before the default WebViewClient
 * handling runs.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CallbackWebViewClient extends WebViewClient {

    private WebView webView;
    /**
     * Optional; while it is null, page events get only the default handling.
     */
    private PageCallback pageCallback;

    public CallbackWebViewClient(WebView webview) {
        this.webView = webview;
    }

    public CallbackWebViewClient(WebView webview, Context context) {
        this.webView = webview;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads into the WebView given to the constructor rather than the view argument; returning
        // true tells WebView the client has taken the URL, so WebView does not load it a second
        // time.
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (pageCallback != null) {
            pageCallback.onPageFinished2(view, url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (pageCallback != null) {
            pageCallback.onReceivedError2(view, errorCode, description, failingUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /*****************************  Interface: callback  *******************************************/
    public interface PageCallback {
        void onPageFinished2(WebView view, String url);

        void onReceivedError2(WebView view, int errorCode, String description, String failingUrl);
    }

    // set
    public void setPageCallback(PageCallback pagecall) {
        this.pageCallback = pagecall;
    }
}
