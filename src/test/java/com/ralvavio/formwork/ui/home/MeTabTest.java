/*
 * Drives the "me" tab under Robolectric, from the welcome screen to the screens it opens, against
 * the portal reachable through app.portal, which records each command it receives. Every test
 * starts with openMeTab. That helper resets static login and helper fields by reflection, walks
 * the launch chain and keeps MainActivity's controller in main, so that pause and resume can make
 * the tab reload. login and openMeTabLoggedIn build on it, and openAccount and openSettings build
 * on those. until and idle advance the main looper while sleeping real time for background work.
 * Tests then check screens, toasts, started intents and the commands the portal received. tearDown
 * stops the app and resets the statics again, so no test depends on the order the tests run in.
 */
package com.ralvavio.formwork.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sh.pangea.zj.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.login.BaseLoginManager;
import com.ralvavio.formwork.ui.activity.AppRun;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.ui.activity.HelpFeedbackActivity;
import com.ralvavio.formwork.ui.activity.LoginAlertActivity;
import com.ralvavio.formwork.ui.activity.PlayingRecordActivity;
import com.ralvavio.formwork.ui.activity.MainActivity;
import com.ralvavio.formwork.ui.activity.WelcomePageActivity;
import com.ralvavio.service.uportal.net.INetUserManager;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.view.TwoTextViewItem;

