/*
 * Drives the app's start-up paths under Robolectric from the welcome page, with app.portal
 * answering the network calls. Tests change the portal's software or project settings, or point
 * the app at a refused port through a debug file, before the welcome page is built. They then read
 * dialogs through ShadowDialog and follow started intents through AppRun. The helpers drive the
 * main looper against real time: runFor idles in slices, shownDialog polls until dialog text
 * appears, and swipeLeft and tapBannerPage feed the ViewPagers. setUp turns off the first-run
 * flag, so only the guide test turns it back on.
 */
package com.ralvavio.formwork.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sh.pangea.zj.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.ralvavio.utils.ConfigFlags;

/** The jobs at the start: first-run guide, upgrade, portal failure, deep link, device login, home tab, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	private AppRun app;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Idles the main looper in 100 ms slices with 20 ms real sleeps until the real-time budget is
	 * spent, so network threads can answer in between.
	 */
	private static void runFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** A finger drag from right to left across a pager, as a person swipes to the next page. */
	private static void swipeLeft(ViewPager pager) {
		// The drag starts at 90% of the width, moves 10% per step over eight 10 ms steps, and
		// lifts at 10% after 90 ms. That is a fast fling covering 80% of the page.
		long t = SystemClock.uptimeMillis();
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		for (int i = 1; i <= 8; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.1f * i), y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		// One second of looper time lets the page settle and any page-change listeners run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** The page a person sees in a pager: the child lying at its scroll position. */
	private static View shownPage(ViewPager pager) {
		// Returns the child whose left edge equals the pager's scroll offset. It throws if the
		// pager is between pages.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	/** Lets the app run until it shows a dialog; its texts. */
	private static String shownDialog(long millis) throws InterruptedException {
		// Polls in 100 ms runs until a showing dialog has text or the time is up. On timeout it
		// returns the empty string.
		long end = System.currentTimeMillis() + millis;
		while (dialogText().isEmpty() && System.currentTimeMillis() < end) {
			runFor(100);
		}
		return dialogText();
	}

	private static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the most recent dialog counts, and only while it is showing. Otherwise the result
		// is empty.
		return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : "";
	}

	private static String texts(View view) {
		// Collects the text of every shown TextView, depth-first, each followed by a bar. A title
		// and two buttons give "title|first|second|".
		String text = view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "|" : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			text += texts(((ViewGroup) view).getChildAt(i));
		}
		return text;
	}

	private MainActivity toMain() throws Exception {
		// Same start as in the other tests: cancel the start dialog, drop the first screen
		// started, launch the second. The extra 1.5 s lets the main screen load its tabs.
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		MainActivity main = app.launch(app.nextStarted(20000));
		runFor(1500);
		return main;
	}

	@Test
	public void firstRunSwipesThroughTheGuideToTheMainScreen() throws Exception {
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", true);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		Intent next = app.nextStarted(20000);
		assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
		GuidePageActivity guide = app.launch(next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		swipeLeft(pager);
		swipeLeft(pager);
		// After two swipes the third image is shown and no screen is started yet.
		assertEquals(2, pager.getCurrentItem());
		assertNull(app.nextStarted(500));
		swipeLeft(pager); // past the last image
		assertEquals(MainActivity.class.getName(), app.nextStarted(2000).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// The default passed is true, so reading false proves the flag was written when the guide
		// ended.
		assertFalse(ConfigFlags.getFlag(RuntimeEnvironment.getApplication(), "isFirst", true));
	}

	@Test
	public void acceptedUpgradeDownloadsWithProgressAndOffersTheInstall() throws Exception {
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		assertEquals("发现新版本：1.1.0|更新|取消|", shownDialog(20000));
		app.pressDialogButton(R.id.confirmButton, 1000); // 更新
		Intent next = app.nextStarted(20000);
		assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
		UpgradeActivity upgrade = app.launch(next);
		Intent install = app.nextStarted(20000);
		// The install offer is a view intent for an APK file.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("100%", ((TextView) upgrade.findViewById(R.id.tv_pronum)).getText().toString());
		assertEquals("1.1.0", ((TextView) upgrade.findViewById(R.id.tv_version)).getText().toString());
		// Opening the downloaded file as a zip proves a whole archive was written, not just a file
		// name.
		ZipFile apk = new ZipFile(new File(install.getData().getPath()));
		assertTrue(apk.size() > 0);
		apk.close();
		assertTrue(upgrade.isFinishing());
	}

	@Test
	public void cancelOfAForcedUpgradeExits() throws Exception {
		// The portal now reports a forced upgrade, so the dialog's second button exits instead of
		// putting the upgrade off.
		app.portal.setSoftware("forceUpgradeVersion", "2");
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		assertEquals("发现新版本，需要更新后才能使用|更新|退出|", shownDialog(20000));
		app.pressDialogButton(R.id.cancelButton, 1000); // 退出
		assertTrue(welcome.isFinishing());
		assertNull(app.nextStarted(3000));
	}

	@Test
	public void cancelAfterAFailedForcedUpgradeClosesTheUpgradeScreenToo() throws Exception {
		app.portal.setSoftware("forceUpgradeVersion", "2");
		// A download link to a path the portal lacks makes the download fail.
		app.portal.setSoftware("downloadLink", app.portal.baseUrl() + "/download/missing");
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		app.pressDialogButton(R.id.confirmButton, 20000); // 更新
		UpgradeActivity upgrade = app.launch(app.nextStarted(20000));
		// Polls up to 100 times, 100 ms each, for the failure panel to show.
		for (int i = 0; i < 100 && upgrade.findViewById(R.id.ll_upgrade_lose).getVisibility() != View.VISIBLE; i++) {
			runFor(100);
		}
		upgrade.findViewById(R.id.tv_upgrade_qu).performClick(); // 取消
		assertTrue(welcome.isFinishing());
		assertTrue(upgrade.isFinishing());
	}

	@Test
	public void portalFailureOffersRetryThatCarriesOn() throws Exception {
		// Binds an ephemeral local port and closes it at once. The debug file then points the app
		// at a port that refuses connections, so the portal call fails.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		File debug = new File(Environment.getExternalStorageDirectory(), "sh_debug.txt");
		Files.write(debug.toPath(), ("http://127.0.0.1:" + closed.getLocalPort() + "#jxtv-0-0").getBytes("UTF-8"));
		closed.close();
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		assertEquals("连接服务器失败，是否重试？|重试|退出|", shownDialog(5000));
		// The debug file is rewritten to the working portal before the retry, so the retry can
		// reach it.
		Files.write(debug.toPath(), (app.portal.baseUrl() + "#jxtv-0-0").getBytes("UTF-8"));
		app.pressDialogButton(R.id.confirmButton, 1000); // 重试
		app.pressDialogButton(R.id.cancelButton, 20000); // the portal answers: the upgrade offer, put off
		assertEquals(AdvertisementPageActivity.class.getName(), app.nextStarted(20000).getComponent().getClassName());
	}

	@Test
	public void portalFailureExitCloses() throws Exception {
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		File debug = new File(Environment.getExternalStorageDirectory(), "sh_debug.txt");
		Files.write(debug.toPath(), ("http://127.0.0.1:" + closed.getLocalPort() + "#jxtv-0-0").getBytes("UTF-8"));
		closed.close();
		WelcomePageActivity welcome = Robolectric.buildActivity(WelcomePageActivity.class).setup().get();
		app.pressDialogButton(R.id.cancelButton, 5000); // 退出
		assertTrue(welcome.isFinishing());
		assertNull(app.nextStarted(1000));
	}

	@Test
	public void deepLinkParametersGoWithTheDeviceInfo() throws Exception {
		// The deep link's query values should reach the device info upload.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jxtv://open?userMac=aa:bb:cc:dd:ee:ff&instanceCode=IC7&openId=OP9&mobile=13800000001"));
		Robolectric.buildActivity(WelcomePageActivity.class, link).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		assertEquals(AdvertisementPageActivity.class.getName(), app.nextStarted(20000).getComponent().getClassName());
		String info = null;
		for (String body : app.portal.bodiesOf("uploadDevInfo")) {
			// Each upload body carries the info as base64 JSON in its "info" field. The regex
			// pulls that field out and it is decoded.
			String json = new String(Base64.decode(body.replaceAll(".*\"info\":\"([^\"]*)\".*", "$1"), Base64.DEFAULT), "UTF-8");
			// Keeps the last decoded info whose GTTYPE is "2"; other uploads leave the kept value
			// as it was.
			info = json.contains("\"GTTYPE\":\"2\"") ? json : info;
		}
		// String.valueOf lets a null result print in the failure message.
		assertTrue(String.valueOf(info), info != null && info.contains("aa:bb:cc:dd:ee:ff") && info.contains("IC7")
				&& info.contains("OP9") && info.contains("13800000001"));
	}

	@Test
	public void expiredLoginIsDoneAnewOnTheNextStart() throws Exception {
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.nextStarted(20000);
		app.portal.expireTokens();
		app.portal.expireIdentities();
		// Commands from the first start are counted so only the second start's commands are
		// checked.
		int before = app.portal.commandsReceived().size();
		// The app is opened again in the same process: its identity token now answers -2.
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		assertEquals(AdvertisementPageActivity.class.getName(), app.nextStarted(20000).getComponent().getClassName());
		List<String> sent = app.portal.commandsReceived();
		String logins = "";
		for (String command : sent.subList(before, sent.size())) {
			// Keeps only user-portal commands, in the order sent, each followed by a space.
			logins += command.startsWith("UPORTAL/") ? command + " " : "";
		}
		// The expired token is fetched again, the guest login is redone, and a new token is
		// fetched after it.
		assertEquals("UPORTAL/getToken UPORTAL/guestLogin UPORTAL/getToken ", logins);
		// the fresh token went to the managers (the ad manager's user group request) and the portal takes it
		List<String> groups = app.portal.bodiesOf("ADPORTAL/user_group");
		// The last ad user-group request carries the token the app now holds.
		String token = groups.get(groups.size() - 1).replaceAll(".*\"token\":\"([^\"]*)\".*", "$1");
		// Posts that token straight to the portal's user query, outside the app, to prove the
		// portal accepts it.
		HttpURLConnection check = (HttpURLConnection) new URL(app.portal.baseUrl() + "/UPORTAL/queryUserInfo").openConnection();
		check.setDoOutput(true);
		check.getOutputStream().write(("{\"token\":\"" + token + "\"}").getBytes("UTF-8"));
		assertTrue(new String(readAll(check.getInputStream()), "UTF-8").contains("\"ret\":0"));
	}

	/**
	 * Copies the stream in 4 KB reads until read returns -1 and returns the bytes gathered.
	 */
	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Brings a banner page into view, as the banner's own turning or a swipe would, and taps it. */
	private static void tapBannerPage(ViewPager banner, int page) {
		// setCurrentItem is repeated until it holds, since the 10 ms idle can let the banner
		// advance on its own.
		while (banner.getCurrentItem() != page) {
			banner.setCurrentItem(page, false);
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
		shownPage(banner).performClick();
	}

	@Test
	public void homeTabBannerWebEntriesAndSearchBar() throws Exception {
		MainActivity main = toMain();
		// The banner's pager is the first child of the banner view.
		ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.jxtv_convenientBanner)).getChildAt(0);
		int pages = banner.getAdapter().getCount(); // the carousel ads, then the 3 slide shows
		// Page 0 is the first carousel ad. A tap opens its web page at the ad's address on the
		// portal.
		tapBannerPage(banner, 0);
		Intent ad = app.nextStarted(1000);
		assertEquals(AdvertisementJumpPageActivity.class.getName(), ad.getComponent().getClassName());
		AdvertisementJumpPageActivity adPage = app.launch(ad);
		assertEquals(app.portal.baseUrl() + "/shphone/pages/ad/pangea_phone_homepage_carousel_image.html",
				shadowOf((WebView) adPage.findViewById(R.id.webview)).getLastLoadedUrl());
		tapBannerPage(banner, pages - 3); // the channel slide show
		assertEquals("com.ralvavio.player.activity.PlayerActivity", app.nextStarted(2000).getComponent().getClassName());

		// The company entry opens a web page on the portal, with query parameters after the page
		// name.
		main.findViewById(R.id.ll_home_company_info).performClick();
		SimpleWebViewActivity web = app.launch(app.nextStarted(1000));
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(app.portal.baseUrl() + "/shphone/pages/jxtv/company/index.html?"));

		main.findViewById(R.id.ln_search_so).performClick();
		assertEquals(WholeSearchActivity.class.getName(), app.nextStarted(1000).getComponent().getClassName());
	}

	@Test
	public void backOnTheMainScreenAsksBeforeExiting() throws Exception {
		MainActivity main = toMain();
		// onKeyDown is called directly, as a back key press would reach the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		runFor(1000);
		assertEquals("取消|退出|", dialogText());
		// the exit ad shows in the dialog, its image leading to the ad's page
		assertEquals(app.portal.baseUrl() + "/shphone/pages/ad/pangea_phone_exit_app.html",
				ShadowDialog.getLatestDialog().findViewById(R.id.promptImageView).getTag());
		app.pressDialogButton(R.id.confirmButton, 1000); // 取消
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		runFor(1000);
		app.pressDialogButton(R.id.cancelButton, 1000); // 退出
		assertTrue(main.isFinishing());
		// the phone keeps the process: the launcher starts again through the boot ad
		assertFalse(toMain().isFinishing());
	}
}
