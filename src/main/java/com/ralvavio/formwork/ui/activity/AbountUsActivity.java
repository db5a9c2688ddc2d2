/*
 * Shows an about-us web page in a WebView and tears that WebView down when the activity is
 * destroyed. onCreate sets the layout, fills the annotated view and string fields through
 * ViewUtils, registers the activity with ActivityStack and then calls loadAboutPage. loadAboutPage
 * configures the WebView, picks a base URL according to AppConfig2.jxtvMode, passes it through
 * DefaultUrlBuilder and loads it. A WebViewClient swaps the loading view for the page once it
 * finishes, and closes the activity with a toast when loading reports an error. getMacAddress
 * separately reads a network address from a wlan0 file, falling back to an eth0 file.
 */
package com.ralvavio.formwork.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.PortalUrlBuilder;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.AppConfigManager;
import com.ralvavio.utils.url.impl.DefaultUrlBuilder;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.web.impl.ActivityJsBridge;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AbountUsActivity extends BaseActivity {
    @ViewInject(R.id.user_protocol_webview)
    WebView userProtocolWebView;

    @ViewInject(R.id.title_name)
    TextView titleView;

    @ResInject(id = R.string.aboutUs, type = ResType.String)
    private String aboutUsTitle;
    @ViewInject(R.id.loading_data)
    private LoadingDate loadingView;
    /**
     * Relative page path, used only when jxtvMode is off; PortalUrlBuilder.buildShPhoneUrl turns
     * it into the full URL.
     */
    String aboutUsPath = "/shphone/pages/aboutus/index.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprotocol);
        // Must run after setContentView so the @ViewInject and @ResInject fields can be resolved;
        // titleView, loadingView and aboutUsTitle stay null before this call, and loadAboutPage
        // depends on them.
        ViewUtils.inject(this);
        ActivityStack.getInstance().addActivity(this);
        // Hides the view with id title, while the text is still written into title_name on the
        // next line.
        findViewById(R.id.title).setVisibility(View.GONE);
        titleView.setText(aboutUsTitle);
        loadAboutPage();
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void loadAboutPage() {
        loadingView.setClickable(false);
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never runs.
        userProtocolWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        ActivityJsBridge jsBridge = new ActivityJsBridge(this);
        // Page scripts can call the bridge under the name ActivityFunc only because JavaScript is
        // enabled just below; all settings are applied before loadUrl so they take effect for the
        // first load.
        userProtocolWebView.addJavascriptInterface(jsBridge, "ActivityFunc");
        WebSettings settings2 = userProtocolWebView.getSettings();
        settings2.setJavaScriptEnabled(true);
        settings2.setDomStorageEnabled(true);
        settings2.setSupportZoom(false);
        settings2.setBuiltInZoomControls(false);

        String url;
        if (AppConfig2.jxtvMode) {
            url = AppConfigManager.getInstance(this).getAboutUsUrl();
            com.zero.tools.debug.Logs.i("JXTV   AboutUsActivity    url 1: " + url);
        } else {
            url = PortalUrlBuilder.getInstance(this).buildShPhoneUrl(aboutUsPath);
            com.zero.tools.debug.Logs.i("AboutUsActivity    url 2: " + url);
        }
        // The client is installed before loadUrl, so the finish and error callbacks fire for this
        // load.
        userProtocolWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                Logs.i("onPageFinished>>>>>>>>>>>>>>>>>>>>>");
                loadingView.setVisibility(View.GONE);
                userProtocolWebView.setVisibility(View.VISIBLE);
                com.zero.tools.debug.Logs.i("隐藏loading ");
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any reported load error shows a short toast and closes the activity; onDestroy
                // then releases the WebView.
                Toast.makeText(AbountUsActivity.this, R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
                finish();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


        });

        // The chosen base URL is passed through DefaultUrlBuilder with the fixed argument 11, and
        // the returned string is what gets loaded.
        String url1 = new DefaultUrlBuilder(this).buildUrl(11, url);
        com.zero.tools.debug.Logs.i("AbountUsActivity  url:" + url1);
        userProtocolWebView.loadUrl(url1);
    }

    @Override
    protected void onDestroy() {
        // Cache clearing, stopping, child removal and destroy happen in this order while the
        // WebView is still usable; after destroy it must not be touched again.
        if (userProtocolWebView != null) {
            userProtocolWebView.clearCache(true);
            userProtocolWebView.stopLoading();
            userProtocolWebView.removeAllViews();
            userProtocolWebView.destroy();
        }
        // Matches the addActivity call in onCreate, so the stack does not keep a destroyed
        // activity.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @OnClick(R.id.mycollection_top_left_bt)
    public void exit(View v) {
        finish();
    }

    /**
     * Returns the trimmed text of the wlan0 address file, or of the eth0 file when wlan0 gave
     * nothing, and an empty string otherwise; an IOException while reading wlan0 returns the empty
     * string at once without trying eth0.
     */
    public String getMacAddress() {
        String macSerial = null;
        String str = "";
        FileInputStream pp = null;
        try {
            if (new File("sys/class/net/wlan0/address").exists()) {
                pp = new FileInputStream("sys/class/net/wlan0/address");
                // A single read of up to 8192 bytes is decoded as UTF-8; only the bytes actually
                // read are used.
                byte[] buf = new byte[1024 * 8];
                int readbytes = pp.read(buf);
                if (readbytes > 0) {
                    macSerial = new String(buf, 0, readbytes, "utf-8");
                }
                if (pp != null) {
                    pp.close();
                }
            }
        } catch (IOException e) {
            Logs.e(e.getLocalizedMessage());
            return str;
        } finally {
            try {
                if (pp != null) {
                    pp.close();
                }
            } catch (IOException e) {
                Logs.e(e.getLocalizedMessage());
            }
        }
        try {
            // The eth0 file is opened without an existence check, so a missing file raises an
            // IOException, which the catch turns into an empty result.
            if (macSerial == null || macSerial.length() == 0) {
                pp = new FileInputStream("sys/class/net/eth0/address");
                byte[] buf = new byte[1024 * 8];
                int readbytes = pp.read(buf);
                if (readbytes > 0) {
                    macSerial = new String(buf, 0, readbytes, "utf-8");
                }
                if (pp != null) {
                    pp.close();
                }
            }
        } catch (IOException e) {
            macSerial = str;
            Logs.e(e.getLocalizedMessage());
        } finally {
            try {
                if (pp != null) {
                    pp.close();
                }
            } catch (IOException e) {
                Logs.e(e.getLocalizedMessage());
            }
        }
        if (macSerial == null || macSerial.length() == 0) {
            return str;
        }
        // trim drops surrounding whitespace, such as a trailing line break in the file content.
        return macSerial.trim();
    }

    public static class FeatureFlags {
        /**
         * Always returns 1.
         */
        public int getFlag() {
            return 1;
        }
    }
}