/** The "me" tab's jobs, each from the launcher as a new process starts. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	private AppRun app;
	/**
	 * A controller rather than a bare activity, so tests can call pause().resume() to make the tab
	 * re-read login state.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
		// Resetting after stop as well keeps login state and cached helpers from leaking into
		// later test classes.
		newProcess();
	}

	/** What a new process resets: logged out, no login under way, no helper holding an old context. */
	private static void newProcess() throws Exception {
		// Each write goes to a static field by name; a renamed field fails with
		// NoSuchFieldException instead of being skipped.
		setStatic(BaseLoginManager.class, "loginState", BaseLoginManager.STATE_LOGOUT);
		setStatic(BaseLoginManager.class, "loginInProgress", false);
		// Looked up by binary name because the field lives in a nested class.
		setStatic(Class.forName("com.ralvavio.view.Toaster$ToastManager"), "instance", null);
		setStatic(com.ralvavio.utils.LoginAlertHelper.class, "instance", null);
		setStatic(com.ralvavio.player.util.PlayerLauncher.class, "instance", null);
	}

	/** From the launcher to the main screen with the "me" tab shown. */
	private MainActivity openMeTab() throws Exception {
		newProcess();
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		// Built with Robolectric directly instead of app.launch, so the test holds the controller
		// for the intent that comes after the welcome chain.
		main = Robolectric.buildActivity(MainActivity.class, app.nextStarted(20000)).setup();
		((RadioButton) main.get().findViewById(R.id.tab_rb_4)).performClick();
		// Gives the tab 300 ms of looper and real time to load before the test reads it.
		idle(300);
		return main.get();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		// getDeclaredField sees only fields declared on this class itself, and set(null, …) works
		// only because these fields are static.
		java.lang.reflect.Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** The text of the last toast shown (the app's toasts carry their own view). */
	private static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		// Returns null when no toast has been shown; otherwise reads the text view inside the
		// app's own toast layout.
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.common_toast_tv)).getText().toString();
	}

	/** Opens the login screen from the header, signs in, and comes back to the tab. */
	private Activity login(String account, String password) throws Exception {
		main.get().findViewById(R.id.ll_myself_usernumber).performClick();
		Activity login = app.launch(app.nextStarted(5000));
		((EditText) login.findViewById(R.id.login_mobile_et)).setText(account);
		((EditText) login.findViewById(R.id.login_password_et)).setText(password);
		login.findViewById(R.id.login_submit_bt).performClick();
		// Neither wait asserts anything, so a failed login just runs out both timeouts (10 s, then
		// 3 s) and returns the still open login screen for the caller to check.
		until(login::isFinishing, 10000);
		// Pause and resume make the tab refresh its header from the new login state.
		main.pause().resume();
		until(() -> ((TextView) main.get().findViewById(R.id.myself_usernumber)).length() > 0, 3000);
		return login;
	}

	private MainActivity openMeTabLoggedIn() throws Exception {
		openMeTab();
		// A login screen that is finishing means the portal accepted the account.
		assertTrue(login("13800000001", "test1234").isFinishing());
		return main.get();
	}

	private static void idle(long millis) throws InterruptedException {
		// The condition is never true, so this always runs for the whole time given.
		until(() -> false, millis);
	}

	/**
	 * Checks the condition before the first idle and returns at once if it already holds; on
	 * timeout it returns quietly and leaves the failure to the caller's assertion. Each round runs
	 * 50 ms of looper time and sleeps 20 ms of real time.
	 */
	private static void until(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void confirmDialog() throws InterruptedException {
		// The dialog needs looper time to show before getLatestDialog can find it; with no dialog
		// shown the click fails with a NullPointerException.
		idle(200);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
	}

	private boolean received(String command) {
		return app.portal.commandsReceived().contains(command);
	}

	/** Sends a command to the portal as the app's player would, with the app's session token. */
	private void post(String command, String json) throws Exception {
		// Writing a body through setDoOutput turns the request into a POST to baseUrl/command.
		HttpURLConnection c = (HttpURLConnection) new URL(app.portal.baseUrl() + "/" + command).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Every opening brace gets the token as its first field, so {"contentID":"M1001",…}
			// goes out as {"token":"<current token>","contentID":"M1001",…}.
			out.write(json.replace("{", "{\"token\":\"" + INetUserManager.TOKEN + "\",").getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
		// Reading the response code and closing the input stream completes the exchange before the
		// test goes on.
		c.getInputStream().close();
	}

	private static <T extends View> T find(View root, Class<T> type) {
		// Searches depth first in pre-order, returning the first view of the type whose whole
		// ancestry is shown, so a matching parent wins over its children; returns null when none
		// is found.
		if (type.isInstance(root) && root.isShown()) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static void tapFirst(AdapterView<?> list) {
		// Builds a new view for position 0 from the adapter with no view to reuse, then sends the
		// click with position 0 and id 0, so it works even before the list has laid out rows.
		list.performItemClick(((android.widget.Adapter) list.getAdapter()).getView(0, null, list), 0, 0);
	}

	@Test
	public void loginShowsTheNickNameInTheHeader() throws Exception {
		MainActivity tab = openMeTab();
		// Before login the header shows its prompt to log in.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.myself_usernumber_info).getVisibility());
		login("13800000001", "test1234");
		assertTrue(LoginProxy.getInstance(tab).isLoggedIn());
		assertEquals("测试用户", text(tab, R.id.myself_usernumber));
	}

	@Test
	public void wrongPasswordShowsThePortalsMessage() throws Exception {
		openMeTab();
		Activity login = login("tester", "wrong");
		assertFalse(login.isFinishing());
		assertEquals("密码不正确", toast());
		// The portal got the login request, so the refused password came from its reply, not from
		// a check in the app.
		assertTrue(received("UPORTAL/userLogin"));
	}

	@Test
	public void guestsGetTheLoginScreenForRecordsUnlessGuestAccessIsOn() throws Exception {
		MainActivity tab = openMeTab();
		// The flag is static, so try/finally puts it back on even when the assertion fails; the
		// tap after the block checks that records then open straight away.
		AppConfig2.guestAccessEnabled = false;
		try {
			tab.findViewById(R.id.rl_playingRecord).performClick();
			assertEquals(LoginAlertActivity.class.getName(), app.nextStarted(3000).getComponent().getClassName());
		} finally {
			AppConfig2.guestAccessEnabled = true;
		}
		tab.findViewById(R.id.rl_playingRecord).performClick();
		assertEquals(PlayingRecordActivity.class.getName(), app.nextStarted(3000).getComponent().getClassName());
	}

	@Test
	public void anExpiredTokenLogsInAgainWithTheIdentityToken() throws Exception {
		MainActivity tab = openMeTabLoggedIn();
		String old = INetUserManager.TOKEN;
		// Expiring the tokens on the portal makes the next request made on resume fail, and the
		// test waits up to 5 s for the app to log in again with a new token.
		app.portal.expireTokens();
		main.pause().resume();
		until(() -> INetUserManager.TOKEN != null && !INetUserManager.TOKEN.equals(old), 5000);
		assertTrue(LoginProxy.getInstance(tab).isLoggedIn());
		// A second resume makes the header reload now that the new token is in place.
		main.pause().resume();
		until(() -> "测试用户".equals(text(tab, R.id.myself_usernumber)), 5000);
		assertEquals("测试用户", text(tab, R.id.myself_usernumber));
	}

	@Test
	public void menuOpensChannelsCollectionAndReservations() throws Exception {
		MainActivity tab = openMeTabLoggedIn();
		// The two arrays go in step: each menu entry must open the screen named at the same index,
		// and 300 ms of idling lets it settle before the next tap.
		int[] entries = { R.id.rl_lovechannel, R.id.rl_mycollect, R.id.rl_myorder };
		String[] screens = { "LoveChannelActivity", "MyCollectionActivity", "MyOrderActivity" };
		for (int i = 0; i < entries.length; i++) {
			tab.findViewById(entries[i]).performClick();
			Activity screen = app.launch(app.nextStarted(3000));
			assertEquals(screens[i], screen.getClass().getSimpleName());
			idle(300);
		}
	}

	@Test
	public void agreementOpensFromTheLoginScreen() throws Exception {
		// Opens the login screen without signing in, since the agreement link sits on that screen.
		openMeTab().findViewById(R.id.ll_myself_usernumber).performClick();
		Activity login = app.launch(app.nextStarted(5000));
		login.findViewById(R.id.login_protocol_tv).performClick();
		Activity agreement = app.launch(app.nextStarted(5000));
		WebView page = (WebView) agreement.findViewById(R.id.user_protocol_webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("/shphone/pages/agreement/index.html"));
	}

	/** Opens the account screen from the header of a logged-in user. */
	private ActivityController<Activity> openAccount() throws Exception {
		openMeTabLoggedIn().findViewById(R.id.myself_userimage).performClick();
		Intent in = app.nextStarted(5000);
		@SuppressWarnings("unchecked")
		Class<Activity> type = (Class<Activity>) Class.forName(in.getComponent().getClassName());
		// Built with a controller so tests can pause and resume it after the nickname changes.
		ActivityController<Activity> account = Robolectric.buildActivity(type, in).setup();
		idle(300);
		return account;
	}

	@Test
	public void nickNameIsSavedAndShownOnTheAccountScreen() throws Exception {
		ActivityController<Activity> account = openAccount();
		assertEquals("测试用户", text(account.get(), R.id.tv_nickname_value));
		account.get().findViewById(R.id.tr_nickname).performClick();
		// The nickname screen is started for a result, so the intent comes from the account
		// activity's shadow, not from app.nextStarted.
		Intent in = shadowOf(account.get()).getNextStartedActivityForResult().intent;
		Activity nick = app.launch(in);
		((EditText) nick.findViewById(R.id.et_nickname)).setText("新昵称abc");
		nick.findViewById(R.id.tv_changnick).performClick();
		until(nick::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(nick).getResultCode());
		// The nickname screen's result is handed back to the account activity with receiveResult,
		// then pause and resume make both screens show the new name.
		shadowOf(account.get()).receiveResult(in, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
		account.pause().resume();
		assertEquals("新昵称abc", text(account.get(), R.id.tv_nickname_value));
		main.pause().resume();
		until(() -> "新昵称abc".equals(text(main.get(), R.id.myself_usernumber)), 5000);
		assertEquals("新昵称abc", text(main.get(), R.id.myself_usernumber));
	}

	@Test
	public void invalidNickNameIsRefusedWithoutARequest() throws Exception {
		ActivityController<Activity> account = openAccount();
		account.get().findViewById(R.id.tr_nickname).performClick();
		Activity nick = app.launch(shadowOf(account.get()).getNextStartedActivityForResult().intent);
		((EditText) nick.findViewById(R.id.et_nickname)).setText("nick name!");
		nick.findViewById(R.id.tv_changnick).performClick();
		idle(300);
		assertEquals("昵称只支持汉字,英文或数字", toast());
		assertFalse(nick.isFinishing());
		assertFalse(received("UPORTAL/updateNickName"));
	}

	@Test
	public void headPhotoFromTheGalleryIsCroppedAndUploaded() throws Exception {
		Activity account = openAccount().get();
		account.findViewById(R.id.cir_img_user_head).performClick();
		// The head image opens a popup window, and its photo-album entry starts a pick for a
		// result.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.pop_rl_photo_album).performClick();
		Intent pick = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answering the pick with a content URI must lead to a crop request, and answering that
		// with a 150×150 bitmap under "data" must lead to the upload.
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(account).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(account).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		until(() -> "上传头像成功".equals(toast()), 10000);
		assertEquals("上传头像成功", toast());
		assertTrue(received("UPORTAL/uploadHeadPhoto"));
	}

	private Activity openSettings(MainActivity tab) throws Exception {
		tab.findViewById(R.id.rl_systemsetting).performClick();
		Activity settings = app.launch(app.nextStarted(5000));
		idle(300);
		return settings;
	}

	@Test
	public void settingsClearTheCacheAndOfferTheUpdate() throws Exception {
		Activity settings = openSettings(openMeTab());
		assertTrue(text(settings, R.id.setting_clean_all_cache).startsWith("当前缓存: "));
		// The tap turns the Wi-Fi reminder off, as the assertion after it checks.
		settings.findViewById(R.id.setting_rl_cb_remind_one_time).performClick();
		assertFalse(com.ralvavio.utils.AppSettings.isCheckWifi(settings));
		settings.findViewById(R.id.setting_clean_all_cache).performClick();
		confirmDialog();
		assertEquals("当前缓存: 0KB", text(settings, R.id.setting_clean_all_cache));
		settings.findViewById(R.id.setting_tv_check_update).performClick();
		// The expected prompt is the app's update string followed by the version the portal
		// offers, and the test waits up to 5 s for the dialog to show it.
		String offer = settings.getString(R.string.update_msg_start) + "1.1.0";
		until(() -> offer.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.promptTextView)).getText().toString()), 5000);
		assertEquals(offer, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.promptTextView)).getText().toString());
	}

	@Test
	public void logOutClearsTheTokens() throws Exception {
		Activity settings = openSettings(openMeTabLoggedIn());
		// Logout asks for confirmation first; the settings screen finishes once the portal call
		// has come back.
		settings.findViewById(R.id.login_out_send).performClick();
		confirmDialog();
		until(settings::isFinishing, 10000);
		assertTrue(received("UPORTAL/logout"));
		assertFalse(LoginProxy.getInstance(settings).isLoggedIn());
		assertEquals(null, INetUserManager.TOKEN);
		main.pause().resume();
		// After resume the header shows its login prompt again.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.myself_usernumber_info).getVisibility());
	}

	@Test
	public void helpAndAboutOpenTheirPages() throws Exception {
		MainActivity tab = openMeTab();
		tab.findViewById(R.id.rl_helpback).performClick();
		Activity help = app.launch(app.nextStarted(5000));
		assertTrue(shadowOf((WebView) help.findViewById(R.id.helpfeedback_wv)).getLastLoadedUrl().contains("/shphone/pages/feedback/index.html"));
		tab.findViewById(R.id.rl_aboutus).performClick();
		Activity about = app.launch(app.nextStarted(5000));
		assertTrue(shadowOf((WebView) about.findViewById(R.id.user_protocol_webview)).getLastLoadedUrl().contains("aboutus"));
	}

	@Test
	public void feedbackFormIsSubmittedAndAnEmptyOneIsRefused() throws Exception {
		openMeTabLoggedIn();
		// Built directly without a launch intent; the first submit is empty and must be refused
		// before any request is made.
		Activity form = Robolectric.buildActivity(HelpFeedbackActivity.class).setup().get();
		form.findViewById(R.id.helpback_btn_Submit).performClick();
		assertEquals("请至少选择一个反馈类型", toast());
		((CheckBox) form.findViewById(R.id.helpback_radio_2)).setChecked(true);
		((EditText) form.findViewById(R.id.helpback_et_suggestion)).setText("加载太慢");
		form.findViewById(R.id.helpback_btn_Submit).performClick();
		until(form::isFinishing, 10000);
		assertTrue(received("UPORTAL/helpBack"));
	}

	/** Opens the form of a binding type, fills its three fields, sends it and waits for the binding's info screen. */
	private Activity bind(Activity home, int type, String name, String idNumber, String third) throws Exception {
		home.findViewById(type).performClick();
		// The binding form's three TwoTextViewItem fields take the name, the ID number and a third
		// value that depends on the binding type.
		Activity register = app.launch(app.nextStarted(5000));
		((TwoTextViewItem) register.findViewById(R.id.item01)).getEditeText().setText(name);
		((TwoTextViewItem) register.findViewById(R.id.item02)).getEditeText().setText(idNumber);
		((TwoTextViewItem) register.findViewById(R.id.item03)).getEditeText().setText(third);
		register.findViewById(R.id.tv_unbindler).performClick();
		Activity info = app.launch(app.nextStarted(5000));
		// The info screen counts as loaded once the bound name appears in its text, within 10 s.
		until(() -> AppRun.screenText(info).contains(name), 10000);
		return info;
	}

	@Test
	public void accountIsBoundShownAndUnbound() throws Exception {
		MainActivity tab = openMeTabLoggedIn();
		((RadioButton) tab.findViewById(R.id.tab_rb_1)).performClick();
		idle(300);
		// The binding entry is on the first tab, so the test switches tabs and idles before
		// tapping it.
		tab.findViewById(R.id.ll_home__account_bandle).performClick();
		Activity home = app.launch(app.nextStarted(5000));
		Activity info = bind(home, R.id.bundler_type1_bt, "张三", "360102199001011234", "8000123456");
		String shown = AppRun.screenText(info);
		// The ID number must show with its middle digits masked, next to the third field exactly
		// as entered.
		assertTrue(shown, shown.contains("数字用户") && shown.contains("3601021990****1234") && shown.contains("8000123456"));
		info.findViewById(R.id.tv_unbindler).performClick();
		confirmDialog();
		Intent next = app.nextStarted(3000);
		// Unbinding must return to the binding home screen, and that intent is launched again for
		// the second binding.
		assertEquals(home.getClass().getName(), next.getComponent().getClassName());
		assertTrue(received("UPORTAL/unBindJxTV"));
		// Broadband: the third field is the broadband number, and no smart card is sent.
		shown = AppRun.screenText(bind(app.launch(next), R.id.bundler_type3_bt, "李四", "360102199202021234", "07910001"));
		assertTrue(shown, shown.contains("宽带用户"));
	}

	@Test
	public void playRecordsPlayFromTheBreakPointAndAreDeleted() throws Exception {
		MainActivity tab = openMeTabLoggedIn();
		// Two records are made on the portal first, with the session token, as the player would
		// make them.
		post("VODPORTAL/interruptPlay", "{\"contentID\":\"M1001\",\"breakPoint\":\"600\"}");
		java.time.LocalDate y = java.time.LocalDate.now().minusDays(1);
		// The id is built as 101 × 10^10 + yyyymmdd × 100 from yesterday's date, so its digits
		// read 101, then the eight-digit date, then 00.
		post("EPGPORTAL/eventPlay", "{\"id\":\"" + (101 * 10000000000L + (y.getYear() * 10000L + y.getMonthValue() * 100 + y.getDayOfMonth()) * 100) + "\"}");
		tab.findViewById(R.id.rl_playingRecord).performClick();
		PlayingRecordActivity records = app.launch(app.nextStarted(5000));
		// The records screen is ready once it holds exactly one VOD record and one EPG record.
		until(() -> records.getVodList().size() == 1 && records.getEpgList().size() == 1, 10000);
		AdapterView<?> vods = find(records.findViewById(R.id.playrecord_content_fl), AdapterView.class);
		tapFirst(vods);
		Intent play = app.nextStarted(3000);
		VOD vod = (VOD) play.getSerializableExtra("object");
		assertEquals("M1001", vod.getContentID());
		// The break point sent to the portal must reach the player's VOD unchanged.
		assertEquals("600", String.valueOf(vod.getBreakPoint()));
		// Switches to the EPG list before editing, so select-all and delete only touch the EPG
		// record; the delete label must count (1), and the VOD record must remain.
		records.findViewById(R.id.playrecord_epg_tv).performClick();
		records.findViewById(R.id.playrecord_edit_tv).performClick();
		records.findViewById(R.id.playrecord_select_all_tv).performClick();
		assertEquals(records.getString(R.string.playing_record_delete) + "(1)", text(records, R.id.playrecord_delete_tv));
		records.findViewById(R.id.playrecord_delete_tv).performClick();
		until(() -> records.getEpgList().isEmpty(), 10000);
		assertTrue(received("EPGPORTAL/deleteEventPlay"));
		assertTrue(records.getEpgList().isEmpty());
		assertEquals(1, records.getVodList().size());
	}
}
