/*
 * Runs the player end to end under Robolectric, from the app's welcome page to playing live
 * channels, local files, VOD programmes, look-backs and time-shift. setUp clears process-wide
 * singletons and observer holders, fakes a mobile network, turns ads off and walks the start-up
 * activities until MainActivity is reached. MainActivity then serves as the context for
 * PlayerLauncher. Each test asks PlayerLauncher to open something and builds the PlayerActivity
 * from the intent it started. It then steps the main looper with runUntil, announcing fake
 * surfaces, until the video view plays. The checks cover the stream path, on-screen texts,
 * orientation, wake lock, seek bars, stored break points and reservations.
 */
package com.ralvavio.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.content.Intent;
import android.os.Environment;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sh.pangea.zj.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.ui.activity.AppRun;
import com.ralvavio.formwork.ui.activity.LoginAlertActivity;
import com.ralvavio.formwork.ui.activity.MainActivity;
import com.ralvavio.formwork.ui.activity.WelcomePageActivity;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.player.view.PlaybackView;
import com.ralvavio.player.vod.TimeShiftController;
import com.ralvavio.formwork.bean.LocalVideo;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.LocalRecordDb;

/**
 * Static fields of app classes outlive a single test in the same class loader, so setUp resets the
 * ones the player depends on before each run.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
	/**
	 * Harness used here to configure the portal, press dialog buttons, wait for the next started
	 * intent, launch activities from intents and stop everything after the test.
	 */
	private AppRun app;
	/**
	 * The activity reached after start-up; it is the context handed to PlayerLauncher and, in some
	 * tests, to LocalRecordDb.getInstance.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
		// A new process: the launcher, the authoriser and the record store keep the first caller's context.
		ReflectionHelpers.setStaticField(PlayerLauncher.class, "instance", null);
		// The names must match the declared static fields exactly; ReflectionHelpers throws when a
		// field is absent, so a rename makes setUp fail loudly.
		ReflectionHelpers.setStaticField(PlayAuthManager.class, "sInstance", null);
		ReflectionHelpers.setStaticField(LocalRecordDb.class, "instance", null);
		// Nor does it hold the listeners of players that earlier tests left open.
		for (String name : new String[] { "AdCommandManager", "AdManager", "AdManager2", "ChannelListener", "ChannelManager", "ChannelSwitcher",
				"DataManager", "EpgListener", "LoadingManager", "MenuStateController", "PlayControlManager", "PlayInfoNotifier", "PlayStateController",
				"PlaybackNotifier", "PlayerCommandManager", "PlayerControl", "PlayerController", "PlayerKeyManager", "PlaylistListener", "UserInfoManager" }) {
			// Class.forName throws ClassNotFoundException for a name that no longer exists; setUp
			// declares Exception, so the test errors out instead of running with stale listeners.
			Class<?> type = Class.forName("com.ralvavio.player.observer." + name);
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				// Only static fields typed as the class itself are nulled, that is, each class's
				// own holder of its instance; constants and other statics keep their values.
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					// setAccessible lets the loop write private holders.
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// A phone on a mobile network, as the system names it (Robolectric's default has no type name).
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The default active network from Robolectric's shadow; writing mTypeName changes what
		// getTypeName() reports, which is how the player tells a mobile connection from others.
		NetworkInfo mobile = cm.getActiveNetworkInfo();
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		// An operator without an ad portal: the player plays at once (in-player ads are tested apart).
		app.portal.setProject("ADPORTAL", "");
		// Set before any activity starts, so every screen built afterwards reads ads as off.
		AppConfig2.adEnabled = false;
		// Stores the flag before the welcome page is created, so the page reads false when it
		// checks it.
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		// setup() drives create, start, postCreate, resume and visible, so the welcome page runs
		// its start-up logic at once.
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		// Dismisses the first dialog offering a cancel button, waiting up to 20 seconds for it to
		// appear.
		app.pressDialogButton(R.id.cancelButton, 20000);
		// Two activities follow the welcome page; the first is launched and then left, and the
		// second is the main activity the tests start from.
		app.launch(app.nextStarted(20000));
		main = app.launch(app.nextStarted(20000));
	}

	@After
	public void tearDown() {
		// Stops whatever the harness launched, so open players do not leak into the next test.
		app.stop();
	}

	/** The system shows every surface on the screen (Robolectric never creates them). */
	private static void showSurfaces(View view) {
		// Only a SurfaceView owns a fake holder; each one is announced to its callbacks exactly
		// once.
		if (view instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
			// The check stops repeated surfaceCreated calls, since runUntil walks the tree every
			// round; the list is static and never cleared, but views built in later tests bring
			// new holders.
			if (!shown.contains(holder)) {
				shown.add(holder);
				// Callbacks are copied first because a callback may add or remove callbacks during
				// surfaceCreated, and iterating the live list would then throw
				// ConcurrentModificationException.
				for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
					callback.surfaceCreated(holder);
				}
			}
		}
		// Depth-first walk, so surfaces nested at any depth below the decor view are found.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				showSurfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Holders already announced, shared by every call of showSurfaces across all tests of this
	 * class.
	 */
	private static final List<SurfaceHolder> shown = new ArrayList<SurfaceHolder>();

	/** Lets the player run, its surfaces shown, until the condition holds. */
	private static void runUntil(Activity activity, long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
		// The deadline is wall-clock time; the condition is checked before each round, so one
		// already true returns at once, and a timeout returns silently, leaving the verdict to the
		// caller's assertions.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && !done.getAsBoolean()) {
			showSurfaces(activity.getWindow().getDecorView());
			// Each round advances the main looper by 100 ms of virtual time, running posted and
			// delayed messages due by then.
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			// The real 20 ms pause lets background threads, such as network loads, make progress;
			// with 5000 ms that allows at most about 250 rounds.
			Thread.sleep(20);
		}
	}

	/**
	 * Reads the private videoView field of the fragment in the video container; the fragment must
	 * already be attached, or the lookup fails.
	 */
	private static PlaybackView video(Activity player) {
		return ReflectionHelpers.getField(((FragmentActivity) player).getSupportFragmentManager()
				.findFragmentById(R.id.relativeLayout_player_video), "videoView");
	}

	/**
	 * Throws ClassCastException if the id does not belong to a TextView.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens channel 101 as the live lists do and lets it play. */
	private PlayerActivity playChannel() throws Exception {
		// Discards the controller, so tests using this helper cannot drive the player's lifecycle
		// themselves.
		return openChannel().get();
	}

	private ActivityController<PlayerActivity> openChannel() throws Exception {
		Tv tv = new Tv();
		tv.setId(101);
		tv.setName("CCTV-1 综合");
		// Asks the launcher to open the channel the way the live lists do; it starts
		// PlayerActivity through the main activity instead of building it directly.
		PlayerLauncher.getInstance(main).playTvWithTrack(tv, "", "", "5");
		// Waits up to 5 seconds for the intent the launcher started.
		Intent intent = app.nextStarted(5000);
		// Fails at once if the launcher chose another activity, such as a login or hint screen.
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		// The controller is kept so that liveChannelPlays can pause, stop and restart the player.
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		PlayerActivity player = controller.get();
		// On a mobile network the player asks first: go on watching.
		app.pressDialogButton(R.id.confirmButton, 10000);
		// Returns even if playback never started; callers assert on it.
		runUntil(player, 5000, () -> video(player).isPlaying());
		return controller;
	}

	@Test
	public void liveChannelPlays() throws Exception {
		ActivityController<PlayerActivity> controller = openChannel();
		PlayerActivity player = controller.get();
		assertTrue(video(player).isPlaying());
		// The assertion message is the actual path, shown when the suffix does not match.
		assertTrue(video(player).getPath(), video(player).getPath().endsWith("/live/101/400000.m3u8"));
		assertEquals("CCTV-1 综合", text(player, R.id.online_titleTextView));
		assertEquals("流畅", text(player, R.id.online_definitionImageButton));
		// The controls show the programme on now, with its times (the stand-in's day for channel 101).
		String[] starts = { "00:00", "06:00", "09:00", "12:00", "12:30", "18:00", "19:00", "19:30", "22:00", "00:00" };
		// The expected slot is chosen from the device clock: at 12:45, on climbs while the next
		// start is not after the clock (06:00, 09:00, 12:00, 12:30), stops at index 4, and expects
		// 12:30:00 to 18:00:00.
		String clock = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
		int on = 0;
		// The bound stops on at index 8, so from 22:00 on the slot runs to the closing 00:00;
		// string comparison works because HH:mm is zero-padded.
		while (on + 1 < starts.length - 1 && starts[on + 1].compareTo(clock) <= 0) {
			on++;
		}
		// The chronometers show seconds, hence the appended ":00".
		assertEquals(starts[on] + ":00", text(player, R.id.online_bigCurrentChronometer));
		assertEquals(starts[on + 1] + ":00", text(player, R.id.online_bigTotalChronometer));
		// A higher definition: the same channel from the playlist's 1.5 Mbit/s stream.
		player.findViewById(R.id.online_definitionImageButton).performClick();
		player.findViewById(R.id.online_hdv_modes_textview).performClick();
		// The new stream must be both selected and playing, not just set as the path.
		runUntil(player, 5000, () -> video(player).getPath().contains("1500000") && video(player).isPlaying());
		assertTrue(video(player).getPath(), video(player).getPath().endsWith("/live/101/1500000.m3u8"));
		assertTrue(video(player).isPlaying());
		assertEquals("高清", text(player, R.id.online_definitionImageButton));
		// Full screen turns the phone sideways and hides the playbill below.
		player.findViewById(R.id.online_big_FullscreenImageButton).performClick();
		// The full-screen button only requests landscape; the system rotation is not simulated
		// here.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		assertEquals(View.GONE, player.findViewById(R.id.relativeLayout_bottom_kit).getVisibility());
		// Locked, the back key does nothing; unlocked, it leaves full screen.
		player.findViewById(R.id.online_big_lock).performClick();
		// onKeyDown returning true means the locked player consumed the key.
		assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
		player.findViewById(R.id.online_big_lock).performClick();
		assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
		assertEquals(View.VISIBLE, player.findViewById(R.id.relativeLayout_bottom_kit).getVisibility());
		// The back keys only left full screen; the player itself stays open.
		assertFalse(player.isFinishing());
		// Out of sight the screen may go dark; back again, it stays on.
		controller.pause().stop();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.restart().start().resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void localVideoPlaysTheFile() throws Exception {
		LocalVideo video = new LocalVideo();
		video.setName("假日.mp4");
		// A path on external storage, handed to the player unchanged as checked below.
		video.setPlayLink(new File(Environment.getExternalStorageDirectory(), "假日.mp4").getPath());
		PlayerLauncher.getInstance(main).playLocalVideo(video);
		// launch is used instead of a controller, since this test never drives the lifecycle.
		PlayerActivity player = app.launch(app.nextStarted(5000));
		// Confirms playback on the mobile network.
		app.pressDialogButton(R.id.confirmButton, 10000);
		runUntil(player, 5000, () -> video(player).isPlaying());
		assertTrue(video(player).isPlaying());
		// The file path must reach the video view exactly as given.
		assertEquals(video.getPlayLink(), video(player).getPath());
		assertEquals("假日.mp4", text(player, R.id.alone_big_titleTextView));
	}

	@Test
	public void vodSeriesPlays() throws Exception {
		PlayerActivity player = playVod("S2001", "山海情").get();
		assertTrue(video(player).isPlaying());
		// The title carries the episode index and the total, here 01 of 04.
		assertEquals("山海情 第1集 (01/04)", text(player, R.id.vod_titleTextView));
		// The episode reaches its end: the next one follows.
		end(player);
		// Each new episode asks again on the mobile network.
		app.pressDialogButton(R.id.confirmButton, 10000);
		runUntil(player, 5000, () -> text(player, R.id.vod_titleTextView).contains("第2集") && video(player).isPlaying());
		assertEquals("山海情 第2集 (02/04)", text(player, R.id.vod_titleTextView));
		assertTrue(video(player).isPlaying());
	}

	@Test
	public void afterTheLastEpisodeTheFirstRecommendationPlays() throws Exception {
		PlayerActivity player = playVod("S2001", "山海情").get();
		// The episode grid: the fourth and last episode.
		GridView episodes = (GridView) player.findViewById(R.id.gridview_count);
		// Waits until all four episodes are listed before clicking the fourth one.
		runUntil(player, 5000, () -> episodes.getCount() == 4);
		// Position 3 is the fourth and last episode; the view comes from the adapter, since the
		// grid is never laid out.
		episodes.performItemClick(episodes.getAdapter().getView(3, null, episodes), 3, 0);
		app.pressDialogButton(R.id.confirmButton, 10000);
		runUntil(player, 5000, () -> video(player).getPath().contains("S2001-E04") && video(player).isPlaying());
		assertTrue(video(player).getPath(), video(player).getPath().contains("/vod/S2001-E04/"));
		end(player);
		app.pressDialogButton(R.id.confirmButton, 10000);
		// Waits until the path no longer belongs to series S2001.
		runUntil(player, 5000, () -> !video(player).getPath().contains("S2001") && video(player).isPlaying());
		// The first recommendation, from its first episode.
		assertTrue(video(player).getPath(), video(player).getPath().contains("/vod/S2003-E01/"));
		assertEquals("人世间 第1集 (01/02)", text(player, R.id.vod_titleTextView));
	}

	@Test
	public void episodeSideListPlaysTheChosenEpisode() throws Exception {
		PlayerActivity player = playVod("S2001", "山海情").get();
		player.findViewById(R.id.vod_selchannel).performClick();
		ListView side = (ListView) player.findViewById(R.id.vod_player_selchannel_programListView);
		// The side list fills asynchronously; it must show all four episodes before position 2,
		// the third, is clicked.
		runUntil(player, 5000, () -> side.getCount() == 4);
		assertEquals(4, side.getCount());
		side.performItemClick(side.getAdapter().getView(2, null, side), 2, 0);
		app.pressDialogButton(R.id.confirmButton, 10000);
		runUntil(player, 5000, () -> video(player).getPath().contains("S2001-E03") && video(player).isPlaying());
		assertTrue(video(player).getPath(), video(player).getPath().contains("/vod/S2001-E03/"));
		assertEquals("山海情 第3集 (03/04)", text(player, R.id.vod_titleTextView));
	}

	@Test
	public void watchingAFilmKeepsItsBreakPoint() throws Exception {
		PlayerActivity player = playVod("M1001", "长江七号").get();
		// A guest watches for a while: the player keeps the place on the phone every ten seconds.
		runUntil(player, 15000, () -> LocalRecordDb.getInstance(player).findVod("M1001") != null);
		VOD record = LocalRecordDb.getInstance(player).findVod("M1001");
		// The break point is in seconds; the first save lands near ten, so the check allows more
		// than 5 and at most 15.
		assertTrue(record.getBreakPoint() + "", record.getBreakPoint() > 5 && record.getBreakPoint() <= 15);
	}

	/** Opens a programme as the VOD pages do and lets it play; the controller leaves it as the system does. */
	private ActivityController<PlayerActivity> playVod(String contentID, String name) throws Exception {
		VOD vod = new VOD();
		vod.setContentID(contentID);
		vod.setName(name);
		// The controller is returned so that tests can leave the player and reopen it.
		PlayerLauncher.getInstance(main).playVodWithTrack(vod, "", "", "3");
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, app.nextStarted(5000)).setup();
		PlayerActivity player = controller.get();
		app.pressDialogButton(R.id.confirmButton, 10000);
		runUntil(player, 5000, () -> video(player).isPlaying());
		return controller;
	}

	/** Leaves the player by its back button, as a person does, and the system closes it. */
	private static void leave(ActivityController<PlayerActivity> controller) {
		// The back button alone does not run the lifecycle under Robolectric, so the controller
		// then pauses, stops and destroys the activity as the system would.
		controller.get().findViewById(R.id.vod_playerBackImageButton).performClick();
		controller.pause().stop().destroy();
	}

	/** Drags a seek bar to a place and lets go. */
	private static void drag(SeekBar bar, int progress) {
		// The shadow hands out the listener the player registered on the bar.
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		// setProgress reports fromUser as false to onProgressChanged, so the seek must come from
		// onStopTrackingTouch, as on a real release.
		bar.setProgress(progress);
		listener.onStopTrackingTouch(bar);
	}

	private static int seconds(Activity player) {
		// Milliseconds truncated to whole seconds, for example 2701999 gives 2701.
		return video(player).getCurrentPosition() / 1000;
	}

	@Test
	public void aFilmLeftHalfWayGoesOnFromThere() throws Exception {
		ActivityController<PlayerActivity> first = playVod("M1001", "长江七号");
		PlayerActivity player = first.get();
		SeekBar bar = (SeekBar) player.findViewById(R.id.vod_small_SeekBar);
		// The film's playlist gives its length: 90 minutes.
		assertEquals(5400, bar.getMax());
		// 2700 is half of the 5400-second film.
		drag(bar, 2700);
		// Passing 2701 shows playback really restarted from the dragged place.
		runUntil(player, 5000, () -> seconds(player) > 2701);
		// Leaving keeps the place (a guest's, on the phone).
		leave(first);
		// The back button finished the activity.
		assertTrue(player.isFinishing());
		// Read through the main activity's context, since the player has been destroyed; the saved
		// place must lie between 2700 and 2710 seconds.
		int breakPoint = LocalRecordDb.getInstance(main).findVod("M1001").getBreakPoint();
		assertTrue(breakPoint + "", breakPoint > 2700 && breakPoint < 2710);
		// Back again, the film goes on from there.
		ActivityController<PlayerActivity> second = playVod("M1001", "长江七号");
		// Read right after playback starts, so it must be within five seconds past the saved
		// place.
		int resumed = seconds(second.get());
		leave(second);
		assertTrue(resumed + "", resumed >= breakPoint && resumed < breakPoint + 5);
	}

	@Test
	public void aDefinitionSwitchKeepsTheFilmsPlace() throws Exception {
		ActivityController<PlayerActivity> controller = playVod("M1001", "长江七号");
		PlayerActivity player = controller.get();
		// 1800 seconds is half an hour into the film.
		drag((SeekBar) player.findViewById(R.id.vod_small_SeekBar), 1800);
		runUntil(player, 5000, () -> seconds(player) > 1801);
		player.findViewById(R.id.vod_definitionImageButton).performClick();
		player.findViewById(R.id.vod_hdv_modes_textview).performClick();
		runUntil(player, 5000, () -> video(player).getPath().contains("1500000") && video(player).isPlaying());
		assertTrue(video(player).getPath(), video(player).getPath().endsWith("/vod/M1001/1500000.m3u8"));
		int resumed = seconds(player);
		leave(controller);
		// After the definition switch, playback resumes within ten seconds of the dragged place.
		assertTrue(resumed + "", resumed >= 1800 && resumed < 1810);
	}

	@Test
	public void theNextProgrammeFollowsALookBack() throws Exception {
		PlayerActivity player = playChannel();
		// -1 selects yesterday's page of the playbill.
		ListView playbill = playbillOf(player, -1);
		// Only the position matters to the handler here, so no view is passed.
		playbill.performItemClick(null, 0, 0);
		app.pressDialogButton(R.id.confirmButton, 10000);
		runUntil(player, 5000, () -> video(player).getPath().contains("/lookback/") && video(player).isPlaying());
		// Yesterday's first programme ran from midnight to six; from its last seconds it plays to its end.
		SeekBar bar = (SeekBar) player.findViewById(R.id.lookback_bigSeekBar);
		runUntil(player, 3000, () -> bar.getMax() > 0);
		// Six hours, midnight to six, equal 21600 seconds.
		assertEquals(6 * 3600, bar.getMax());
		// 21597 leaves three seconds before the end.
		drag(bar, bar.getMax() - 3);
		app.pressDialogButton(R.id.confirmButton, 10000);
		// The same channel and day as the first programme, with the suffix 01 where the first
		// programme's path has 00.
		String next = "/lookback/101" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 86400000L)) + "01/";
		runUntil(player, 5000, () -> video(player).getPath().contains(next) && video(player).isPlaying());
		assertTrue(video(player).getPath(), video(player).getPath().contains(next));
		assertTrue(video(player).isPlaying());
	}

	/** A finger drawn up or down the screen at x. */
	private static void swipe(Activity player, float x, float fromY, float toY) {
		// All events share one down time, so the window sees a single gesture.
		long down = SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, 20 ms apart, step linearly: the fifth is halfway between fromY and toY.
			player.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		}
		// The gesture ends 220 ms after it began.
		player.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void swipesOnTheFullScreenPictureSetVolumeAndBrightness() throws Exception {
		ActivityController<PlayerActivity> controller = playVod("M1001", "长江七号");
		PlayerActivity player = controller.get();
		// Full screen: the app asks for landscape and the system turns the screen.
		player.findViewById(R.id.vod_big_FullscreenImageButton).performClick();
		Configuration land = new Configuration(player.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange delivers the new orientation as the system would after rotating the
		// screen.
		controller.configurationChange(land);
		AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
		// A known starting volume of 5 gives the louder check a fixed reference.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int width = player.getResources().getDisplayMetrics().widthPixels;
		int height = player.getResources().getDisplayMetrics().heightPixels;
		// Up the right side: louder, and the volume bar shows.
		swipe(player, width * 0.9f, height * 0.8f, height * 0.2f);
		assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) + "", audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 5);
		assertEquals(View.VISIBLE, player.findViewById(R.id.operation_volume_brightness).getVisibility());
		// Down the left side: darker than the half brightness it starts from.
		swipe(player, width * 0.1f, height * 0.2f, height * 0.8f);
		// Read while the player is still on screen, before rotating back and leaving.
		float brightness = player.getWindow().getAttributes().screenBrightness;
		Configuration portrait = new Configuration(land);
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(portrait);
		leave(controller);
		// A value of -1 means no override on the window, so the check that the value is above zero
		// also shows the swipe set one.
		assertTrue(brightness + "", brightness > 0 && brightness < 0.5f);
	}

	/** The programme plays to its end: the native player reports it. */
	private static void end(Activity player) {
		// Seeking to the full duration is how tests end a programme.
		video(player).seekTo(video(player).getDuration());
	}

	/** Picks a day in the player's playbill and waits for its programmes. */
	private static ListView playbillOf(PlayerActivity player, int daysFromToday) throws Exception {
		// The offset is multiplied as a long: one day is 86400000 ms, and -1 gives yesterday's
		// label.
		String label = new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date(System.currentTimeMillis() + daysFromToday * 86400000L));
		// The day labels are children of the first child of the horizontal list.
		ViewGroup dates = (ViewGroup) ((ViewGroup) player.findViewById(R.id.horizon_listview_s)).getChildAt(0);
		runUntil(player, 5000, () -> dates.getChildCount() > 0);
		String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + daysFromToday * 86400000L));
		// Every item whose label matches is clicked; the loop does not stop at the first.
		for (int i = 0; i < dates.getChildCount(); i++) {
			View item = dates.getChildAt(i);
			if (label.equals(((TextView) item.findViewById(R.id.text_list_item)).getText().toString())) {
				item.performClick();
			}
		}
		ListView playbill = (ListView) player.findViewById(R.id.small_player_programListView);
		// Waits until the list's first programme carries the chosen date, not the one shown
		// before; on timeout it returns the list as it is.
		runUntil(player, 5000, () -> playbill.getCount() > 0 && date.equals(((Epg) playbill.getItemAtPosition(0)).getDate()));
		return playbill;
	}

	@Test
	public void pastProgrammeFromThePlaybillPlaysBack() throws Exception {
		ActivityController<PlayerActivity> controller = openChannel();
		PlayerActivity player = controller.get();
		ListView playbill = playbillOf(player, -1);
		// Captured before the click, so its id can later look up the saved record.
		Epg past = (Epg) playbill.getItemAtPosition(0);
		playbill.performItemClick(null, 0, 0);
		app.pressDialogButton(R.id.confirmButton, 10000);
		String yesterday = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
		runUntil(player, 5000, () -> video(player).getPath().contains("/lookback/") && video(player).isPlaying());
		// The default stream at 400000, as on the live channel, for the first programme of
		// yesterday.
		assertTrue(video(player).getPath(), video(player).getPath().endsWith("/lookback/101" + yesterday + "00/400000.m3u8"));
		assertTrue(video(player).isPlaying());
		assertEquals("CCTV-1 综合", text(player, R.id.lookback_titleTextView));
		// Left part way, the look-back keeps its place (a guest's, on the phone).
		SeekBar bar = (SeekBar) player.findViewById(R.id.lookback_bigSeekBar);
		runUntil(player, 3000, () -> bar.getMax() > 0);
		// 600 seconds is ten minutes into the programme.
		drag(bar, 600);
		runUntil(player, 5000, () -> seconds(player) > 602);
		// Closed by the system alone, without the back button, yet the place is still saved.
		controller.pause().stop().destroy();
		// The look-back record keeps its break point as a string, so it is parsed before the range
		// check.
		int breakPoint = Integer.parseInt(LocalRecordDb.getInstance(main).getEpgPlayRecordById(past.getId()).getBreakPoint());
		assertTrue(breakPoint + "", breakPoint > 600 && breakPoint < 610);
	}

	@Test
	public void comingProgrammeFromThePlaybillIsReserved() throws Exception {
		PlayerActivity player = playChannel();
		ListView playbill = playbillOf(player, 1);
		Epg first = (Epg) playbill.getItemAtPosition(0);
		// Tomorrow's first programme starts unreserved, so the later true result comes from the
		// click.
		assertFalse(EpgReserveManager.getInstance(player).isReserved(first.getId()));
		// A click on a coming programme reserves it rather than playing it, so no dialog follows.
		playbill.performItemClick(playbill.getAdapter().getView(0, null, playbill), 0, 0);
		assertTrue(EpgReserveManager.getInstance(player).isReserved(first.getId()));
	}

	@Test
	public void channelMenuSwitchesChannel() throws Exception {
		PlayerActivity player = playChannel();
		player.findViewById(R.id.online_selchannel).performClick();
		ListView groups = (ListView) player.findViewById(R.id.online_player_selchannel);
		ListView channels = (ListView) player.findViewById(R.id.online_player_selchannel_programlistview);
		runUntil(player, 5000, () -> groups.getCount() > 0 && channels.getCount() > 0);
		// The group of the central channels, then its sports channel.
		for (int i = 0; i < groups.getCount(); i++) {
			// Selects the group whose name contains the marker for the central channels; every
			// matching group is clicked.
			if (((TvGroup) groups.getItemAtPosition(i)).getName().contains("央视")) {
				groups.performItemClick(groups.getAdapter().getView(i, null, groups), i, 0);
			}
		}
		// The channel list is ready once it shows that group, whose first entry is channel 101.
		runUntil(player, 5000, () -> channels.getCount() > 0 && ((Tv) channels.getItemAtPosition(0)).getId() == 101);
		int position = -1;
		for (int i = 0; i < channels.getCount(); i++) {
			// The last match wins; channel 102 is expected to appear once.
			if (((Tv) channels.getItemAtPosition(i)).getId() == 102) {
				position = i;
			}
		}
		channels.performItemClick(channels.getAdapter().getView(position, null, channels), position, 0);
		app.pressDialogButton(R.id.confirmButton, 10000);
		runUntil(player, 5000, () -> video(player).getPath().contains("/live/102/") && video(player).isPlaying());
		assertTrue(video(player).getPath(), video(player).getPath().contains("/live/102/"));
		assertTrue(video(player).isPlaying());
		assertEquals("CCTV-5 体育", text(player, R.id.online_titleTextView));
	}

	@Test
	public void unauthorisedChannelShowsTheLoginHint() throws Exception {
		// The portal marks channel 103 with "0", so the player must show the hint instead of
		// playing.
		app.portal.setChannelAuthorization("103", "0");
		Tv tv = new Tv();
		tv.setId(103);
		tv.setName("CCTV-6 电影");
		PlayerLauncher.getInstance(main).playTvWithTrack(tv, "", "", "5");
		// No confirmation is pressed, since the player is expected to stop at the hint.
		PlayerActivity player = app.launch(app.nextStarted(5000));
		View hint = player.findViewById(R.id.player_full_no_login_linearLayout);
		runUntil(player, 5000, () -> hint.isShown());
		assertTrue(hint.isShown());
		// A guest is asked to log in, and the hint leads there.
		Spanned message = (Spanned) ((TextView) player.findViewById(R.id.player_full_screen_no_login_text)).getText();
		// The text holds an image span whose source is the drawable id written as a string.
		assertEquals(String.valueOf(R.drawable.ic_player_hint_login), message.getSpans(0, message.length(), ImageSpan.class)[0].getSource());
		hint.performClick();
		// The hint leads to the login screen, started within 3 seconds.
		assertEquals(LoginAlertActivity.class.getName(), app.nextStarted(3000).getComponent().getClassName());
	}

	@Test
	public void dragBackOnLiveEntersTimeShift() throws Exception {
		PlayerActivity player = playChannel();
		SeekBar bar = (SeekBar) player.findViewById(R.id.online_bigSeekBar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// The live position within the current programme, in the bar's units.
		int now = bar.getProgress();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(now - 600); // at most back to the programme's start
		// Computed after setProgress, which clamps below zero: with progress 300,
		// setProgress(-300) gives 0, so back is 300.
		int back = now - bar.getProgress();
		drag.onStopTrackingTouch(bar);
		app.pressDialogButton(R.id.confirmButton, 10000);
		// Dragging back swaps the live stream for a time-shift stream.
		runUntil(player, 5000, () -> video(player).getPath().contains("timeshift") && video(player).isPlaying());
		assertTrue(video(player).getPath(), video(player).getPath().contains("/timeshift/101/"));
		assertTrue(video(player).isPlaying());
		// The time-shift source lasts the time-shift window, so the offset dragged back is kept.
		assertTrue(back + " " + seconds(player), seconds(player) >= back && seconds(player) < back + 10);
		// The control fragment itself is replaced by the time-shift controller.
		assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.relativeLayout_player_control) instanceof TimeShiftController);
	}
}
