/*
 * Tests the live tab of the main screen. setUp clears static state with
 * LoveChannelActivityTest.newProcess, follows the welcome-to-main route, clicks tab 2 and waits
 * for the first channel. The tests check the group tabs and playing a channel, check that
 * returning to the tab adds no observer and that a later load's answer wins, and check pull-down
 * refresh and the intranet button. pullDown is public and static so other tests can drag a list
 * the same way.
 */
package com.ralvavio.formwork.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.pangea.zj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.formwork.data.TvGroupController;
import com.ralvavio.formwork.data.TvListLoader;
import com.ralvavio.formwork.ui.activity.AppRun;
import com.ralvavio.formwork.ui.activity.LoveChannelActivityTest;
import com.ralvavio.formwork.ui.activity.MainActivity;
import com.ralvavio.formwork.ui.activity.NoTitleWebViewActivity;
import com.ralvavio.formwork.ui.activity.WelcomePageActivity;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.utils.ConfigFlags;

@RunWith(RobolectricTestRunner.class)
public class LiveTvFragmentTest {
	private AppRun app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
		LoveChannelActivityTest.newProcess();
		// From the launcher to the main screen, then the live tab.
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		main = app.launch(app.nextStarted(20000));
		main.findViewById(R.id.tab_rb_2).performClick();
		idleUntil("CCTV-1 综合");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Same polling as the favourite tests' helper: 100 ms of looper time plus 20 ms of sleep per
	 * round, up to 10 s, reading the main activity's screen text.
	 */
	private String idleUntil(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		String screen;
		do {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			screen = AppRun.screenText(main);
		} while (!screen.contains(text) && System.currentTimeMillis() < end);
		assertTrue(screen, screen.contains(text));
		return screen;
	}

	/**
	 * Takes the pager child at the current item's index and finds the channel list inside it.
	 */
	private ListView shownList() {
		View pager = main.findViewById(R.id.viewpager_vod);
		return (ListView) ((ViewGroup) pager).getChildAt(((android.support.v4.view.ViewPager) pager).getCurrentItem())
				.findViewById(R.id.online_channel_programListView);
	}

	/**
	 * Every event is at x = 10; only y changes.
	 */
	private static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		// A finger moves once a frame: the list lays out between two moves.
		ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** A finger drags the list down from its top and lets go. */
	public static void pullDown(View list) {
		// Down at y 5, then twelve moves from 50 to 600 in steps of 50, then up at 600, a
		// 595-pixel drag.
		touch(list, MotionEvent.ACTION_DOWN, 5);
		for (int y = 50; y <= 600; y += 50) {
			touch(list, MotionEvent.ACTION_MOVE, y);
		}
		touch(list, MotionEvent.ACTION_UP, 600);
	}

	@Test
	public void groupTabsShowTheirChannelsWithTheProgrammeOnNowAndATapPlaysIt() throws Exception {
		// The three group tab names appear in order, one per line.
		String screen = idleUntil("央视频道\n  卫视频道\n  本地频道\n");
		assertFalse(screen, screen.contains("返回")); // entry mode 0: the tabs have no back button

		// Each row names the programme on now, as the guide gives it.
		TextView onNow = (TextView) shownList().getChildAt(1).findViewById(R.id.channel_name);
		// Row 1's programme text must be non-empty and must not be the nodata string.
		assertTrue(screen, onNow.getText().length() > 0 && !onNow.getText().toString().equals(main.getString(R.string.nodata)));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.horizon_listview)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		idleUntil("江西卫视");

		ListView list = shownList();
		// In the second group the item at index 2 is checked by name, and tapping row 1 must start
		// the player with Tv id 201.
		assertEquals("湖南卫视", ((Tv) list.getItemAtPosition(2)).getName());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent player = app.nextStarted(10000);
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(201, ((Tv) player.getSerializableExtra("object")).getId());
	}

	/**
	 * Reads the loader's private observers list by reflection and returns its size.
	 */
	private static int observers(Object loader) {
		return ((List<?>) ReflectionHelpers.getField(loader, "observers")).size();
	}

	@Test
	public void theTabComingBackAddsNoObserverAndALookBackReloadIsAnsweredForItsFlag() throws Exception {
		// Observer counts are taken before switching to tab 1 and back, and must be the same
		// afterwards.
		int groupObservers = observers(TvGroupController.getInstance(main));
		int listObservers = observers(TvListLoader.getInstance(main));
		main.findViewById(R.id.tab_rb_1).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.tab_rb_2).performClick();
		idleUntil("CCTV-1 综合");
		assertEquals(groupObservers, observers(TvGroupController.getInstance(main)));
		assertEquals(listObservers, observers(TvListLoader.getInstance(main)));

		// The local group (one channel, without look-back) asked again for look-back only, while
		// the first answer is under way: the answer is the second one's, no channel.
		final List<List<Tv>> answers = new ArrayList<List<Tv>>();
		TvListLoader.getInstance(main).addObserver(new TvListLoader.TvListObserver() {
			public void onTvListLoaded(List<Tv> tvs, TvGroup tvGroup) {
				answers.add(tvs);
			}

			public void onTvListError(int loadErrorType, Integer errorCode, String errorMsg, TvGroup tvGroup) {
			}
		});
		TvGroup local = new TvGroup();
		local.setType(3);
		// The second load, for look-back only, starts 5 ms of looper time after the first.
		TvListLoader.getInstance(main).loadTvs(local, 0);
		ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.MILLISECONDS);
		TvListLoader.getInstance(main).loadTvs(local, 1);
		long end = System.currentTimeMillis() + 5000;
		// Polls in 50 ms looper steps for up to 5 s until the added observer gets its first
		// answer.
		while (answers.isEmpty() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertEquals(0, answers.get(0).size());
	}

	@Test
	public void pullingTheListDownReloadsTheGroupAndTheIntranetButtonOpensItsPage() throws Exception {
		ListView list = shownList();
		// Counts earlier currentEventList commands so the refresh can be shown to send exactly one
		// more.
		int asked = Collections.frequency(app.portal.commandsReceived(), "EPGPORTAL/currentEventList");
		pullDown(list);
		// The refresh ends with the time of this load under the list's header.
		TextView refreshed = (TextView) list.findViewById(R.id.xlistview_header_time);
		long end = System.currentTimeMillis() + 5000;
		// The header time stays empty until the refresh ends, so its text is polled for up to 5 s.
		while (refreshed.getText().length() == 0 && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertEquals(asked + 1, Collections.frequency(app.portal.commandsReceived(), "EPGPORTAL/currentEventList"));
		assertTrue(refreshed.getText().toString().contains("月"));

		// Off the cable network the page shows instead the button that tells how to join it.
		main.findViewById(R.id.btn_needtointranet).performClick();
		Intent page = app.nextStarted(5000);
		assertEquals(NoTitleWebViewActivity.class.getName(), page.getComponent().getClassName());
		// The button opens the no-title web page with mold 0, the same page as the trial entry.
		assertEquals(0, page.getIntExtra("mold", -1));
	}
}
