/*
 * Shows a full-screen web page chosen by the "mold" intent extra, with a loading view over it
 * until a page finishes. initUrl picks a path, and loadPage turns it into a full URL through
 * PortalUrlBuilder and DefaultUrlBuilder. loadPage then records the URL's host and loads it with
 * JavaScript and DOM storage on and zoom off. Later navigations stay inside the WebView, and the
 * ActivityFunc JavaScript bridge is exposed only while the target host matches the recorded one.
 */
package com.ralvavio.formwork.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.PortalUrlBuilder;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.url.impl.DefaultUrlBuilder;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.web.impl.ActivityJsBridge;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class NoTitleWebViewActivity extends BaseActivity {

	private WebView webView;
    private PortalUrlBuilder urlHelper;
    private int mold;
    private LoadingDate loadingView;
    private ActivityJsBridge activityJsBridge;
    private String pageHost;
    /**
     * Indexed by mold when initUrl does not take its first branch, so mold 1 selects the second
     * path.
     */
    private String[] urlPaths = { "/shphone/pages/outnet/moredetail.html",
			"/shphone/pages/wifi/morewifi.html" };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notitle_webview);

        ActivityStack.getInstance().addActivity(this);

        webView = (WebView) findViewById(R.id.webview);

        if (urlHelper == null) {
            urlHelper = PortalUrlBuilder.getInstance(this);
        }

        initView();
        initUrl();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        this.loadingView = (LoadingDate) findViewById(R.id.loading_data);
        this.loadingView.showLoadingWithBackground(false);
        Logs.i("显示loading ");
        activityJsBridge = new ActivityJsBridge(this);
        // Added here for the first page; shouldOverrideUrlLoading later adds or removes it for
        // each navigation.
        webView.addJavascriptInterface(activityJsBridge, "ActivityFunc");
        setZoomControlGone(webView);
    }


	/**
	 * Reaches the private WebView field by reflection and puts in a controller whose zoom buttons
	 * are hidden; if the field does not exist, NoSuchFieldException is logged and the WebView is
	 * left as it was.
	 */
	public void setZoomControlGone(View view) {
		Class classType;
		Field field;
		try {
			classType = WebView.class;
			field = classType.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				Logs.e(e.getLocalizedMessage());
			} catch (IllegalAccessException e) {
				Logs.e(e.getLocalizedMessage());
			}
		} catch (SecurityException e1) {
			Logs.e(e1.getLocalizedMessage());
		} catch (NoSuchFieldException e1) {
			Logs.e(e1.getLocalizedMessage());
		}
	}
    /**
     * 初始化Url
     */
    private void initUrl() {
        this.mold = getIntent().getIntExtra("mold", 0);
        String pageUrl;
		// Both sides of equals are the same literal, so mold 0 (also the default when the extra is
		// missing) loads the jx index page, and other values index urlPaths.
		if ( "com.obbetia.hightong.jx".equals("com.obbetia.hightong.jx") && this.mold== 0) {
			pageUrl = "/shphone/pages/jxnet/out/index.html";
		} else {
			pageUrl = urlPaths[mold];
		}

        loadPage(pageUrl);
    }


	/**
	 * 加载网页
	 *
	 */
	private void loadPage(String pageUrl) {
		WebSettings webSettingsific = webView.getSettings();
		webSettingsific.setJavaScriptEnabled(true);
		webSettingsific.setDomStorageEnabled(true);

		// 禁用缩放
		webSettingsific.setSupportZoom(false);
		webSettingsific.setBuiltInZoomControls(false);

		// mold becomes the first buildUrl argument: 0 gives 9, 1 gives 0, and anything else gives
		// -1.
		int what = -1;
		switch (mold) {
		case 0:
			what = 9;
			break;
		case 1:
			what = 0;
			break;
		default:
			break;
		}
		String moredetail = new DefaultUrlBuilder(this).buildUrl(what,
				urlHelper.buildShPhoneUrl(pageUrl));

		Logs.i("NoTitleWebViewActivity  url:" + moredetail);
		// The built URL's host becomes the reference for isPortalUrl, and it is set before loading
		// so the first navigation can already be checked.
		pageHost = Uri.parse(moredetail).getHost();
		webView.loadUrl(moredetail);
		Log.i("CGZ", moredetail);
		// 不调用第三方浏览器，点击在webView上
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// A load error shows a toast and closes the activity.
				Toast.makeText(NoTitleWebViewActivity.this, R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
				finish();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url in this same WebView and returning true keeps every link inside
				// it instead of passing it to another app.
				if (isPortalUrl(url)) {
					view.addJavascriptInterface(activityJsBridge, "ActivityFunc");
				} else {
					view.removeJavascriptInterface("ActivityFunc");
				}
				view.loadUrl(url);
				Logs.i(url + "   ^^^^^^^^");
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logs.i("onPageFinished>>>>>>>>>>>>>>>>>>>>>");
				loadingView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				Logs.i("隐藏loading ");
				super.onPageFinished(view, url);
			}
		});

	}

    /**
     * Hosts are compared ignoring case, so a host that differs from pageHost only in letter case
     * still gets the bridge; a null url, a null pageHost or a url without a host gives false.
     */
    private boolean isPortalUrl(String url) {
        if (url == null || pageHost == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView.clearCache(true);
        }

        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }
    
    /**
     * Reads the address text from the wlan0 entry and, if that gives nothing, from eth0, each with
     * one read of at most 8192 bytes, then trims it. An IOException while reading wlan0 returns ""
     * at once without trying eth0, and an empty result from both also returns "".
     */
    public String getMacAddress() {
		String mac_address = "";
		FileInputStream fis = null;
		try {
			String fname = "sys/class/net/wlan0/address";
			if (new File(fname).exists()) {
				fis = new FileInputStream(fname);
				byte[] buf = new byte[8192];
				int len = fis.read(buf);
				if (len > 0) {
					mac_address = new String(buf, 0, len, "utf-8");
				}
			}
		} catch (IOException e) {
			Logs.e(e.getLocalizedMessage());
			return "";
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logs.e(e.getLocalizedMessage());
			}
		}

		try {
			if (mac_address == null || mac_address.length() == 0) {
				fis = new FileInputStream("sys/class/net/eth0/address");
				byte[] buf = new byte[8192];
				int len = fis.read(buf);
				if (len > 0) {
					mac_address = new String(buf, 0, len, "utf-8");
				}
			}
		} catch (IOException e) {
			Logs.e(e.getLocalizedMessage());
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logs.e(e.getLocalizedMessage());
			}
		}
		if (mac_address == null || mac_address.length() == 0) {
			return "";
		}
		return mac_address.trim();
	}
}
