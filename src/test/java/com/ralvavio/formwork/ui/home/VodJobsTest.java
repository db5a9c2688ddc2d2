/*
 * Drives the app under Robolectric from its welcome page to the main screen, then exercises the
 * VOD tab, its paged and filterable programme grids, the menu and play-record loaders, and VOD
 * favourites for signed-in users and for guests. Each test gets a fresh AppRun in setUp and stops
 * it in tearDown. app.portal answers the app's requests and records the commands it received, and
 * several tests count those commands or look for them. Views are found by their shown text with a
 * depth-first search. Waits turn the main looper in 100 ms slices up to a 10 s limit, so
 * asynchronous loads finish before the assertions run.
 */
package com.ralvavio.formwork.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.sh.pangea.zj.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.MenuConfigDispatcher;
import com.ralvavio.formwork.data.PlayRecordLoader;
import com.ralvavio.formwork.gateway.FavoriteService;
import com.ralvavio.service.zjsm.callback.CallBackListener;
import com.ralvavio.service.zjsm.callback.GetVodFavoriteListListener;
import com.ralvavio.formwork.ui.activity.AppRun;
import com.ralvavio.formwork.ui.activity.MainActivity;
import com.ralvavio.formwork.ui.activity.MyCollectionActivity;
import com.ralvavio.formwork.ui.activity.VodSecondScreeningActivity;
import com.ralvavio.formwork.ui.activity.VodSecondShowActivity;
import com.ralvavio.formwork.ui.activity.WelcomePageActivity;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.utils.VodCollectionCache;

