/*
 * Brings the app up to its main screen in setUp, then starts the player through PlayerLauncher for
 * a live channel or a VOD programme. The tests check what hangs off playback: casting to a set-top
 * box, sharing, paying, favourites, pre-roll and pause ads, and banners. The app keeps state in
 * static singletons and observers, so setUp clears them by reflection and puts the phone on Wi-Fi
 * before anything starts; onMobile switches to a mobile network for tests that need playback to go
 * on. Work the app does in the background is awaited with idleUntil. Surfaces, media preparation,
 * page loads, toasts and dialogs are driven or read through Robolectric's shadows. app.portal
 * records the commands and request bodies the tests inspect.
 */
package com.ralvavio.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.ui.activity.AppRun;
import com.ralvavio.formwork.ui.activity.MainActivity;
import com.ralvavio.formwork.ui.activity.SimpleWebViewActivity;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.config.share.ShareConfig;
import com.ralvavio.web.JsBridge;
import com.ralvavio.formwork.ui.activity.WelcomePageActivity;
import com.ralvavio.player.util.CastSender;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ShareHelper;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.utils.FavoriteCache;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.data.AdInfoLoader;
import com.ralvavio.adplug.listener.ActuateAdObservable;
import com.ralvavio.adplug.listener.AdFeedbackObservable;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.login.BaseLoginManager;
import com.ralvavio.formwork.ui.activity.LoginAlertActivity;
import com.ralvavio.view.VodPayDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.VideoView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.ralvavio.player.view.PlaybackView;
import org.robolectric.shadows.ShadowSurfaceView;
import android.webkit.WebView;
import android.media.MediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.sh.pangea.zj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stub.stb.SetTopBox;

