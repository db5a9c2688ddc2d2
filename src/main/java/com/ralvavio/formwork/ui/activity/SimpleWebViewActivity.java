/*
 * Shows one web page in a WebView, with a loading view covering it until the first page finishes.
 * onCreate registers the activity with ActivityStack and sets up the WebView with JavaScript, DOM
 * storage, no zoom and the ActivityJsBridge under the name ActivityFunc. loadFromIntent then turns
 * the intent's URL into url1 and loads it. The WebViewClient set in loadPage loads every link in
 * the same view, keeps the bridge only for url1's host, and closes the activity on a load error.
 * JavaScript is off while the activity is stopped, and onDestroy tears the WebView down and
 * unregisters the activity.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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

import java.lang.reflect.Field;

public class SimpleWebViewActivity extends BaseActivity{

	private WebView webView;
	private LoadingDate loadingView;
	private String url;
	private int type;
	/**
	 * The fully built URL that is loaded first; its host decides where the bridge stays
	 * registered.
	 */
	private String url1;
	private ActivityJsBridge jsBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_webview);
		ActivityStack.getInstance().addActivity(this);
		loadingView = (LoadingDate) findViewById(R.id.loading_data);

		// The loading view stays up until onPageFinished hides it.
		loadingView.showLoadingWithBackground(false);
		initWebView();
	}

	private void initWebView(){
		webView = (WebView) findViewById(R.id.webview);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);//是否可以缩放，默认true
		webSettings.setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
		jsBridge = new ActivityJsBridge(this);
		webView.addJavascriptInterface(jsBridge,"ActivityFunc");
		setZoomControlGone(webView);
		loadFromIntent();
	}

	/**
	 * Swaps a zoom controller with hidden controls into the WebView's private field by reflection;
	 * if the field is missing or cannot be set, the error is only logged and the page still loads.
	 */
	public void setZoomControlGone(View v) {
		try {
			Field controlsField = WebView.class.getDeclaredField("mZoomButtonsController");
			controlsField.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(v);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				controlsField.set(v, mZoomButtonsController);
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

	private void loadFromIntent(){
		Intent intent = getIntent();
		url = intent.getStringExtra("jxTVWebViewUrl");
		type = intent.getIntExtra("type",-1);
		url1 = PortalUrlBuilder.getInstance(this).buildShPhoneUrl(url);
		DefaultUrlBuilder urlBuilder = new DefaultUrlBuilder(this);
		// A missing "type" extra reads as -1 and takes the 18 branch, as do 0 to 3; 4 and above
		// take 22.
		if(type<4){
			url1 = urlBuilder.buildUrl(18,url1);
		}else{
			url1 = urlBuilder.buildUrl(22,url1);
		}
		loadPage(url1);
	}

	private void loadPage(String url){

		Logs.i("SimpleWebViewActivity  url:"+url);
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// The bridge stays only while navigation keeps to the first page's host.
				String host = Uri.parse(url).getHost();
				// A URL with no host, such as a relative or data URL, yields null here and loses
				// the bridge.
				if (host != null && host.equalsIgnoreCase(Uri.parse(url1).getHost())) {
					view.addJavascriptInterface(jsBridge, "ActivityFunc");
				} else {
					view.removeJavascriptInterface("ActivityFunc");
				}
				view.loadUrl(url);
				Logs.i(url+"   ^^^^^^^^");
				// Returning true tells the WebView the load was already started above.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logs.i("onPageFinished>>>>>>>>>>>>>>>>>>>>>");
				Logs.i("隐藏loading ");
				loadingView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
					// Any load error, even for a sub-page, closes the activity after the toast.
					Toast.makeText(SimpleWebViewActivity.this, R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
					finish();

				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		webView.getSettings().setJavaScriptEnabled(true);
	}
	@Override
	protected void onStop() {
		// Pauses page scripts while the activity is hidden; onRestart turns them back on.
		webView.getSettings().setJavaScriptEnabled(false);
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		if(webView!=null){
			webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView.clearCache(true);
		}
		// Must match the addActivity call in onCreate so ActivityStack drops this finished
		// activity.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

}
