/*
 * Shows a web page inside a WebView, taking the page address and the screen title from the
 * launching Intent's "path" and "titleName" extras. onCreate inflates the layout, registers the
 * activity with ActivityStack, configures the WebView (JavaScript and DOM storage on, zoom off),
 * wires the back button and then loads the page. The loading view stays visible until the
 * WebViewClient's onPageFinished hides it. A load error shows a toast and closes the screen.
 * onDestroy clears the WebView's cache, destroys it and unregisters the activity.
 */
package com.ralvavio.formwork.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.view.LoadingDate;
import com.zero.tools.debug.Logs;

import java.lang.reflect.Field;

/**
 * 链接到评聚的webviewActivity
 */
public class PingJuWebViewActivity extends BaseActivity {
    /**
     * Assigned in onCreate before any other use; onDestroy still null-checks it before cleanup.
     */
    private WebView webView;
    private TextView titleView;
    private LoadingDate loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jump_to_webview);
        // Paired with removeActivity in onDestroy, so the stack holds this activity only while it
        // is alive.
        ActivityStack.getInstance().addActivity(this);
        webView = (WebView) findViewById(R.id.webview);
        // Must run after webView is found and before loadPageFromIntent, so the settings are in
        // place when the first load starts.
        initWebView();
        // Needed before loadPageFromIntent, which writes the title into this view.
        titleView = (TextView) findViewById(R.id.title_name);
        Button btLeft = (Button) findViewById(R.id.top_left_bt);
        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadPageFromIntent();
    }

    /*
    初始weview基本配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void initWebView() {
        loadingView = (LoadingDate) findViewById(R.id.loading_data);
        // The loading view starts visible; only onPageFinished hides it, so it stays up if no page
        // ever finishes.
        loadingView.showLoadingWithBackground(false);
        final WebSettings webSettings = webView.getSettings();
        // Pages shown here need JavaScript; DOM storage is enabled alongside it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Zoom is turned off in the settings, and setZoomControlGone additionally hides the zoom
        // buttons.
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        setZoomControlGone(webView);
    }

    /*
    设置webview不能放大缩小
     */
    public void setZoomControlGone(View view) {
        Class classType;
        Field field;
        try {
            classType = WebView.class;
            // Reflects on a private WebView field and replaces it with a controller whose zoom
            // controls are GONE. On a platform where the field does not exist,
            // NoSuchFieldException is thrown and only logged. Every failure in this method is
            // logged and swallowed, so the page still loads either way.
            field = classType.getDeclaredField("mZoomButtonsController");
            field.setAccessible(true);
            ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
            mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
            try {
                field.set(view, mZoomButtonsController);
            } catch (IllegalArgumentException e) {
                Logs.e(e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Logs.e(e.getLocalizedMessage());
            }
        } catch (SecurityException e) {
            Logs.e(e.getLocalizedMessage());
        } catch (NoSuchFieldException e) {
            Logs.e(e.getLocalizedMessage());
        }

    }

    /*
    从上个页面带入传入的参数
     */
    private void loadPageFromIntent() {
        Intent intent = getIntent();
        // A missing extra gives null, and setText(null) leaves the title empty.
        String title = intent.getStringExtra("titleName");
        titleView.setText(title);
        String url = intent.getStringExtra("path");
        Logs.i("接受到的医院编码是:   " + url);
        // With no "path" extra nothing is loaded and no client is set, so the loading view stays
        // visible.
        if (url != null) {
            Logs.i("PingJuWebViewActivity  url:" + url);
            webView.loadUrl(url);
            // The client is attached right after loadUrl on the same thread, before any callback
            // for that load is delivered.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL in this same view and returning true keeps link navigation
                    // inside this WebView instead of handing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    Logs.i("onPageFinished>>>>>>>>>>>>>>>>>>>>>");
                    // Runs for every finished page, including later navigations, so the swap from
                    // loading view to WebView repeats harmlessly.
                    loadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    Logs.i("隐藏loading ");
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Any reported load error ends the screen after a short toast, so the user
                    // never sees the WebView's own error page here.
                    Toast.makeText(PingJuWebViewActivity.this, R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
                    PingJuWebViewActivity.this.finish();
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Clears the cache including disk files and stops loading before destroy(), because
            // the WebView must not be used after it is destroyed.
            webView.clearCache(true);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

}