/** The player's extras: casting to a set-top box, share, purchase, favourites. */
@RunWith(RobolectricTestRunner.class)
public class PlayerExtrasTest {
	private AppRun app;
	/**
	 * The MainActivity reached in setUp; helpers pass it as the context to the app's singletons.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
		// A new process starts without the singletons that hold the last run's context.
		ReflectionHelpers.setStaticField(PlayerLauncher.class, "instance", null);
		ReflectionHelpers.setStaticField(CastSender.class, "instance", null);
		ReflectionHelpers.setStaticField(PlayerState.class, "instance", null);
		ReflectionHelpers.setStaticField(com.ralvavio.player.util.PlayAuthManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(com.ralvavio.player.util.PlaybackActionCollector.class, "instance", null);
		ReflectionHelpers.setStaticField(Class.forName("com.ralvavio.view.Toaster$ToastManager"), "instance", null);
		// Login starts logged out, with no login running and an empty listener list, so each
		// test's logIn starts from scratch.
		ReflectionHelpers.setStaticField(BaseLoginManager.class, "loginState", BaseLoginManager.STATE_LOGOUT);
		ReflectionHelpers.setStaticField(BaseLoginManager.class, "loginInProgress", false);
		ReflectionHelpers.setStaticField(BaseLoginManager.class, "stateListeners", new ArrayList<Object>());
		ReflectionHelpers.setStaticField(AdInfoLoader.class, "instance", null);
		// Nor the listeners of players that earlier tests left open.
		for (String name : new String[] { "AdCommandManager", "AdManager", "AdManager2", "ChannelListener", "ChannelManager", "ChannelSwitcher",
				"DataManager", "EpgListener", "LoadingManager", "MenuStateController", "PlayControlManager", "PlayInfoNotifier", "PlayStateController",
				"PlaybackNotifier", "PlayerCommandManager", "PlayerControl", "PlayerController", "PlayerKeyManager", "PlaylistListener", "UserInfoManager" }) {
			Class<?> type = Class.forName("com.ralvavio.player.observer." + name);
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				// Any static field whose type is the class itself is cleared. This covers each
				// observer's singleton holder whatever the field is called.
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		ReflectionHelpers.setStaticField(ActuateAdObservable.class, "instance", null);
		ReflectionHelpers.setStaticField(AdFeedbackObservable.class, "instance", null);
		Context context = RuntimeEnvironment.getApplication();
		// The phone is on Wi-Fi, as the player's network checks expect.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// newInstance takes no type name, so "WIFI" is written into mTypeName by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		ConfigFlags.putFlag(context, "isFirst", false);
		// Same start as the VOD tests: the welcome page, its dialog cancelled within 20000 ms,
		// then two started activities, the second being MainActivity.
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		main = app.launch(app.nextStarted(20000));
		// The next started intent, if one comes within 2000 ms, is taken and dropped so it can't
		// answer a test's own nextStarted call.
		app.nextStarted(2000);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private PlayerActivity playLive() throws Exception {
		// The player's pages use channel id 101: the lookback test expects /lookback/101 and the
		// favourites test checks FavoriteCache for 101.
		Tv tv = new Tv();
		tv.setId(101);
		tv.setName("CCTV-1 综合");
		PlayerLauncher.getInstance(main).playTv(tv);
		PlayerActivity player = app.launch(app.nextStarted(10000));
		// Any further started intent within 2000 ms is taken and dropped, as in setUp.
		app.nextStarted(2000);
		return player;
	}

	private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// At most 100 rounds of 100 ms of looper time plus a 20 ms sleep. It stops early once done
		// returns true and never fails by itself, so callers assert afterwards.
		for (int i = 0; i < 100 && !done.call(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	@Test
	public void castingFindsTheBoxPushesThePlayingChannelAndPullsTheBoxs() throws Exception {
		// The app's setting sh_stb.txt names the group address: this machine, where the box stands.
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "sh_stb.txt"));
		out.write("127.0.0.1".getBytes("UTF-8"));
		out.close();
		// The player state's title, device addresses and last message are cleared, so the checks
		// below see only this test's casting.
		PlayerState.getInstance().setTitle("");
		PlayerState.getInstance().setDeviceAddresses(null);
		PlayerState.getInstance().setLastMessage(null);
		final SetTopBox box = new SetTopBox("127.0.0.2", "127.0.0.1");
		try {
			PlayerActivity player = playLive();
			player.findViewById(R.id.interaction_push_screen_relativeLayout).performClick();
			final ListView devices = (ListView) player.findViewById(R.id.interaction_ListView);
			// Discovery runs in the background, so this waits until the adapter lists at least one
			// device.
			idleUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() > 0);
			assertEquals("127.0.0.2", devices.getAdapter().getItem(0));
			// populateItems makes the ListView build its rows, so the first row's relativelayout
			// can be clicked.
			shadowOf(devices).populateItems();
			devices.getChildAt(0).findViewById(R.id.relativelayout).performClick();
			player.findViewById(R.id.interaction_right_tuiping).performClick();
			// The push is done once the box has received a DLNAPLAY_LIVE command. The last message
			// it received must name the playing channel.
			idleUntil(() -> box.received().toString().contains("DLNAPLAY_LIVE"));
			List<String> received = box.received();
			assertEquals("{\"@command\":\"DLNAPLAY_LIVE\",\"param\":{\"channelName\":\"CCTV-1 综合\"}}",
					received.get(received.size() - 1));
			// Pull: the box answers with what it plays, and the player keeps it.
			player.findViewById(R.id.interaction_right_laping).performClick();
			idleUntil(() -> PlayerState.getInstance().getLastMessage() != null);
			assertEquals(received.get(received.size() - 1), PlayerState.getInstance().getLastMessage().trim());
		} finally {
			// Stopped in finally, so the box is shut down even when an assertion fails.
			box.stop();
		}
	}

	@Test
	public void shareHandsThePlayingChannelToTheChosenApp() throws Exception {
		PlayerActivity player = playLive();
		ComponentName weixin = new ComponentName("com.tencent.mm", "com.tencent.mm.ShareActivity");
		// A package is registered with an activity that accepts ACTION_SEND of text/plain in the
		// default category. That gives the wechat_small button an app to resolve to.
		shadowOf(player.getPackageManager()).addActivityIfNotPresent(weixin);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("text/plain");
		shadowOf(player.getPackageManager()).addIntentFilterForActivity(weixin, filter);
		player.findViewById(R.id.online_more_share_imageview).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.wechat_small).performClick();
		Intent sent = shadowOf(player).getNextStartedActivity();
		assertEquals("com.tencent.mm", sent.getPackage());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text must start with the channel name and the live label, and carry the
		// portal's share page on a new line.
		assertTrue(text, text.startsWith("我正在看 CCTV-1 综合 直播 "));
		assertTrue(text, text.contains("\n" + app.portal.baseUrl() + "/shphone/pages/share/index.html"));

		// Two channels shared in turn from a link with the id's place: each goes with its own id.
		ShareConfig.setShareLink(app.portal.baseUrl() + "/shphone/pages/share/index.html?id={id}");
		// The later of the two calls owns the latest popup, so its id, 102, is expected. The link
		// is reset to null before the tap, yet the text must still carry ?id=102, so the id is
		// already in the link by the time showShareWithId returns.
		ShareHelper.getInstance(player).showShareWithId("CCTV-1 综合", "", false, "101");
		ShareHelper.getInstance(player).showShareWithId("CCTV-5 体育", "", false, "102");
		ShareConfig.setShareLink(null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat_small).performClick();
		text = shadowOf(player).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("/shphone/pages/share/index.html?id=102"));
	}

	private void logIn() throws Exception {
		// The login page is built directly, not reached through the me tab.
		LoginAlertActivity login = Robolectric.buildActivity(LoginAlertActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_mobile_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password_et)).setText("test1234");
		login.findViewById(R.id.login_submit_bt).performClick();
		idleUntil(() -> LoginProxy.getInstance(main).isLoggedIn());
		assertTrue(LoginProxy.getInstance(main).isLoggedIn());
	}

	private static String lastToast() {
		// Null when no toast has been shown; otherwise the text of common_toast_tv in the toast's
		// custom view.
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.common_toast_tv)).getText().toString();
	}

	private VodPayDialog askThePrice(PlayerActivity player) throws Exception {
		// The subscribe button must be visible. The wait ends only when the latest dialog is a
		// VodPayDialog that is showing.
		View subscribe = player.findViewById(R.id.btn_player_full_screen_vod_subscribe);
		assertTrue(subscribe.isShown());
		subscribe.performClick();
		idleUntil(() -> ShadowDialog.getLatestDialog() instanceof VodPayDialog && ShadowDialog.getLatestDialog().isShowing());
		return (VodPayDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void anUnownedProgrammeShowsItsPriceAndPlaysOnlyOncePaid() throws Exception {
		logIn();
		VOD vod = new VOD();
		vod.setContentID("M1003");
		// Played as content M1003 with type 0, which must lead to the price dialog.
		vod.setType(0);
		PlayerLauncher.getInstance(main).playVod(vod);
		PlayerActivity player = app.launch(app.nextStarted(10000));
		app.nextStarted(3000);
		VodPayDialog pay = askThePrice(player);
		// The dialog's money view must read ￥ 5 / 30 天.
		assertEquals("￥ 5 / 30 天", pay.getMoneyView().getText().toString());
		pay.getOkButton().performClick();
		// Waits for both the payPlay command and a toast. The first attempt must fail with
		// 余额不足扣费失败.
		idleUntil(() -> app.portal.commandsReceived().contains("VODPORTAL/payPlay") && ShadowToast.getLatestToast() != null);
		assertEquals("余额不足扣费失败", lastToast());
		// Paid for elsewhere: now paying plays it.
		app.portal.recordPurchase("M1003");
		askThePrice(player).getOkButton().performClick();
		// After recordPurchase, a second attempt through a fresh dialog must toast 付费成功.
		idleUntil(() -> "付费成功".equals(lastToast()));
		assertEquals("付费成功", lastToast());
	}

	@Test
	public void theCollectButtonAddsAndRemovesThePlayingChannel() throws Exception {
		logIn();
		PlayerActivity player = playLive();
		View collect = player.findViewById(R.id.online_more_collect_imageview);
		collect.performClick();
		// Channel 101 enters FavoriteCache after the first click and leaves it after the second.
		// Each step waits on the cache, then checks its toast.
		idleUntil(() -> FavoriteCache.getInstance(player).contains(101));
		assertEquals("成功添加喜爱频道", lastToast());
		collect.performClick();
		idleUntil(() -> !FavoriteCache.getInstance(player).contains(101));
		assertEquals("成功移除喜爱频道", lastToast());
		// Both the add and the delete command must have reached EPGPORTAL.
		assertTrue(app.portal.commandsReceived().containsAll(java.util.Arrays.asList("EPGPORTAL/addTvFavorite", "EPGPORTAL/deleteTvFavorite")));
	}

	private static VideoView findVideo(View view) {
		// Depth-first: returns the first VideoView in child order, or null if the subtree holds
		// none.
		if (view instanceof VideoView) {
			return (VideoView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			VideoView found = findVideo(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The device's media player gets the ad portal's clip for the position (5 s long) ready in the ad view. */
	private MediaPlayer prepareAd(VideoView video, String position) throws Exception {
		// For example, position pangea_phone_vod_head_patch gives baseUrl +
		// /ad/pangea_phone_vod_head_patch/index.m3u8.
		String path = app.portal.baseUrl() + "/ad/" + position + "/index.m3u8";
		// Waits until the ad view has been given this path, then asserts it, so a wrong path fails
		// here.
		idleUntil(() -> path.equals(shadowOf(video).getVideoPath()));
		assertEquals(path, shadowOf(video).getVideoPath());
		// Registers a 5000 ms clip for the path so that prepare succeeds on the shadow
		// MediaPlayer.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		MediaPlayer clip = new MediaPlayer();
		clip.setDataSource(path);
		clip.prepare();
		// The prepared player is handed to the view's OnPreparedListener by hand, so the app's
		// code runs with a clip of known length.
		shadowOf(video).getOnPreparedListener().onPrepared(clip);
		return clip;
	}

