/*
 * Shows a titled web page whose address comes either from a fixed relative path or from a region
 * lookup. onCreate binds the views, sets up the WebView and then reads the intent extras. The
 * "hospitalModel" extra picks the source: 9 builds the address from defaultUrl through
 * PortalUrlBuilder, and any other value asks NetRegionManager for region info and picks one entry
 * of its "|"-separated link list. Both paths end in loadWebUrl, which keeps navigation inside the
 * WebView, hides the loading view when a page finishes and closes the activity on a load error.
 * The hospitalModel and url fields are shared between readIntentExtras, the network callback and
 * parseUrlByModel.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Region;
import com.ralvavio.bean.RegionVideo;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.formwork.data.PortalUrlBuilder;
import com.ralvavio.service.callback.GetRegionInfoListener;
import com.ralvavio.service.net.impl.NetRegionManager;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.view.LoadingDate;
import com.zero.tools.debug.Logs;

import java.lang.reflect.Field;

/**
 * 跳转到预先设置的web界面
 */
public class JumpToWebViewActivity extends BaseActivity {
	/**
	 * Chooses both the URL source and which "|"-separated link entry is used; it is read from the
	 * intent and is 0 when the extra is absent.
	 */
	private int hospitalModel = 0;
	/**
	 * 默认
	 */
	private String defaultUrl = "/shphone/pages/wifi/morewifi.html";
	private String titleName;
	private String url;
	private WebView webView;
	private LoadingDate loadingView;
	private TextView titleView;
	private Button topLeftButton;
	private PortalUrlBuilder portalUrlHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jump_to_webview);
		ActivityStack.getInstance().addActivity(this);
		initData();
		webView = (WebView) findViewById(R.id.webview);
		initWebView();

		titleView = (TextView) findViewById(R.id.title_name);

		topLeftButton = (Button) findViewById(R.id.top_left_bt);
		topLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Runs last because it writes into titleView and may start a load into webView, so both
		// must already be bound and configured above.
		readIntentExtras();
	}

	private void initData() {
		// Creates the builder only on the first call, so repeated calls reuse the same instance.
		if (portalUrlHelper == null) {
			portalUrlHelper = PortalUrlBuilder.getInstance(this);
		}
	}

	private void initWebView() {
		loadingView = (LoadingDate) findViewById(R.id.loading_data);
		// The loading view stays visible until onPageFinished hides it; on a failed URL lookup it
		// is never hidden.
		loadingView.showLoadingWithBackground(false);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setSupportZoom(false);
		ws.setBuiltInZoomControls(false);
		setZoomControlGone(webView);
	}

	/**
	 * 去掉webView的缩放按钮
	 * 
	 * @param view
	 */
	public void setZoomControlGone(View view) {
		// Reaches WebView's private "mZoomButtonsController" field by reflection and puts in a
		// controller whose zoom controls are GONE; if the field does not exist, the exception is
		// only logged and the view is left as it was.
		try {
			Field mField = WebView.class
					.getDeclaredField("mZoomButtonsController");
			mField.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				mField.set(view, mZoomButtonsController);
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

	private void readIntentExtras() {
		Intent intent = getIntent();
		titleName = intent.getStringExtra("titleName");
		hospitalModel = intent.getIntExtra("hospitalModel", 0);
		titleView.setText(titleName);
		chooseUrlSource();
	}

	private void chooseUrlSource() {
		// Example: 9 loads the local page; 1, 2 and 7 go to the network and pick entry 0, 1 or 2;
		// any other value also goes to the network, but parseUrlByModel then returns null and the
		// failure toast is shown.
		if (hospitalModel == 9) {
			loadLocalUrl();
		} else {
			requestRegionInfo();
		}
	}

	/**
	 * 加载url
	 * 
	 * @param url
	 */
	private void loadWebUrl(String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		Logs.i("JumpToWebViewActivity  url:" + url);
		// 如果不设置WebViewClient，请求会跳转系统浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				Logs.i(url + "   ^^^^^^^^");
				return true;
			}

			// 页面加载完成时调用
			@Override
			public void onPageFinished(WebView view, String url) {
				Logs.i("onPageFinished>>>>>>>>>>>>>>>>>>>>>");
				loadingView.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				Logs.i("隐藏loading ");
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any load error shows a toast and closes the whole screen rather than leaving a
				// broken page.
				Toast.makeText(JumpToWebViewActivity.this,
						R.string.jiazaicuowu, Toast.LENGTH_SHORT).show();
				finish();
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * 加载本地url
	 */
	private void loadLocalUrl() {
		url = portalUrlHelper.buildShPhoneUrl(defaultUrl);
		// A null or empty address shows the failure toast instead of loading.
		if (url != null && !"".equals(url)) {
			loadWebUrl(url);
			Log.i("WebPage", url);
		} else {
			showLoadFailed();
			Logs.i("WebView Url Is Null");
		}
	}

	private void showLoadFailed() {
		showToast("加载失败");
	}

	private void requestRegionInfo() {
		NetRegionManager.getInstance(this).getRegionInfo("", 10000, 10000,
				new GetRegionInfoListener() {
					@Override
					public void onPrepare(String tag) {

					}

					@Override
					public void onFail(int ret) {
						Log.i("WebPage", "onFail              #######" + ret);
						showLoadFailed();
					}

					@Override
					public void onExection(Exception ex) {
						Log.i("WebPage", "onExection              #######" + ex);
						showLoadFailed();
					}

					@Override
					public void onSuccess(Region region,
							RegionVideo regionVideo) {
						Logs.e("医院链接是:  " + region.getUrlLink());
						// An empty link is rejected before parsing, so the split never runs on
						// blank input here.
						if (region.getUrlLink() == null
								|| "".equals(region.getUrlLink())) {
							Logs.i("WebView Url Is Null");
							showLoadFailed();
							return;
						}
						// The chosen entry depends on hospitalModel, which readIntentExtras set
						// before the request was started.
						url = parseUrlByModel(region.getUrlLink());
						if (url != null && !"".equals(url)) {
							loadWebUrl(url);
						} else {
							Logs.i("WebView Url Is Null");
							showLoadFailed();
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();
			webView.clearCache(true);
		}
		// The activity is unregistered from the shared ActivityStack that onCreate added it to.
		ActivityStack.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 处理多个url中选择合适的url
	 * 
	 * @param urls
	 */
	private String parseUrlByModel(String urls) {
		// Stays null unless the model matches and the split list has enough entries.
		String resultUrl = null;
		if (urls != null && !"".equals(urls.trim())) {
			// split takes a regex, so the pipe is escaped to split on a literal "|". Example:
			// "a|b|c" with model 2 gives "b"; "a|b" with model 7 has size 2, below 3, so the
			// result stays null.
			String[] urlArray = urls.split("\\|");
			if (urlArray != null) {
				int size = urlArray.length;
				Logs.i("urlArray size = " + size);
				if (hospitalModel == 1) {
					if (size >= 1) {
						resultUrl = urlArray[0];
					}
				} else if (hospitalModel == 2) {
					if (size >= 2) {
						resultUrl = urlArray[1];
					}
				} else if (hospitalModel == 7) {
					if (size >= 3) {
						resultUrl = urlArray[2];
					}
				} else {
					Logs.e("error model" + hospitalModel);
				}
			}
		}
		Logs.i("resultUrl = " + resultUrl);
		return resultUrl;
	}
}
