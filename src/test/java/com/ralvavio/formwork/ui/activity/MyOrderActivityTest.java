/*
 * Runs the reservations screen end to end under Robolectric. setUp brings the app from the welcome
 * page to the main screen. Each test then reserves coming programmes from a channel's player guide
 * and opens the reservation list from the fourth tab. From there it checks the listing, the
 * start-time reminder, playback and deletion. The helpers share the AppRun instance and the main
 * activity that setUp leaves behind. A test must call reserveComingProgrammes before
 * openReservations so the list has rows. runUntilReminded advances the main looper's clock until
 * the alert activity is started. The signed-in test also checks which portal commands app.portal
 * recorded.
 */
package com.ralvavio.formwork.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sh.pangea.zj.R;

import java.util.ArrayList;
import java.util.Collections;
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
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.player.model.DateItem;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.utils.EpgReserveManager;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
	private AppRun app;
	/**
	 * Main screen reached in setUp. Every helper starts its clicks here, so no test can run
	 * without setUp having finished.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
		LoveChannelActivityTest.newProcess();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets the active network's type name by reflection so the app reads the connection as
		// mobile.
		ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "MOBILE");
		// With the first-run flag off, the welcome page goes on past the guide pages.
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		// Dismisses the dialog the welcome page shows at start with its cancel button, within 20
		// seconds.
		app.pressDialogButton(R.id.cancelButton, 20000);
		// The first screen started after the welcome page is launched and dropped. The second one
		// started is the main screen.
		app.launch(app.nextStarted(20000));
		main = app.launch(app.nextStarted(20000));
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * Runs the main looper in 100 ms slices with 20 ms real sleeps until the wall-clock budget is
	 * spent. Background network threads get real time to answer, and the UI work they post still
	 * runs. The number of rounds depends on real time, not on the budget alone.
	 */
	private static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/**
	 * Depth-first search in child order that returns the first ListView found. A ListView is
	 * returned without looking inside it, and null means the tree has none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = findList(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** From the live tab, the first channel's player; in its guide the programmes still to come are reserved, as many as asked. */
	private List<Epg> reserveComingProgrammes(int count) throws Exception {
		// Selects the live tab and gives its channel list three seconds to load.
		main.findViewById(R.id.tab_rb_2).performClick();
		idle(3000);
		ListView channels = findList(main.findViewById(R.id.viewpager_vod));
		channels.performItemClick(channels.getChildAt(1), 1, 1);
		// The player is built from the intent the channel click started, and its controller is
		// kept so the player can be torn down before returning.
		org.robolectric.android.controller.ActivityController<PlayerActivity> shown = Robolectric.buildActivity(PlayerActivity.class, app.nextStarted(5000)).setup();
		PlayerActivity player = shown.get();
		idle(3000);
		ListView guide = (ListView) player.findViewById(R.id.online_playbill_programListView);
		List<Epg> reserved = new ArrayList<Epg>();
		// Looks at no more than two days, today and then the next one, and stops as soon as enough
		// programmes are reserved.
		for (int day = 0; day < 2 && reserved.size() < count; day++) {
			if (day == 1) {
				// Late in the evening: the rest from tomorrow's guide.
				ListView dates = (ListView) player.findViewById(R.id.online_player_playbill_listview);
				// Finds the index of today's entry in the date list by its label. The entry after
				// it is then clicked by position, with no row view.
				int today = 0;
				while (!((DateItem) dates.getItemAtPosition(today)).toString().contains("今天")) {
					today++;
				}
				dates.performItemClick(null, today + 1, today + 1);
				idle(2000);
			}
			// The same guide list is read again after the date click, because its adapter now
			// holds the selected day's programmes.
			for (int i = 0; i < guide.getCount() && reserved.size() < count; i++) {
				Epg epg = (Epg) guide.getItemAtPosition(i);
				if (epg.getFlag() == 3) {
					// getView builds a fresh row for position i, so programmes whose rows are not
					// laid out can still be reserved by clicking the row's flag image.
					guide.getAdapter().getView(i, null, guide).findViewById(R.id.playbill_flag_imageview).performClick();
					idle(1000);
					reserved.add(epg);
				}
			}
		}
		// Fails the test when the two days hold fewer coming programmes than asked for.
		assertEquals(count, reserved.size());
		// Back out of the player.
		shown.pause().stop().destroy();
		return reserved;
	}

	/** Lets the phone's clock run on until the reminder of a reservation is started. */
	private static Intent runUntilReminded() {
		for (int minutes = 0; minutes < 24 * 60; minutes += 5) {
			ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (started != null && started.getComponent().getClassName().equals(OrderAlertActivity.class.getName())) {
				return started;
			}
		}
		throw new AssertionError("no reminder");
	}

	private MyOrderActivity openReservations() throws Exception {
		main.findViewById(R.id.tab_rb_4).performClick();
		// One idle pass lets the tab switch draw the personal page before its reservations entry
		// is clicked.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rl_myorder).performClick();
		MyOrderActivity orders = app.launch(app.nextStarted(5000));
		idle(1000);
		return orders;
	}

	@Test
	public void guestReservesAComingProgrammeFindsItListedAndIsRemindedAtItsStart() throws Exception {
		// The user stays a guest here, so the reservation is kept only by the app itself.
		Epg epg = reserveComingProgrammes(1).get(0);
		MyOrderActivity orders = openReservations();
		String screen = AppRun.screenText(orders);
		assertTrue(screen, screen.contains(epg.getEventName()));
		assertTrue(screen, screen.contains("距播放还有"));

		// The phone's clock runs on to the programme's start: the reminder asks whether to watch.
		OrderAlertActivity reminder = app.launch(runUntilReminded());
		assertTrue(AppRun.screenText(reminder), AppRun.screenText(reminder).contains(epg.getEventName()));
		// Confirming starts the player with a Tv extra, so the reminder plays the channel live
		// rather than the programme.
		reminder.findViewById(R.id.orderalert_confirmButton).performClick();
		Intent player = app.nextStarted(5000);
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(101, ((Tv) player.getSerializableExtra("object")).getId());
	}

	@Test
	public void aGuestSelectsAllHisReservationsAndDeletesThem() throws Exception {
		reserveComingProgrammes(2);
		MyOrderActivity orders = openReservations();
		ListView list = (ListView) orders.findViewById(R.id.myorder_lv);
		assertEquals(2, list.getCount());
		// The top-right button enters edit mode, the bottom-left one selects every row, and the
		// bottom-right one deletes the selection.
		orders.findViewById(R.id.myorder_top_right_bt).performClick();
		orders.findViewById(R.id.myorder_bottom_left_tv).performClick();
		orders.findViewById(R.id.myorder_bottom_right_tv).performClick();
		idle(1000);
		assertEquals(View.GONE, list.getVisibility());
		// Deletion must reach the local store as well as the screen.
		assertTrue(EpgReserveManager.getInstance(orders).getAllReserves().isEmpty());
	}

	@Test
	public void aUserFindsTheServerListWatchesLookbackOrLiveAndDeletesSeveral() throws Exception {
		main.findViewById(R.id.tab_rb_4).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.myself_usernumber).performClick();
		// Signing in switches reservations to the server; the portal commands checked below depend
		// on it.
		LoginAlertActivity login = app.launch(app.nextStarted(5000));
		((EditText) login.findViewById(R.id.login_mobile_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password_et)).setText("test1234");
		login.findViewById(R.id.login_submit_bt).performClick();
		idle(2000);
		assertTrue(login.isFinishing());
		main.findViewById(R.id.tab_rb_1).performClick();

		// Reserved earlier: the programme before the one on now, and the one on now.
		app.portal.recordReservation("tester", "101", -1);
		app.portal.recordReservation("tester", "101", 0);
		Epg coming = reserveComingProgrammes(1).get(0);
		// A signed-in reservation is sent to the portal instead of only being kept locally.
		assertTrue(app.portal.commandsReceived().contains("EPGPORTAL/addEventReserve"));
		MyOrderActivity orders = openReservations();
		assertTrue(app.portal.commandsReceived().contains("EPGPORTAL/eventReserveList"));
		String screen = AppRun.screenText(orders);
		assertTrue(screen, screen.contains("可回看\n") && screen.contains("正在直播中…\n"));
		ListView list = (ListView) orders.findViewById(R.id.myorder_lv);
		// Rows come in start order: past, on now, coming. That is why the coming programme is
		// expected at position 2.
		assertEquals(3, list.getCount());
		assertEquals(coming.getEventName(), ((Epg) list.getItemAtPosition(2)).getEventName());

		// A tap on the past one plays it back, on the one on air plays the channel live.
		Epg past = (Epg) list.getItemAtPosition(0);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent lookback = app.nextStarted(5000);
		// Type 2 is look-back playback with the Epg as extra; type 1 below is live playback with
		// the Tv as extra.
		assertEquals(2, lookback.getIntExtra("type", 0));
		assertEquals(past.getId(), ((Epg) lookback.getSerializableExtra("object")).getId());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent live = app.nextStarted(5000);
		assertEquals(1, live.getIntExtra("type", 0));
		assertEquals(101, ((Tv) live.getSerializableExtra("object")).getId());

		// At the coming one's start the reminder asks; not now.
		OrderAlertActivity reminder = app.launch(runUntilReminded());
		reminder.findViewById(R.id.orderalert_cancelButton).performClick();
		assertTrue(reminder.isFinishing());
		// Nothing started within 500 ms shows that cancelling the reminder opens no player.
		assertEquals(null, app.nextStarted(500));

		// Edit: pick two, delete them.
		orders.findViewById(R.id.myorder_top_right_bt).performClick();
		ShadowLooper.idleMainLooper();
		// In edit mode each row's delete button marks the row, and the bottom-right label counts
		// the marked rows.
		list.getChildAt(0).findViewById(R.id.myorder_item_delete_bt).performClick();
		list.getChildAt(1).findViewById(R.id.myorder_item_delete_bt).performClick();
		assertEquals("删 除(2)", ((android.widget.TextView) orders.findViewById(R.id.myorder_bottom_right_tv)).getText().toString());
		orders.findViewById(R.id.myorder_bottom_right_tv).performClick();
		idle(2000);
		assertTrue(app.portal.commandsReceived().contains("EPGPORTAL/deleteEventReserve"));
		// Only the coming programme is left after the two earlier rows are deleted.
		assertEquals(1, list.getCount());
		assertEquals(coming.getEventName(), ((Epg) list.getItemAtPosition(0)).getEventName());
	}
}