	/** The system shows the player's surfaces (Robolectric never creates them). */
	private static void showSurfaces(View view) {
		if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			// A copy of the callbacks is walked, so a callback that adds or removes callbacks
			// can't disturb the loop.
			for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
				callback.surfaceCreated(holder);
			}
		}
		// Recurses into every child, so surfaces at any depth get surfaceCreated.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			showSurfaces(((ViewGroup) view).getChildAt(i));
		}
	}

	private static PlaybackView playback(PlayerActivity player) {
		// The PlaybackView is the videoView field of the fragment in relativeLayout_player_video,
		// read by reflection.
		return ReflectionHelpers.getField(player.getSupportFragmentManager().findFragmentById(R.id.relativeLayout_player_video), "videoView");
	}

	/** On the operator's mobile network (on Wi-Fi the app asks for a home installation instead of playing). */
	private static void onMobile() {
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(mobile);
	}

	@Test
	public void theVodPreRollPlaysThenTheFilm() throws Exception {
		onMobile();
		VOD vod = new VOD();
		vod.setContentID("M1001");
		vod.setName("长江七号");
		vod.setType(0);
		PlayerLauncher.getInstance(main).playVod(vod);
		PlayerActivity player = app.launch(app.nextStarted(10000));
		View adArea = player.findViewById(R.id.player_full_screen_ad_position_frameLayout);
		VideoView video = findVideo(adArea);
		// The VOD pre-roll plays at position pangea_phone_vod_head_patch.
		MediaPlayer clip = prepareAd(video, "pangea_phone_vod_head_patch");
		// One second into the 5000 ms clip the countdown must read 4 seconds, and the film must
		// not be playing yet.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(AppRun.screenText(player).contains("广告倒计时：4秒"));
		assertFalse(playback(player).isPlaying());
		// The remaining 4 seconds run out before the clip is ended by hand.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		endAdAndPlay(player, video, clip);
		// The film's path must contain /vod/ followed by its content ID.
		assertTrue(playback(player).getPath(), playback(player).getPath().contains("/vod/M1001"));
		assertFalse(adArea.isShown());
		// the pre-roll was asked for with the film's name
		assertTrue(app.portal.bodiesOf("ADPORTAL/ad_info").toString().contains("\"assetID\":\"M1001\",\"assetName\":\"长江七号\""));
	}

	/** Past the live pre-roll, yesterday's first programme is picked from the playbill: its pre-roll comes first. */
	private PlayerActivity pickYesterdaysFirstProgramme() throws Exception {
		onMobile();
		PlayerActivity player = playLive();
		VideoView video = findVideo(player.findViewById(R.id.player_full_screen_ad_position_frameLayout));
		// The live pre-roll is prepared and completed at once, skipping its countdown.
		shadowOf(video).getOnCompletionListener().onCompletion(prepareAd(video, "pangea_phone_live_head_patch"));
		// After the ad a confirm dialog must appear within 10000 ms; it is pressed, as in
		// endAdAndPlay.
		app.pressDialogButton(R.id.confirmButton, 10000);
		// 86400000 ms is one day; the MM月dd日 format has to match the labels in the date strip.
		String yesterday = new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		// The first child of horizon_listview_s holds the date cells.
		ViewGroup dates = (ViewGroup) ((ViewGroup) player.findViewById(R.id.horizon_listview_s)).getChildAt(0);
		idleUntil(() -> dates.getChildCount() > 0);
		// Every cell whose label equals yesterday's date is clicked.
		for (int i = 0; i < dates.getChildCount(); i++) {
			if (yesterday.equals(((TextView) dates.getChildAt(i).findViewById(R.id.text_list_item)).getText().toString())) {
				dates.getChildAt(i).performClick();
			}
		}
		ListView playbill = (ListView) player.findViewById(R.id.small_player_programListView);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// Waits until the playbill's first programme no longer has today's yyyy-MM-dd date, which
		// means the other day's list has loaded.
		idleUntil(() -> playbill.getCount() > 0 && !today.equals(((com.ralvavio.bean.Epg) playbill.getItemAtPosition(0)).getDate()));
		// The first programme is picked by position, with no view passed.
		playbill.performItemClick(null, 0, 0);
		return player;
	}

	/** The ad's clip plays to its end; the programme plays on the operator's network. */
	private void endAdAndPlay(PlayerActivity player, VideoView video, MediaPlayer clip) throws Exception {
		shadowOf(video).getOnCompletionListener().onCompletion(clip);
		app.pressDialogButton(R.id.confirmButton, 10000);
		// Surfaces are shown again in every round, so a surface the player adds late still gets
		// surfaceCreated before isPlaying is checked.
		idleUntil(() -> {
			showSurfaces(player.getWindow().getDecorView());
			return playback(player).isPlaying();
		});
	}

	/** Full screen: the phone turns sideways, as the system tells the player. */
	private static void turnSideways(PlayerActivity player, int fullScreenButton) {
		player.findViewById(fullScreenButton).performClick();
		// The qualifier change gives the resources a landscape configuration, which is then passed
		// straight to onConfigurationChanged.
		RuntimeEnvironment.setQualifiers("+land");
		player.onConfigurationChanged(player.getResources().getConfiguration());
	}

	@Test
	public void aPastProgrammePlaysBackAfterTheLookBackPreRoll() throws Exception {
		PlayerActivity player = pickYesterdaysFirstProgramme();
		VideoView video = findVideo(player.findViewById(R.id.player_full_screen_ad_position_frameLayout));
		// The lookback pre-roll uses position pangea_phone_sotv_head_patch and counts down like
		// the VOD one.
		MediaPlayer clip = prepareAd(video, "pangea_phone_sotv_head_patch");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(AppRun.screenText(player).contains("广告倒计时：4秒"));
		assertFalse(playback(player).isPlaying());
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		endAdAndPlay(player, video, clip);
		// Playback must then run on the lookback path for channel 101.
		assertTrue(playback(player).getPath(), playback(player).getPath().contains("/lookback/101"));
	}

	@Test
	public void pausingAFilmInFullScreenShowsThePauseAdUntilItPlaysOn() throws Exception {
		onMobile();
		VOD vod = new VOD();
		vod.setContentID("M1001");
		vod.setType(0);
		PlayerLauncher.getInstance(main).playVod(vod);
		PlayerActivity player = app.launch(app.nextStarted(10000));
		View adArea = player.findViewById(R.id.player_full_screen_ad_position_frameLayout);
		VideoView video = findVideo(adArea);
		endAdAndPlay(player, video, prepareAd(video, "pangea_phone_vod_head_patch"));
		// In landscape, vod_big_playing_ImageButton pauses the film. The view with id 1001 must
		// then appear in the ad area while playback stops.
		turnSideways(player, R.id.vod_big_FullscreenImageButton);
		player.findViewById(R.id.vod_big_playing_ImageButton).performClick();
		idleUntil(() -> adArea.findViewById(1001) != null);
		assertFalse(playback(player).isPlaying());
		assertTrue(adArea.findViewById(1001).isShown());
		// A tap on the picture opens its page in the player's web view.
		adArea.findViewById(1001).performClick();
		WebView page = (WebView) player.findViewById(R.id.webView_ad);
		// The page URL is the portal's base URL plus the pause ad's page, named after its
		// position.
		assertEquals(app.portal.baseUrl() + "/shphone/pages/ad/pangea_phone_vod_pause.html", shadowOf(page).getLastLoadedUrl());
		// The ad page is closed with its back button. A second tap on the play button must then
		// resume the film and remove the pause ad and its cross.
		player.findViewById(R.id.vod_playerBackImageButton_ad_de).performClick();
		player.findViewById(R.id.vod_big_playing_ImageButton).performClick();
		assertTrue(playback(player).isPlaying());
		assertFalse(adArea.isShown());
		assertFalse(player.findViewById(R.id.btn_player_full_screen_ad_close_x).isShown());
		assertEquals(null, adArea.findViewById(1001));
	}

	@Test
	public void thePauseAdOfAPastProgrammeClosesWithItsCross() throws Exception {
		PlayerActivity player = pickYesterdaysFirstProgramme();
		View adArea = player.findViewById(R.id.player_full_screen_ad_position_frameLayout);
		VideoView video = findVideo(adArea);
		endAdAndPlay(player, video, prepareAd(video, "pangea_phone_sotv_head_patch"));
		// The lookback player has its own full-screen and play buttons; its pause ad must also
		// show the close cross.
		turnSideways(player, R.id.lookback_big_FullscreenImageButton);
		player.findViewById(R.id.lookback_bigPlayerImageButton).performClick();
		idleUntil(() -> adArea.findViewById(1001) != null);
		assertTrue(adArea.findViewById(1001).isShown());
		View close = player.findViewById(R.id.btn_player_full_screen_ad_close_x);
		assertTrue(close.isShown());
		close.performClick();
		assertFalse(adArea.isShown());
		assertFalse(close.isShown());
		assertEquals(null, adArea.findViewById(1001));
		// Closing the ad by its cross must not resume playback.
		assertFalse(playback(player).isPlaying());
	}

	@Test
	public void theLivePreRollCountsDownOpensItsPageOnATapThenGivesWay() throws Exception {
		PlayerActivity player = playLive();
		View adArea = player.findViewById(R.id.player_full_screen_ad_position_frameLayout);
		// The ad portal's video ad: the device's video view gets ready with a 5 s clip.
		VideoView video = findVideo(adArea);
		MediaPlayer clip = prepareAd(video, "pangea_phone_live_head_patch");
		assertTrue(adArea.isShown());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(AppRun.screenText(player).contains("广告倒计时：4秒"));
		// A tap on the ad opens its page in the player's web view.
		video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		WebView page = (WebView) player.findViewById(R.id.webView_ad);
		assertEquals(app.portal.baseUrl() + "/shphone/pages/ad/pangea_phone_live_head_patch.html", shadowOf(page).getLastLoadedUrl());
		// onPageFinished is called by hand because the shadow web view loads nothing. Only then
		// must webView_ad_relativeLayout show.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertTrue(player.findViewById(R.id.webView_ad_relativeLayout).isShown());
		player.findViewById(R.id.vod_playerBackImageButton_ad_de).performClick();
		assertFalse(player.findViewById(R.id.webView_ad_relativeLayout).isShown());
		// The rest of the 5 s runs out, then the clip ends; any started intent within 1000 ms is
		// taken and dropped.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		shadowOf(video).getOnCompletionListener().onCompletion(clip);
		app.nextStarted(1000);
		assertFalse(adArea.isShown());
		assertFalse(AppRun.screenText(player).contains("广告倒计时"));
		// No ad area, no countdown text and no ad flag in PlayerState may remain.
		assertFalse(PlayerState.getInstance().isAdPlaying());
	}

	@Test
	public void aWebPageSharesThroughTheBridgeOnlyAnHttpLink() throws Exception {
		// Opens the first of AppConfig2.jxtvWebUrls as type 0.
		Intent open = new Intent(main, SimpleWebViewActivity.class).putExtra("jxTVWebViewUrl", AppConfig2.jxtvWebUrls[0]).putExtra("type", 0);
		SimpleWebViewActivity web = app.launch(open);
		// The bridge is the object the web view registered under the JavaScript name ActivityFunc.
		JsBridge bridge = (JsBridge) shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("ActivityFunc");
		// An ftp link must be refused with the unable_share_text toast; the portal's http link
		// must open the share popup.
		bridge.share("营业厅活动", "", false, "ftp://127.0.0.1/share");
		assertEquals(web.getString(R.string.unable_share_text), lastToast());
		bridge.share("营业厅活动", "", false, app.portal.baseUrl() + "/shphone/pages/share/index.html");
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	private static int iconOf(View view) {
		// The resource id the ImageView's drawable was created from, so icons are compared as ids.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void collectingAProgrammeTurnsBothPlayerIconsOnAndOff() throws Exception {
		logIn();
		VOD vod = new VOD();
		vod.setContentID("M1001");
		vod.setType(0);
		PlayerLauncher.getInstance(main).playVod(vod);
		PlayerActivity player = app.launch(app.nextStarted(10000));
		app.nextStarted(3000);
		// After a click on iv_collect, the toast must be R.string.sccc, and both iv_collect and
		// vod_more_collect_imageview must show the selected drawable.
		View collect = player.findViewById(R.id.iv_collect);
		collect.performClick();
		idleUntil(() -> player.getString(R.string.sccc).equals(lastToast()));
		assertEquals(player.getString(R.string.sccc), lastToast());
		assertEquals(R.drawable.btn_player_collection_vod_selected, iconOf(collect));
		assertEquals(R.drawable.btn_player_collection_vod_selected, iconOf(player.findViewById(R.id.vod_more_collect_imageview)));
		// The second click must give the R.string.xqsccg toast and turn the more-menu icon back to
		// normal.
		collect.performClick();
		idleUntil(() -> player.getString(R.string.xqsccg).equals(lastToast()));
		assertEquals(player.getString(R.string.xqsccg), lastToast());
		assertEquals(R.drawable.btn_player_collection_vod_normal, iconOf(player.findViewById(R.id.vod_more_collect_imageview)));
	}

	@Test
	public void theChannelMenuAndPlaybillShowTheAdPortalsBanner() throws Exception {
		PlayerActivity player = playLive();
		// online_selchannel opens the channel menu and online_items opens the playbill. Each must
		// show its banner view once the ad arrives.
		player.findViewById(R.id.online_selchannel).performClick();
		View menuBanner = player.findViewById(R.id.online_player_selchannel_ad);
		idleUntil(() -> menuBanner.isShown());
		assertTrue(menuBanner.isShown());
		player.findViewById(R.id.online_items).performClick();
		View playbillBanner = player.findViewById(R.id.online_player_playbill_ad);
		idleUntil(() -> playbillBanner.isShown());
		assertTrue(playbillBanner.isShown());
	}
}
