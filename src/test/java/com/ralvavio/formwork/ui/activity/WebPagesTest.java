/*
 * Opens each web page the app can show, checks that its last loaded URL answers 200 from the
 * harness's portal, and calls the JS bridge objects registered on the WebView directly. mainScreen
 * repeats the route from welcome page to main screen for each test. pageOf and bridge read the
 * WebView's shadow state. Two tests also call the page's WebViewClient to see the bridge removed
 * for other hosts and added back for portal URLs.
 */
package com.ralvavio.formwork.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.web.impl.ActivityJsBridge;
import com.ralvavio.web.impl.SignJsBridge;
import com.sh.pangea.zj.R;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The web pages the app opens, each from the portal stand-in, with the JS bridges the pages call. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
	/**
	 * Harness built fresh for each test and stopped in tearDown.
	 */
	private AppRun app;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Sets isFirst to false, cancels the welcome dialog within 20 s, then launches the next two
	 * started intents, the second being MainActivity.
	 */
	private MainActivity mainScreen() throws Exception {
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		return app.launch(app.nextStarted(20000));
	}

	/**
	 * Opens a real HTTP connection to the URL the WebView last loaded and asserts a 200 status,
	 * with the URL as the message. It returns the URL for the prefix checks.
	 */
	private String pageOf(Activity page, int webViewId) throws Exception {
		String url = shadowOf((WebView) page.findViewById(webViewId)).getLastLoadedUrl();
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, connection.getResponseCode());
		connection.disconnect();
		return url;
	}

	/**
	 * Returns the object added to the WebView under that JavaScript name, or null when none is
	 * registered.
	 */
	private static Object bridge(Activity page, int webViewId, String name) {
		return shadowOf((WebView) page.findViewById(webViewId)).getJavascriptInterface(name);
	}

	@Test
	public void homeEntryOpensItsPageWhoseBridgeLogsInAndCloses() throws Exception {
		MainActivity main = mainScreen();
		main.findViewById(R.id.ll_home_company_info).performClick();
		Intent next = app.nextStarted(5000);
		assertEquals(SimpleWebViewActivity.class.getName(), next.getComponent().getClassName());
		Activity page = app.launch(next);
		assertTrue(pageOf(page, R.id.webview).startsWith(app.portal.baseUrl() + "/shphone/pages/jxtv/company/index.html"));

		ActivityJsBridge bridge = (ActivityJsBridge) bridge(page, R.id.webview, "ActivityFunc");
		// The bridge's login call must start LoginAlertActivity within 2 s, and finish must close
		// the page.
		bridge.login();
		assertEquals(LoginAlertActivity.class.getName(), app.nextStarted(2000).getComponent().getClassName());
		bridge.finish();
		assertTrue(page.isFinishing());
	}

	@Test
	public void companyPageKeepsItsBridgeOnlyOnThePortalHostAndItsScriptsAfterComingBack() throws Exception {
		mainScreen().findViewById(R.id.ll_home_company_info).performClick();
		ActivityController<SimpleWebViewActivity> page = Robolectric.buildActivity(SimpleWebViewActivity.class, app.nextStarted(5000)).setup();
		WebView webView = (WebView) page.get().findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		// Calls the client as a navigation would: a URL on another host must drop ActivityFunc,
		// and a portal URL must register it again.
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.invalid/page.html");
		assertNull(shadow.getJavascriptInterface("ActivityFunc"));
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, app.portal.baseUrl() + "/shphone/pages/jxtv/company/next.html");
		assertNotNull(shadow.getJavascriptInterface("ActivityFunc"));
		// left for the home screen and back again
		page.pause().stop().restart().start().resume();
		assertTrue(webView.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void trialPageKeepsItsBridgeOnlyOnThePortalHost() throws Exception {
		mainScreen();
		// what the live and VOD tabs' trial button opens
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NoTitleWebViewActivity.class).putExtra("mold", 0);
		Activity page = app.launch(open);
		assertTrue(pageOf(page, R.id.webview).startsWith(app.portal.baseUrl() + "/shphone/pages/jxnet/out/index.html"));
		assertTrue(bridge(page, R.id.webview, "ActivityFunc") instanceof ActivityJsBridge);

		WebView webView = (WebView) page.findViewById(R.id.webview);
		ShadowWebView shadow = shadowOf(webView);
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://other.invalid/page.html");
		assertNull(shadow.getJavascriptInterface("ActivityFunc"));
		shadow.getWebViewClient().shouldOverrideUrlLoading(webView, app.portal.baseUrl() + "/shphone/pages/jxnet/out/next.html");
		assertNotNull(shadow.getJavascriptInterface("ActivityFunc"));
	}

	@Test
	public void feedbackPageGetsTheDeviceInfoAndClosesWhenSent() throws Exception {
		MainActivity main = mainScreen();
		((RadioButton) main.findViewById(R.id.tab_rb_4)).setChecked(true);
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rl_helpback).performClick();
		Intent next = app.nextStarted(5000);
		assertEquals(HelpFeedbackWebActivity.class.getName(), next.getComponent().getClassName());
		Activity page = app.launch(next);
		assertTrue(pageOf(page, R.id.helpfeedback_wv).startsWith(app.portal.baseUrl() + "/shphone/pages/feedback/index.html"));

		SignJsBridge bridge = (SignJsBridge) bridge(page, R.id.helpfeedback_wv, "FeedBackFunc");
		// a page reaches only the methods marked for JavaScript
		for (String method : new String[] { "getSign", "getNativeInfo", "feedbackSuccess" }) {
			// getMethod with no parameter types also requires each of these to be a public
			// no-argument method.
			assertTrue(method, SignJsBridge.class.getMethod(method).isAnnotationPresent(JavascriptInterface.class));
		}
		// The value itself is the failure message; it must start with two separators.
		assertTrue(bridge.getNativeInfo(), bridge.getNativeInfo().startsWith("||"));
		bridge.feedbackSuccess();
		assertTrue(page.isFinishing());
	}

	@Test
	public void playerWifiButtonOpensThePlacesPage() throws Exception {
		mainScreen();
		// what the player's installation button opens outside the special platform
		Intent open = new Intent(RuntimeEnvironment.getApplication(), JumpToWebViewActivity.class)
				.putExtra("titleName", "更多免费WiF场所").putExtra("hospitalModel", 9);
		Activity page = app.launch(open);
		assertTrue(AppRun.screenText(page).contains("更多免费WiF场所"));
		assertTrue(pageOf(page, R.id.webview).startsWith(app.portal.baseUrl() + "/shphone/"));
	}
}
