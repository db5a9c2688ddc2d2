/*
 * Checks when EventReserveManage reminds of reserved programmes, and what the demo screen stores,
 * under Robolectric. setUp opens the reservation database, takes the manager singleton and records
 * the id of every Epg it reminds of. The epg helper builds an Epg starting at now plus an offset,
 * formatted as yyyy-MM-dd HH:mm:ss. The first test then moves the main looper's clock forward so
 * the reminders come due.
 */
package com.ralvavio.eventreserveremind;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Context;

import com.ralvavio.bean.Epg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EventReserveManageTest {
	private Context context;
	private EventReserveManage manage;
	/**
	 * Ids in the order the listener was called; the assertions compare its toString.
	 */
	private final List<String> reminded = new ArrayList<String>();

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// As the app's start does (WelcomePageActivity.initDatabases).
		HTDbUtils.getInstance(context).initDB(1);
		manage = EventReserveManage.getInstance(context);
		manage.setEventReserveListener(new EventReserveListener() {
			public void remind(Epg epg) {
				reminded.add(epg.getId());
			}
		});
	}

	private static Epg epg(String id, long startInMs) {
		Epg epg = new Epg();
		epg.setId(id);
		epg.setEventName("programme " + id);
		epg.setStartTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() + startInMs)));
		return epg;
	}

	@Test
	public void userReservationsFireNearestFirstAndPastOnesNever() {
		manage.start(true);
		manage.userLogin();
		List<Epg> list = new ArrayList<Epg>();
		list.add(epg("late", 120000));
		list.add(epg("past", -60000));
		list.add(epg("soon", 30000));
		// Added out of order: soon at +30 s, late at +120 s, and past a minute ago, which must
		// never fire.
		manage.addUserEvent(list, new Date());

		// 40 s of looper time passes only soon; 130 s more (170 s in all) passes late as well.
		ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
		assertEquals("[soon]", reminded.toString());
		ShadowLooper.idleMainLooper(130, TimeUnit.SECONDS);
		assertEquals("[soon, late]", reminded.toString());
		// addUserEvent changes the caller's list: one entry is left in it after both reminders.
		assertEquals(1, list.size());
	}

	@Test
	public void demoScreenStoresItsThreeVisitorEvents() throws Exception {
		// Throws if MainActivity is not declared in the manifest.
		context.getPackageManager().getActivityInfo(new ComponentName(context, MainActivity.class), 0);
		manage.start(false);
		// Clears visitor events first, so the count of three below comes only from the demo
		// screen.
		manage.deleteVisitorAllEvent();
		// opened in a new process, where the launcher has not set up the reservation database
		ReflectionHelpers.setStaticField(HTDbUtils.class, "mEventReserveUtil", null);
		Robolectric.buildActivity(MainActivity.class).setup().destroy();
		// Building and destroying MainActivity stored exactly three events; they are deleted again
		// so later tests start empty.
		assertEquals(3, manage.getAllEventReserve().size());
		manage.deleteVisitorAllEvent();
	}
}
