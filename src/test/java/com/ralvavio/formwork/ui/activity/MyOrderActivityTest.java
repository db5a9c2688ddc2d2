package com.ralvavio.formwork.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sh.pangea.zj.R;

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
import com.ralvavio.utils.ConfigFlags;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
	private AppRun app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		app = new AppRun();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		ReflectionHelpers.setField(cm.getActiveNetworkInfo(), "mTypeName", "MOBILE");
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		main = app.launch(app.nextStarted(20000));
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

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

	/** From the live tab, the first channel's player; in its guide the first programme still to come is reserved. */
	private Epg reserveTheNextProgramme() throws Exception {
		main.findViewById(R.id.tab_rb_2).performClick();
		idle(3000);
		ListView channels = findList(main.findViewById(R.id.viewpager_vod));
		channels.performItemClick(channels.getChildAt(1), 1, 1);
		org.robolectric.android.controller.ActivityController<PlayerActivity> shown = Robolectric.buildActivity(PlayerActivity.class, app.nextStarted(5000)).setup();
		PlayerActivity player = shown.get();
		idle(3000);
		ListView guide = (ListView) player.findViewById(R.id.online_playbill_programListView);
		for (int i = 0; i < guide.getCount(); i++) {
			Epg epg = (Epg) guide.getItemAtPosition(i);
			if (epg.getFlag() == 3) {
				guide.getAdapter().getView(i, null, guide).findViewById(R.id.playbill_flag_imageview).performClick();
				idle(1000);
				// Back out of the player.
				shown.pause().stop().destroy();
				return epg;
			}
		}
		throw new AssertionError("nothing left to come today");
	}

	private MyOrderActivity openReservations() throws Exception {
		main.findViewById(R.id.tab_rb_4).performClick();
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.rl_myorder).performClick();
		MyOrderActivity orders = app.launch(app.nextStarted(5000));
		idle(1000);
		return orders;
	}

	@Test
	public void guestReservesAComingProgrammeFindsItListedAndIsRemindedAtItsStart() throws Exception {
		Epg epg = reserveTheNextProgramme();
		MyOrderActivity orders = openReservations();
		String screen = AppRun.screenText(orders);
		System.out.println(screen);
		assertTrue(screen, screen.contains(epg.getEventName()));
		assertTrue(screen, screen.contains("距播放还有"));

		// The phone's clock runs on to the programme's start: the reminder asks whether to watch.
		Intent alert = null;
		for (int minutes = 0; alert == null && minutes < 24 * 60; minutes += 5) {
			ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			alert = started != null && started.getComponent().getClassName().equals(OrderAlertActivity.class.getName()) ? started : null;
		}
		OrderAlertActivity reminder = app.launch(alert);
		assertTrue(AppRun.screenText(reminder), AppRun.screenText(reminder).contains(epg.getEventName()));
		reminder.findViewById(R.id.orderalert_confirmButton).performClick();
		Intent player = app.nextStarted(5000);
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(101, ((Tv) player.getSerializableExtra("object")).getId());
	}
}