/** The VOD tab, its lists and the VOD favourites, through the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VodJobsTest {
	/**
	 * Created anew for each test in setUp and stopped in tearDown; its portal records the commands
	 * the app sent.
	 */
	private AppRun app;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
		// A new process has no launcher yet: the one an earlier test made holds that test's activity.
		Field launcher = PlayerLauncher.class.getDeclaredField("instance");
		// getDeclaredField reaches the field whatever its visibility, and setAccessible allows the
		// write; passing null as the target sets the static value.
		launcher.setAccessible(true);
		launcher.set(null, null);
	}

	@After
	public void tearDown() {
		app.stop();
		// A new process starts with VOD on.
		AppConfig2.setVodEnabled(true);
	}

	private MainActivity startMain() throws Exception {
		// Written before the welcome page is built, so the value is already stored when that page
		// starts.
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		// Presses the dialog's cancel button, waiting up to 20000 ms. The two launches that follow
		// take the next started activities in turn, and the second one is returned as
		// MainActivity.
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		return app.launch(app.nextStarted(20000));
	}

	/** Lets the app run until the screen shows this text; returns its view. */
	private static TextView waitFor(Activity activity, String text) throws InterruptedException {
		// Each round turns the main looper for 100 ms of its time and searches the whole window.
		// It then sleeps 20 ms so background threads can post their results. After 10000 ms of
		// wall time it fails and reports everything the screen shows.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			TextView view = text(activity.getWindow().getDecorView(), text);
			if (view != null) {
				return view;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("not shown: " + text + "\n" + AppRun.screenText(activity));
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** The shown view with exactly this text. */
	private static TextView text(View root, String text) {
		// isShown also checks the ancestors, so text inside a hidden parent never matches.
		// Surrounding whitespace is trimmed before the comparison.
		if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
			return (TextView) root;
		}
		// Depth-first in child order: when the same text appears twice, the first match wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the list or grid cell that shows this text. */
	private static void tapItem(Activity activity, String text) throws InterruptedException {
		View v = waitFor(activity, text);
		// Climbs until the view's direct parent is the AdapterView, so v ends as the cell itself;
		// the text must sit inside some list or grid cell.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) v.getParent();
		// The position comes from the list itself, which accounts for header rows and recycled
		// cells; the item id is the adapter's id at that position.
		int position = list.getPositionForView(v);
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
	}

	/** Drags a finger up the view, from near its bottom. */
	private static void dragUp(View view) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 px above the bottom edge at the horizontal middle. Ten moves of 40 px, 10 ms
		// apart, end 400 px higher; on an 800 px view that is y 790 to 390. The up event lands
		// there 120 ms after the down.
		float x = view.getWidth() / 2f, y = view.getHeight() - 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	/** The names of the programmes a grid holds, in order. */
	private static List<String> names(AdapterView<?> grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Items that aren't VOD objects, such as filter rows heading the grid, are skipped, so
			// only programme names are compared.
			if (grid.getAdapter().getItem(i) instanceof VOD) {
				names.add(((VOD) grid.getAdapter().getItem(i)).getName());
			}
		}
		return names;
	}

	/** Lets the app run until the grid holds these programmes. */
	private static void waitForGrid(AdapterView<?> grid, String... names) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Polls in 100 ms idles for up to 10000 ms. The final assertEquals makes a timeout report
		// both the expected and the actual list.
		while (!names(grid).equals(Arrays.asList(names)) && System.currentTimeMillis() < end) {
			idle(100);
		}
		assertEquals(Arrays.asList(names), names(grid));
	}

	/** Drags up until the grid is at its end, then on past it. */
	private static void pullAtTheEnd(View view) {
		// Five fixed drags of 400 px each; nothing checks where the grid actually stops.
		for (int i = 0; i < 5; i++) {
			dragUp(view);
		}
	}

	private static VOD played(Intent intent) {
		// Fails unless the intent targets PlayerActivity; the programme travels in the
		// serializable extra "object".
		assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
		return (VOD) intent.getSerializableExtra("object");
	}

	private MainActivity openVodTab() throws Exception {
		MainActivity main = startMain();
		// tab_rb_3 is the radio button this suite uses to show the VOD tab.
		main.findViewById(R.id.tab_rb_3).performClick();
		return main;
	}

	/** VOD tab → 纪录片 → its category's "more": the paged grid. */
	private Activity openMore() throws Exception {
		MainActivity main = openVodTab();
		// Seeing 纪录片06 means the category fills its six places, which is when 更多 is expected to
		// appear (see the first test).
		waitFor(main, "纪录片").performClick();
		waitFor(main, "纪录片06");
		waitFor(main, "更多").performClick();
		// The tap must start VodSecondShowActivity within 1000 ms; that intent is then launched to
		// obtain the activity.
		Intent more = app.nextStarted(1000);
		assertEquals(VodSecondShowActivity.class.getName(), more.getComponent().getClassName());
		return app.launch(more);
	}

	@Test
	public void vodTabShowsMenusCategoriesAndProgrammesAndPlaysOne() throws Exception {
		MainActivity main = openVodTab();
		waitFor(main, "长江七号");
		// Once 长江七号 shows, the menus, category names and programme names from the portal's VOD
		// data must all be on screen.
		for (String shown : new String[] { "电影", "电视剧", "纪录片", "动作", "流浪地球", "喜剧", "西虹市首富" }) {
			assertNotNull(shown, text(main.getWindow().getDecorView(), shown));
		}
		// "more" only where a category fills its six places
		assertNull(text(main.getWindow().getDecorView(), "更多"));
		tapItem(main, "战狼");
		// Tapping 战狼 must start the player with content ID M1002.
		assertEquals("M1002", played(app.nextStarted(1000)).getContentID());
	}

	@Test
	public void moreShowsEighteenAndDraggingUpAtTheEndLoadsTheNextPage() throws Exception {
		Activity show = openMore();
		waitFor(show, "自然");
		// gv_show is the paged grid. Waiting for 纪录片01 makes sure the first page has arrived
		// before its size of 18 is checked.
		AdapterView<?> grid = (AdapterView<?>) show.findViewById(R.id.gv_show);
		waitFor(show, "纪录片01");
		assertEquals(18, grid.getAdapter().getCount());
		View refresh = show.findViewById(R.id.refresh_view);
		pullAtTheEnd(refresh);
		idle(1500);
		// 18 + 2: the next page adds the last two programmes, for 20 in all.
		assertEquals(20, grid.getAdapter().getCount());
		// past the last page a pull asks for nothing
		int asked = Collections.frequency(app.portal.commandsReceived(), "VODPORTAL/programList");
		pullAtTheEnd(refresh);
		idle(500);
		// The count of programList requests taken before the second pull must be unchanged after
		// it.
		assertEquals(asked, Collections.frequency(app.portal.commandsReceived(), "VODPORTAL/programList"));
	}

	@Test
	public void filterIconScreensByCategoryAndSortsHottestFirst() throws Exception {
		Activity show = openMore();
		waitFor(show, "纪录片01");
		// iv_type opens the screening activity, whose intent is launched the same way as the
		// "more" one.
		show.findViewById(R.id.iv_type).performClick();
		Intent filter = app.nextStarted(1000);
		assertEquals(VodSecondScreeningActivity.class.getName(), filter.getComponent().getClassName());
		Activity screening = app.launch(filter);
		waitFor(screening, "纪录片01");
		waitFor(screening, "动物"); // the second category level
		AdapterView<?> grid = (AdapterView<?>) screening.findViewById(R.id.gv_show);
		// Same page size as the plain grid: 18 items, then 20 after one pull.
		assertEquals(18, names(grid).size());
		pullAtTheEnd(screening.findViewById(R.id.refresh_view));
		idle(1500);
		assertEquals(20, names(grid).size());
		// back to the top, where the filter rows head the grid
		grid.setSelection(0);
		tapItem(screening, "海外");
		// 海外 keeps the even-numbered programmes from 02 to 20: ten of the twenty.
		waitForGrid(grid, "纪录片02", "纪录片04", "纪录片06", "纪录片08", "纪录片10", "纪录片12", "纪录片14", "纪录片16", "纪录片18", "纪录片20");
		tapItem(screening, "动物");
		// 动物 narrows those ten to 02, 06, 10, 14 and 18, so both filters apply together.
		waitForGrid(grid, "纪录片02", "纪录片06", "纪录片10", "纪录片14", "纪录片18");
		waitFor(screening, "最热").performClick();
		// 最热 reorders the same five hottest first, which here reverses them: 18 down to 02.
		waitForGrid(grid, "纪录片18", "纪录片14", "纪录片10", "纪录片06", "纪录片02");
	}

	/** Lets the app run until the list holds something. */
	private static void waitForAny(List<?> heard) throws InterruptedException {
		// Returns quietly at the 10000 ms limit; the caller's assertion then fails on the empty
		// list.
		long end = System.currentTimeMillis() + 10000;
		while (heard.isEmpty() && System.currentTimeMillis() < end) {
			idle(100);
		}
	}

	@Test
	public void aCategoryMenuFirstReportsItsTopicsAndRecordsLoadAgainForALaterListener() throws Exception {
		MainActivity main = startMain();
		// On each notifyLoaded call, collects the category entries of the first menu in the
		// reported list.
		final List<List<Map.Entry<VodCategory, List<VOD>>>> menus = new ArrayList<List<Map.Entry<VodCategory, List<VOD>>>>();
		MenuConfigDispatcher dispatcher = MenuConfigDispatcher.getInstance(main);
		dispatcher.setCallback(new MenuConfigDispatcher.MenuCallback() {
			public void notifyLoaded(MenueConfig menu, List<Map.Entry<MenueConfig, List<Map.Entry<VodCategory, List<VOD>>>>> list) {
				menus.add(list.get(0).getValue());
			}

			public void notifyEmpty(MenueConfig menu) { }
		});
		MenueConfig comedy = new MenueConfig();
		// A type "3" menu with code comedy is loaded directly; its first category must be named
		// 喜剧专题.
		comedy.setType("3");
		comedy.setCode("comedy");
		dispatcher.loadMenu(comedy);
		waitForAny(menus);
		assertEquals("喜剧专题", menus.get(0).get(0).getKey().getName());

		// Loaded once with no one listening, then again for a listener: it hears of the records.
		PlayRecordLoader records = PlayRecordLoader.getInstance(main);
		records.loadPlayRecords();
		idle(500);
		final List<String> heard = new ArrayList<String>();
		records.setListener(new PlayRecordLoader.PlayRecordObserver() {
			public void onPlayRecordsLoaded(List<VOD> playRecords) {
				heard.add("loaded");
			}
		});
		// The second load must reach the new listener exactly once, leaving a single "loaded"
		// entry.
		records.loadPlayRecords();
		waitForAny(heard);
		assertEquals(Arrays.asList("loaded"), heard);
	}

	/** Signs the tester in on the login page that the me tab's header opens. */
	private void signIn(MainActivity main) throws Exception {
		// tab_rb_4 is the me tab; the 300 ms idle lets it lay out before its header is clicked.
		main.findViewById(R.id.tab_rb_4).performClick();
		idle(300);
		main.findViewById(R.id.ll_myself_usernumber).performClick();
		Activity login = app.launch(app.nextStarted(5000));
		((EditText) login.findViewById(R.id.login_mobile_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password_et)).setText("test1234");
		login.findViewById(R.id.login_submit_bt).performClick();
		long end = System.currentTimeMillis() + 10000;
		// Signing in counts as done when the login page is finishing; waits up to 10000 ms, then
		// asserts.
		while (!login.isFinishing() && System.currentTimeMillis() < end) {
			idle(100);
		}
		assertTrue(login.isFinishing());
	}

	private Activity openCollection(MainActivity main) throws Exception {
		main.findViewById(R.id.tab_rb_4).performClick();
		idle(300);
		// rl_mycollect must start MyCollectionActivity within 1000 ms.
		main.findViewById(R.id.rl_mycollect).performClick();
		Intent intent = app.nextStarted(1000);
		assertEquals(MyCollectionActivity.class.getName(), intent.getComponent().getClassName());
		return app.launch(intent);
	}

	@Test
	public void aFavouriteIsListedPlayedAndDeleted() throws Exception {
		MainActivity main = startMain();
		signIn(main);
		// Two adds, then two list requests, each under way with the other: each caller hears of its own.
		final List<String> heard = new ArrayList<String>();
		for (final String id : new String[] { "M1001", "M1002" }) {
			FavoriteService.getInstance(main).addVodFavorite2(id, 10000, 10000, new CallBackListener() {
				public void onPrepare(String s) { }
				// Each anonymous listener captures its own id or page name, so the list records
				// which caller heard back.
				public void onSuccess() { heard.add(id); }
				public void onFail(int i) { }
				public void onExection(Exception e) { }
			});
		}
		idle(500);
		for (final String page : new String[] { "first", "second" }) {
			FavoriteService.getInstance(main).getVodFavoriteList(1, 10, 10000, 10000, new GetVodFavoriteListListener() {
				public void onPrepare(String s) { }
				public void onSuccess(List<VOD> vods) { heard.add(page + vods.size()); }
				public void onFail(int i) { }
				public void onExection(Exception e) { }
			});
		}
		idle(500);
		// Callbacks may arrive in any order, so the list is sorted first. Uppercase M sorts before
		// lowercase f, which gives M1001, M1002, first2, second2; the 2 is the number of
		// favourites each list call received.
		Collections.sort(heard);
		assertEquals(Arrays.asList("M1001", "M1002", "first2", "second2"), heard);
		Activity collection = openCollection(main);
		tapItem(collection, "长江七号");
		// The favourite 长江七号 must play as M1001.
		assertEquals("M1001", played(app.nextStarted(1000)).getContentID());
		// After the top-right button and then the bottom-left one, the delete label must count
		// both favourites: 删 除(2).
		collection.findViewById(R.id.mycollection_top_right_bt).performClick();
		collection.findViewById(R.id.mycollection_bottom_left_tv).performClick();
		assertEquals("删 除(2)", ((TextView) collection.findViewById(R.id.mycollection_bottom_right_tv)).getText().toString());
		collection.findViewById(R.id.mycollection_bottom_right_tv).performClick();
		waitFor(collection, "暂无数据");
		// Deleting must reach the portal as deleteFavorite and leave 暂无数据 showing, with no 长江七号.
		assertTrue(app.portal.commandsReceived().contains("VODPORTAL/deleteFavorite"));
		assertNull(text(collection.getWindow().getDecorView(), "长江七号"));
	}

	@Test
	public void aGuestsFavouritesAreKeptOnThePhone() throws Exception {
		// No signIn here, so the user stays a guest.
		MainActivity main = startMain();
		VOD vod = new VOD();
		vod.setContentID("M1005");
		vod.setName("西虹市首富");
		// As the player keeps a guest's favourite.
		VodCollectionCache.getInstance(main).add(vod);
		Activity collection = openCollection(main);
		waitFor(collection, "西虹市首富");
		// A guest's list must come from the phone, with no newFavoriteList request to the portal.
		assertFalse(app.portal.commandsReceived().contains("VODPORTAL/newFavoriteList"));
		collection.findViewById(R.id.mycollection_top_right_bt).performClick();
		collection.findViewById(R.id.mycollection_bottom_left_tv).performClick();
		collection.findViewById(R.id.mycollection_bottom_right_tv).performClick();
		waitFor(collection, "暂无数据");
		// Deleting must also empty LocalRecordDb's VOD collection.
		assertTrue(LocalRecordDb.getInstance(main).getAllVodCollect().isEmpty());
	}

	@Test
	public void withThePortalsVodSwitchClosedTheTabIsEmpty() throws Exception {
		// Set before startMain, so the value is in place for the app's first portal requests.
		app.portal.setProject("VODSWITCH", "close");
		MainActivity main = openVodTab();
		idle(500);
		// The VOD tab's fragment is tagged "2". It must be an EmptyVodFragment, with its
		// ln_search_so search bar showing and no programme listed.
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("2");
		assertTrue(tab instanceof EmptyVodFragment);
		assertTrue(tab.getView().findViewById(R.id.ln_search_so).isShown());
		assertNull(text(main.getWindow().getDecorView(), "长江七号"));
	}
}
