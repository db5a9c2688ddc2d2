/*
 * Shows the feedback page as web content inside a WebView instead of a native form. onCreate sets
 * up the preference and URL helpers and then initWebView, which hides the native title bar, shows
 * a loading overlay, builds the page address from the portal path and loads it, or closes with an
 * error toast when no address can be built. A CallbackWebViewClient hides the overlay when a page
 * finishes and closes the screen on a load error, and a SignJsBridge is exposed to page scripts as
 * "FeedBackFunc". onDestroy stops and destroys the WebView and removes the activity from
 * ActivityStack.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.ralvavio.formwork.data.PortalUrlBuilder;
import com.ralvavio.utils.CallbackWebViewClient;
import com.ralvavio.utils.CustomWebChromeClient;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.utils.url.impl.DefaultUrlBuilder;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.web.impl.SignJsBridge;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class HelpFeedbackWebActivity extends BaseActivity {
	/**
	 * Filled in onCreate from the shared PreferenceHelper instance.
	 */
	private PreferenceHelper preferences3;
	private WebView webView;
	private Context context;
	/**
	 * Resolves portal-relative page paths into full addresses; it must be set before initWebView
	 * runs.
	 */
	private PortalUrlBuilder pathConfig;
	@ResInject(id = R.string.helpFeed,type = ResType.String)
	private String helpFeedTitle;
	@ViewInject(R.id.loading_data)
	private LoadingDate loadingView;
	@ViewInject(R.id.title_name)
	TextView titleName;
	@ViewInject(R.id.title)
	View titleBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpfeedbackweb);
		context = this;
		ActivityStack.getInstance().addActivity(this);
		ViewUtils.inject(this);
		if (preferences3 == null) {
			preferences3 = PreferenceHelper.getInstance(context);
		}
		if (pathConfig == null) {
			pathConfig = PortalUrlBuilder.getInstance(context);
		}
		initWebView();
	}
	private void initWebView() {
		// The web page provides its own header, so the native title bar is hidden.
		titleBar.setVisibility(View.GONE) ;
		// The overlay stays up until a page-finished callback sets it to GONE.
		loadingView.showLoadingWithBackground(false);
		webView = (WebView)findViewById(R.id.helpfeedback_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true) ;
		webView.getSettings().setSupportZoom(false); //不支持缩放
		webView.getSettings().setBuiltInZoomControls(false); // 设置显示缩放按钮 
		SignJsBridge jsBridge = new SignJsBridge(this);
		// This can return null, which the next check treats as an unavailable portal address.
		String pagePath = pathConfig.buildShPhoneUrl("/shphone/pages/feedback/index.html");


		if(pagePath != null){
			DefaultUrlBuilder builder = new DefaultUrlBuilder(this);
			// The resolved path is passed through DefaultUrlBuilder with the mode value 12 before
			// loading.
			String url = builder.buildUrl(12, pagePath);
			Logs.i("HelpFeedbackWebActivity  url:" + url);

			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView arg0, String arg1) {
					Logs.i("onPageFinished>>>>>>>>>>>>>>>>>>>>>");
					loadingView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					Logs.i("隐藏loading ");
					super.onPageFinished(arg0, arg1);
				}
			});
			webView.loadUrl(url);
		}else{
			// With no address the screen closes at once and the user sees a load-error toast.
			finish();
			Toast.makeText(this,R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
			Logs.e("feedback url == null");
		}

		// Its callbacks decide when the overlay is hidden and close the screen on a load error.
		CallbackWebViewClient webViewClient = new CallbackWebViewClient(webView,
				getApplicationContext());
		webViewClient
				.setPageCallback(new CallbackWebViewClient.PageCallback() {

					@Override
					public void onReceivedError2(WebView view, int errorCode,
												 String description, String failingUrl) {
						// A failed load shows the toast and then closes the screen, so the user
						// never stays on a blank page.
						Toast.makeText(HelpFeedbackWebActivity.this,
								R.string.jiazaicuowu, Toast.LENGTH_SHORT)
								.show();
						finish();
					}

					@Override
					public void onPageFinished2(WebView view, String url) {
						loadingView.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
					}

				});
		// 设置webview的监听
		webView.setWebViewClient(webViewClient);
		// 设置webView的chrome client
		CustomWebChromeClient chromeClient = new CustomWebChromeClient(
				getApplicationContext());
		webView.setWebChromeClient(chromeClient);
		// Scripts on the page reach the bridge under the name "FeedBackFunc".
		webView.addJavascriptInterface(jsBridge, "FeedBackFunc");
		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		webView.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
	}
	@OnClick(R.id.back_iv)
	public void exit(View view) {
		finish();
	}
	@Override
	protected void onDestroy() {
		// webView is null only if initWebView was never reached, so the teardown is skipped in
		// that case.
		if(webView!=null){
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView.clearCache(true);
		}
		// Removed here to balance the addActivity call made in onCreate.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
	// 优先读取wlan0的MAC地址，为空时读取eth0
	public String getMacAddress() {
		FileInputStream fs = null;
		try {
			String result = null;
			// If the wlan0 file is missing, result stays null and the eth0 branch below runs.
			if(new File("sys/class/net/wlan0/address").exists()){
				fs = new FileInputStream("sys/class/net/wlan0/address") ;
				// A single read into an 8 KB buffer; a read that returns 0 or -1 leaves result
				// unchanged.
				byte[]buf = new byte[1024 * 8];
				int len = fs.read(buf) ;
				if(len>0){
					result = new String(buf,0,len,"utf-8") ;
				}
				if(fs!=null){fs.close();}
			}
			// An empty or missing wlan0 value falls through to eth0; if that file cannot be
			// opened, the IOException goes to the catch and "" is returned.
			if(result==null||result.length()==0){
				fs = new FileInputStream("sys/class/net/eth0/address") ;
				byte[]buf = new byte[1024 * 8];
				int len = fs.read(buf) ;
				if(len>0){
					result = new String(buf, 0, len, "utf-8");
				}
				if(fs!=null){fs.close();}
			}
			// The value is trimmed to drop the trailing newline a sysfs file ends with; an empty
			// result becomes "".
			return result==null||result.length()==0? "":result.trim();
		} catch (IOException e) {
			Logs.e(e.getLocalizedMessage());
			return "";
		}finally{
			// The stream is closed again here in case an exception skipped the closes in the try
			// block.
			try {
				if(fs!=null)
					fs.close();
			} catch (IOException e) {
				Logs.e(e.getLocalizedMessage());
			}
		}
	}
}
