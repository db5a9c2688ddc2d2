/*
 * Opens a web page inside a WebView, with the page address built from Intent extras together with
 * the stored mobile number, the stored "u" value and the device MAC address, in both plain and
 * AES-hex form. onCreate first runs parseIntent, which registers the activity, injects views and
 * computes pageUrl through buildUrl and buildPortalUrl, and then initWebView, which configures the
 * WebView, exposes an ActivityJsBridge as "ActivityFunc" and loads pageUrl, adding extra request
 * headers when asked. A missing address or a load error shows a toast and closes the screen.
 * onDestroy tears the WebView down and unregisters the activity.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.sh.reflect.ReflectHeader;
import com.obbetia.net.util.AESUtil;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.PortalUrlBuilder;
import com.ralvavio.service.portalconfig.PortalManager;
import com.ralvavio.utils.CallbackWebViewClient;
import com.ralvavio.utils.CustomWebChromeClient;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.view.LoadingDate;
import com.ralvavio.web.impl.ActivityJsBridge;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HomeWebActivity extends BaseActivity {

	private WebView webView;
	private Context context;
	private PortalUrlBuilder pathConfig;
	@ViewInject(R.id.loading_data)
	private LoadingDate loadingView;
	/**
	 * Address computed once in parseIntent; null makes initWebView close the screen.
	 */
	String pageUrl;
	/**
	 * From the "addHeader" extra, false by default; when true, the first load sends extra HTTP
	 * headers.
	 */
	private boolean addHeader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the feedback web layout, which holds both the WebView and the loading overlay
		// used below.
		setContentView(R.layout.activity_helpfeedbackweb);
		// Must run before initWebView, because it sets context, injects loadingView and computes
		// pageUrl.
		parseIntent();
		initWebView();
	}
	private void parseIntent(){
		context = this;
		if (pathConfig == null) {
			pathConfig = PortalUrlBuilder.getInstance(context);
		}
		ActivityStack.getInstance().addActivity(this);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// moduleInfo must be present: buildUrl calls startsWith on it, so a missing extra would
		// throw.
		String moduleInfo = intent.getStringExtra("moduleInfo");
		addHeader = intent.getBooleanExtra("addHeader", false);
		String id = intent.getStringExtra("id");
		String hotTitle= intent.getStringExtra("title");
		String columnUrl = intent.getStringExtra("dataUrl");


		// The argument order differs from the extra names: moduleInfo becomes moduleCode,
		// "dataUrl" goes to dataUrl and "title" goes to title.
		pageUrl = buildUrl(moduleInfo,id,columnUrl,hotTitle);
		Logs.i("moduleInfo:"+moduleInfo);

	}
	private void initWebView() {
		loadingView.showLoadingWithBackground(false);
		webView = (WebView)findViewById(R.id.helpfeedback_wv);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true) ;
		webView.getSettings().setSupportZoom(false); //不支持缩放
		webView.getSettings().setBuiltInZoomControls(false); // 设置显示缩放按钮

		// This client's callbacks hide the loading overlay on page finish and close the screen on
		// a load error.
		CallbackWebViewClient webViewClient = new CallbackWebViewClient(webView,  getApplicationContext());
		webViewClient.setPageCallback(new CallbackWebViewClient.PageCallback() {

			@Override
			public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(HomeWebActivity.this, R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onPageFinished2(WebView view, String url) {
				Logs.i("onPageFinished()") ;
				loadingView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
			}
		});
		// 设置webview的监听
		webView.setWebViewClient(webViewClient);
		// 设置webView的chrome client
		CustomWebChromeClient chromeClient = new CustomWebChromeClient( getApplicationContext());
		webView.setWebChromeClient(chromeClient);

		// Page scripts reach the bridge under the name "ActivityFunc".
		ActivityJsBridge jsBridge = new ActivityJsBridge(this);
		webView.addJavascriptInterface(jsBridge,"ActivityFunc");
		// Every long press is consumed, so the WebView never runs its own long-press handling.
		webView.setOnLongClickListener(new View.OnLongClickListener(){
			@Override
			public boolean onLongClick(View view) {
				return true;
			}
		});
		Logs.i("MaininitViews()    requestPath:" + pageUrl);
		if(pageUrl!=null){
			// The headers go only with this first request; pages opened later from inside the
			// WebView do not get them.
			if(addHeader){
				Map<String,String> headerMap = new HashMap<String,String>();
				headerMap.put("regionCode","jxtv-0-0");
				headerMap.put("t_type","1");
				headerMap.put("u", ReflectHeader.u);
				webView.loadUrl(pageUrl,headerMap);
			}else{
				webView.loadUrl(pageUrl);
			}
			Logs.i("HomeWebActivity  url:" + pageUrl);
		}else{
			Toast.makeText(this,R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	public String buildUrl(String moduleCode,String id,String dataUrl,String title){
		String getMobileNumberUrl = null;
		PreferenceHelper preferences = PreferenceHelper.getInstance(context);
		String getMobileNumber = preferences.getString("mobileNumber", "");
		Logs.i("number;"+getMobileNumber);
		// Sent in plain form as uuid and, after the AES step below, as a hex string in devID; an
		// empty string is used if no address can be read.
		String macAddress = getMacAddress();
		String macAESAddress  = AESUtil.parseByte2HexStr(AESUtil.Encrypt(macAddress.getBytes(), "PLACEHOLDER_KEY!".getBytes()));
		String uverson = preferences.getString("u", "");
		if(moduleCode.startsWith("http://")) {
			if (id == null) {
				String url = "%s?user=%s&uuid=%s&regionCode=%s&instanceCode=%s&u=%s&devID=%s&devType=%s";
				getMobileNumberUrl = String.format(url, moduleCode, getMobileNumber, macAddress, "jxtv-0-0", "", uverson, macAESAddress, "11");
			} else {
				getMobileNumberUrl = buildPortalUrl(moduleCode, dataUrl, id, "jxtv-0-0", "", uverson, macAESAddress, "11", title);
			}
		}else{
			if (id == null) {
				String url = "%s?user=%s&uuid=%s&u=%s&devID=%s&devType=%s";
				// The relative form leaves out regionCode and instanceCode, and the query string
				// is built before pathConfig resolves it against the portal.
				getMobileNumberUrl = pathConfig.buildShPhoneUrl(String.format(url, moduleCode, getMobileNumber, macAddress, uverson, macAESAddress, "11"));
			}else {
				getMobileNumberUrl = buildPortalUrl(moduleCode,dataUrl,id,"jxtv-0-0","",uverson,macAESAddress,"11",title);
			}
		}
		Logs.i("format:"+getMobileNumberUrl);
		return getMobileNumberUrl;
	}

	/**
	 * Builds the address for an item that has an id, either under dataUrl or on the portal's
	 * healthcare page; enType is always 6.
	 */
	public String buildPortalUrl(String moduleCode,String dataUrl,String id,String region,String instance,String uverson,String macAESAddress,String type,String title){
		String portalUrl;
		String mcuUrl = "regionCode=%s&instanceCode=%s&enType=%s&u=%s&devID=%s&devType=%s";
		String Url = "regionCode=%s&instanceCode=%s&enType=%s&u=%s&devID=%s&devType=%s/#/detail/%s%s";
		// A null or empty dataUrl falls through to the healthcare page address built from the
		// cached portal address.
		if(dataUrl!=null&&!dataUrl.isEmpty()){
			// The query string is appended directly after moduleCode and dataUrl with no
			// separator, so dataUrl has to provide the "?" or "&" itself.
			portalUrl = moduleCode + dataUrl + String.format(mcuUrl, region, instance, 6, uverson, macAESAddress, type);
		}else{
			String shDescourl = "";
			// A non-empty title adds "/title" after the id, e.g. id 42 with title "x" ends in
			// "/#/detail/42/x" and with no title ends in "/#/detail/42".
			if(!TextUtils.isEmpty(title)){
				shDescourl = "/"+title;
			}
			PortalManager portalManager = PortalManager.getInstance(context);
			portalUrl = portalManager.getPortalAddressFromCache().getShPhone() + "/shphone/pages/healthcare/index.html?" +
					String.format(Url, region, instance, 6, uverson, macAESAddress, type, id, shDescourl);
			Logs.i("format:"+portalUrl);
		}
		return portalUrl;
	}

	// 优先读取wlan0的MAC地址，为空时读取eth0
	public String getMacAddress() {
		// The same wlan0-then-eth0 read is used in HelpFeedbackWebActivity: each file gets one
		// read into an 8 KB buffer, and any IOException yields "".
		FileInputStream fs = null;
		try {
			String result = null;
			if(new File("sys/class/net/wlan0/address").exists()) {
				fs = new FileInputStream("sys/class/net/wlan0/address");
				byte[] buf = new byte[1024 * 8];
				int len = fs.read(buf);
				if (len > 0) {
					result = new String(buf, 0, len, "utf-8");
				}
				if(fs!=null){fs.close();}
			}
			if(result==null||result.length()==0){
				fs = new FileInputStream("sys/class/net/eth0/address") ;
				byte[]buf = new byte[1024 * 8];
				int len = fs.read(buf) ;
				if(len>0){
					result = new String(buf, 0, len, "utf-8");
				}
				if(fs!=null){fs.close();}
			}
			// Trimming drops the trailing newline of the sysfs value; an empty or missing value
			// becomes "".
			return result==null||result.length()==0? "":result.trim();
		} catch (IOException e) {
			Logs.e(e.getLocalizedMessage());
			return "";
		}finally{
			try {
				if(fs!=null)
					fs.close();
			} catch (IOException e) {
				Logs.e(e.getLocalizedMessage());
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The WebView is null only when initWebView was never reached, so the teardown is skipped
		// then.
		if(webView!=null){
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView.clearCache(true);
		}
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
