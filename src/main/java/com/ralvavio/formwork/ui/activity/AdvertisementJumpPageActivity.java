/*
 * Shows one ad link in a WebView that keeps all navigation inside the page. Link clicks load in
 * the same view, back walks the page history before closing, and the view is stopped and destroyed
 * with the activity. The activity joins ActivityStack on create and leaves it on destroy.
 */
package com.ralvavio.formwork.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.utils.ActivityStack;
import com.zero.tools.debug.Logs;

/**
 * 广告详情页：在WebView中打开广告的链接（extra "urlLink"）
 */
public class AdvertisementJumpPageActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement_jump);
		ActivityStack.getInstance().addActivity(this);
		Button topLeftButton = (Button) findViewById(R.id.top_left_bt);
		topLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		// 如果不设置WebViewClient，请求会跳转系统浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url here and returning true marks it as handled, so redirects and
				// clicks stay in this view.
				view.loadUrl(url);
				return true;
			}
		});
		String url = getIntent().getStringExtra("urlLink");
		Logs.i("AdvertisementJumpPageActivity  url:" + url);
		// A null or empty extra only shows an error toast; the page stays blank.
		if (url != null && !"".equals(url)) {
			webView.loadUrl(url);
		} else {
			showToast(getString(R.string.jiazaicuowu));
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping first ends any load still in progress before the view's resources are freed.
		webView.stopLoading();
		webView.destroy();
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
