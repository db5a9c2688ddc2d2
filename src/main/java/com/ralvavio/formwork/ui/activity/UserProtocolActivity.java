/*
 * Shows the user agreement page in a WebView, with a loading view until the page finishes.
 * onCreate injects the views and the title string through xutils, registers on ActivityStack and
 * calls initWebView. initWebView blocks long presses, exposes ActivityJsBridge as "ActivityFunc"
 * and enables scripts and DOM storage. It then takes the address from AppConfigManager or builds
 * it from a fixed path. A finished page reveals the WebView, and a load error shows a toast and
 * closes the screen. The class also has a reader that returns the wlan0 address text, falling back
 * to eth0.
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

/**
 * 用户协议
 */
public class UserProtocolActivity extends BaseActivity{

	@ViewInject(R.id.user_protocol_webview)
	WebView webView;
	@ViewInject(R.id.title_name)
	TextView titleView;
	@ResInject(id = R.string.userProtocol, type = ResType.String)
	private String protocolTitle;
	@ViewInject(R.id.loading_data)
	private LoadingDate loadingView;
	/**
	 * Relative page path that buildShPhoneUrl expands into a full portal address when
	 * AppConfig2.useConfigAgreementUrl is false.
	 */
	String protocolPath = "/shphone/pages/agreement/index.html";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userprotocol);
		ViewUtils.inject(this);
		ActivityStack.getInstance().addActivity(this);
		findViewById(R.id.title).setVisibility(View.GONE);//隐藏标题
		titleView.setText(protocolTitle);
		initWebView();
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	private void initWebView(){

		loadingView.showLoadingWithBackground(false);//设置loadingview为透明的背景;
		// 长按监听事件  
		webView.setOnLongClickListener(new View.OnLongClickListener() {  

			// Returning true consumes every long press, so the WebView starts no text selection or
			// context menu.
			@Override  
			public boolean onLongClick(View v) {
				return true;  
			}  
		});
		ActivityJsBridge i = new ActivityJsBridge(this);
		webView.addJavascriptInterface(i,"ActivityFunc");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);  //webview支持javaScript
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);//是否可以缩放，默认true
		webSettings.setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
		String url = null;
		// When the flag is set, the agreement address comes from configuration; otherwise it is
		// built from protocolPath.
		if(AppConfig2.useConfigAgreementUrl){
			url = AppConfigManager.getInstance(this).getUserAgreementUrl();
		} else {
			url =PortalUrlBuilder.getInstance(this).buildShPhoneUrl(protocolPath);
		}
		// With a null address no client is set and nothing loads, so the loading view stays on
		// screen.
		if(url!=null){
			webView.setWebViewClient(new WebViewClient(){

				@Override
				public void onPageFinished(WebView webView, String url) {
					Logs.i("onPageFinished>>>>>>>>>>>>>>>>>>>>>");
					loadingView.setVisibility(View.GONE);
					// Written with UserProtocolActivity.this because the callback parameter named
					// webView hides the field.
					UserProtocolActivity.this.webView.setVisibility(View.VISIBLE);
					Logs.i("隐藏loading ");
					super.onPageFinished(webView, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
											String description, String failingUrl) {
						Toast.makeText(UserProtocolActivity.this, R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
						finish();

					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			});
			// Code 10 finishes the address. The client is already set at this point, so the
			// finished and error callbacks cover this load.
			DefaultUrlBuilder bulder = new DefaultUrlBuilder(this);
			url = bulder.buildUrl(10,url);
			Logs.i("UserProtocolActivity  url:"+url);
			webView.loadUrl(url);
		}
	}

	@OnClick(R.id.iv_exit)
	public void exit(View view){
		finish();
	}
	@Override
	protected void onDestroy() {
		// Clears the cache and releases the WebView before the activity is removed from
		// ActivityStack.
		if(null!=webView){
			webView.clearCache(true);
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
		}
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public static class ValueHolder {
		public int getOne() {
			return 1;
		}
	}

	/**
	 * 获取wifi macAddress
	 * @return 形如xx:xx:xx:xx:xx:xx
	 */
	public String readMacAddress(){
		FileInputStream fins = null;
		// Reads wlan0's address file in a single read of up to 8 KB and decodes it as UTF-8. If
		// that file is missing or empty, it tries eth0's file instead. It returns the trimmed
		// text, which drops a trailing newline. Both sources empty, or any IOException, gives "".
		try{
			String result = null;
			String wifiFile = "sys/class/net/wlan0/address";
			File file = new File(wifiFile);
			if(file.exists()){
				fins = new FileInputStream(wifiFile);
				int len = 8 * 1024;
				byte[] data = new byte[len];
				len = fins.read(data);
				if(len > 0){
					result =  new String(data,0,len,"utf-8") ;
				}
				// Closed here so that fins can be reused for the eth0 stream; finally closes
				// whichever stream is still held.
				fins.close();
			}
			if(result == null || result.length() == 0){
				wifiFile = "sys/class/net/eth0/address";
				// No exists check here, so a missing eth0 file throws FileNotFoundException, which
				// the catch turns into "".
				fins = new FileInputStream(wifiFile);
				int len = 8 * 1024;
				byte[] data = new byte[len];
				len = fins.read(data);
				if(len > 0){
					result =  new String(data,0,len,"utf-8") ;
				}
			}
			if(result == null || result.length() == 0){
				result = "";
			}
			return result.trim();
		}catch(IOException e){
			Logs.e(e.getLocalizedMessage());
			return "";
		} finally{
			try{
				if(fins != null){
					fins.close();
				}
			}catch(IOException e){
				Logs.e(e.getLocalizedMessage());
			}
		}

	}
}
