/*
 * Drives the whole-app search screen under Robolectric: from the main screen's search bars through
 * the portal's EPG and VOD search answers to playback, reservation, history, hot words and
 * suggestions. The search helper types a word, presses the keyboard's search key, and waits until
 * loading ends or the no-data text shows. rows, tap and epgRow find result rows by the Epg held in
 * each row's tag and click them as the list would. onNow and day work out names and dates from the
 * portal's data file and the current clock, so the expected rows follow the real time. setUp and
 * tearDown reset static state in PlayerLauncher, SearchHistory, AppConfig2 and BaseLoginManager
 * that would otherwise carry over between tests.
 */
package com.ralvavio.formwork.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.newgatherinformation.bean.SearchBean;
import com.ralvavio.newgatherinformation.bean.UserActionBean;
import com.ralvavio.newgatherinformation.gather.db.DBManager;
import com.ralvavio.newgatherinformation.gather.face.impl.UserManager;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.SearchHistory;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.login.BaseLoginManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WholeSearchTest {
	private AppRun app;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		// These keep the first context they are given, as for a new process.
		for (Class<?> type : new Class<?>[] { PlayerLauncher.class, SearchHistory.class }) {
			for (Field field : type.getDeclaredFields()) {
				// Only non-final statics are cleared; setting a static final field by reflection
				// would throw.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		app = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
		// The VOD switch and the login state are static, so they are put back for later tests in
		// the same JVM.
		AppConfig2.setVodEnabled(true);
		Field state = BaseLoginManager.class.getDeclaredField("loginState");
		state.setAccessible(true);
		state.set(null, BaseLoginManager.STATE_LOGOUT);
	}

	/** From the launcher to the main screen, once. */
	private void startApp() throws Exception {
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		main = app.launch(app.nextStarted(20000));
	}

	/** The home tab's search bar. */
	private ActivityController<WholeSearchActivity> openSearch() throws Exception {
		main.findViewById(R.id.ln_search_so).performClick();
		Intent next = app.nextStarted(5000);
		assertEquals(WholeSearchActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(WholeSearchActivity.class, next).setup();
	}

	private static void idleUntil(Callable<Boolean> done, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked first, so a condition that already holds returns at once. The
		// timeout is asserted before each further idle.
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** Types the keyword and presses the keyboard's search key, then waits for both answers. */
	private void search(final WholeSearchActivity search, String keyword) throws Exception {
		EditText edit = (EditText) search.findViewById(R.id.et_search);
		edit.setText(keyword);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final View loading = search.findViewById(R.id.search_loading);
		final String nothing = search.getString(R.string.no_data);
		// The no-data text covers searches that find nothing, where the loading view may stay up.
		// The 500 ms after that gives the second answer time to draw.
		idleUntil(() -> !loading.isShown() || AppRun.screenText(search).contains(nothing), 20000);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/** The list rows (laid out) under the view, in layout order. */
	private static void rows(View view, List<View> found) {
		// Collects every view whose direct parent is a list, depth-first. It goes on into the
		// rows, so rows of nested lists are collected as well.
		if (view.getParent() instanceof AbsListView) {
			found.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rows(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	private static void tap(View row) {
		AbsListView list = (AbsListView) row.getParent();
		// Position and id come from the list itself, as a real tap would give them.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The EPG result row of that programme on that day. */
	private static View epgRow(WholeSearchActivity search, String name, String day) {
		List<View> found = new ArrayList<View>();
		rows(search.findViewById(R.id.search_viewpager), found);
		for (View row : found) {
			// The row's tag under tag_six holds its Epg. Rows without one, such as film tiles, are
			// passed over.
			Epg epg = (Epg) row.getTag(R.id.tag_six);
			// Start times begin with a yyyy-MM-dd date, so a prefix match picks the day.
			if (epg != null && epg.getEventName().equals(name) && epg.getStartTime().startsWith(day)) {
				return row;
			}
		}
		throw new AssertionError("no row for " + name + " on " + day);
	}

	/** The programme on that channel now, from the stand-in's data (one day's schedule for every day). */
	private static String onNow(int channel) throws Exception {
		String now = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date());
		String name = null;
		// Reads the data file from the working directory, so tests must run from the project root.
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/portal/data.json")), "UTF-8")).getAsJsonObject();
		for (JsonElement ch : data.getAsJsonArray("channels")) {
			if (ch.getAsJsonObject().get("id").getAsInt() == channel) {
				for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("schedule")) {
					// Zero-padded HH:mm strings compare in time order. The last entry in array
					// order that has started wins: with starts 08:00 and 19:30, at 20:15 the
					// second is chosen. The result is null if the channel or any started entry is
					// missing.
					if (e.getAsJsonObject().get("start").getAsString().compareTo(now) <= 0) {
						name = e.getAsJsonObject().get("name").getAsString();
					}
				}
			}
		}
		return name;
	}

	private static List<String> keywords(List<SearchBean> searches) {
		List<String> words = new ArrayList<String>();
		for (SearchBean search : searches) {
			words.add(search.getSK());
		}
		return words;
	}

	private static String day(int offset) {
		// Shifts the current time by whole days. An offset of -3 gives the date three days back in
		// the default time zone.
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + offset * 86400000L));
	}

	@Test
	public void aKeywordFindsProgrammesAndFilmsAndATapPlaysIt() throws Exception {
		startApp();
		WholeSearchActivity search = openSearch().get();
		search(search, "球");
		String screen = AppRun.screenText(search);
		assertTrue(screen, screen.contains("流浪地球"));
		// A programme row shows the channel name, a line break and the indented programme name.
		assertTrue(screen, screen.contains("CCTV-5 体育\n  足球之夜"));
		assertTrue(screen, screen.contains("都市频道\n  足球之夜"));

		// A programme that has been on plays from the look-back.
		tap(epgRow(search, "足球之夜", day(-3)));
		Intent played = app.nextStarted(2000);
		assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
		Epg epg = (Epg) played.getSerializableExtra("object");
		// The look-back player gets the Epg of channel 102's programme from three days back.
		assertEquals(102, epg.getServiceID());
		assertTrue(epg.getStartTime().startsWith(day(-3)));

		// A coming one is reserved.
		View coming = epgRow(search, "篮球公园", day(3));
		tap(coming);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		// A guest reservation is kept locally, so the local manager is asked.
		assertTrue(EpgReserveManager.getInstance(search).isReserved(((Epg) coming.getTag(R.id.tag_six)).getId()));

		// The film plays.
		List<View> tiles = new ArrayList<View>();
		rows(search.findViewById(R.id.gv_vod_result), tiles);
		tap(tiles.get(0));
		played = app.nextStarted(2000);
		assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
		// The first tile is the film whose content id is checked.
		assertEquals("M1003", ((VOD) played.getSerializableExtra("object")).getContentID());

		// A programme on now plays its channel live.
		String now = onNow(102);
		search(search, now);
		tap(epgRow(search, now, day(0)));
		played = app.nextStarted(2000);
		assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals(102, ((Tv) played.getSerializableExtra("object")).getId());

		// The search went to the statistics, as an EPG and a VOD search.
		UserActionBean stored = DBManager.getInstance(search).getUserActionFromDB(UserManager.nowUser);
		assertTrue(keywords(stored.getVodSearchBeans()).contains("球"));
		assertTrue(keywords(stored.getEpgSearchBeans()).contains("球"));
	}

	@Test
	public void historyKeepsTheLastSixSearchesNewestFirst() throws Exception {
		startApp();
		ActivityController<WholeSearchActivity> first = openSearch();
		// Eight searches with the first word repeated: the repeat moves that word up just behind
		// the newest. The six kept therefore run from the last word back to the third, and the
		// second word drops out.
		String[] words = { "新闻", "体育", "电影", "综艺", "健康", "地球", "新闻", "山海" };
		for (String word : words) {
			search(first.get(), word);
		}
		// The cancel button closes the screen; the history is kept when it goes.
		first.get().findViewById(R.id.ib_search).performClick();
		// The close button finishes the screen. The controller is taken down so the history is
		// stored before the screen is opened again.
		assertTrue(first.get().isFinishing());
		first.pause().stop().destroy();

		WholeSearchActivity again = openSearch().get();
		ListView history = (ListView) again.findViewById(R.id.lv_history_show);
		assertTrue(history.isShown());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			shown.add(((com.ralvavio.formwork.bean.SearchWords) history.getAdapter().getItem(i)).getName());
		}
		assertEquals(java.util.Arrays.asList("山海", "新闻", "地球", "健康", "综艺", "电影"), shown);

		// A history row searches its word again and moves it to the front.
		List<View> rows = new ArrayList<View>();
		rows(history, rows);
		// The third history row is tapped, and its word is put back into the box.
		tap(rows.get(2));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals("地球", ((EditText) again.findViewById(R.id.et_search)).getText().toString());

		// Cleared on confirming, the history block goes.
		((EditText) again.findViewById(R.id.et_search)).setText("");
		again.findViewById(R.id.rl_clear_data).performClick();
		app.pressDialogButton(R.id.confirmButton, 2000);
		assertFalse(history.isShown());
	}

	@Test
	public void anEmptyKeywordShowsTheHotWordsAndTheButtonThenCloses() throws Exception {
		startApp();
		final WholeSearchActivity search = openSearch().get();
		final ListView hot = (ListView) search.findViewById(R.id.lv_hot_show);
		// Hot words load asynchronously, so the test waits for the list to fill.
		idleUntil(() -> hot.getAdapter().getCount() > 0, 20000);
		assertTrue(hot.isShown());

		// A word shows the suggestions, and the button searches.
		EditText edit = (EditText) search.findViewById(R.id.et_search);
		edit.setText("地球");
		final ListView think = (ListView) search.findViewById(R.id.lv_think_show);
		idleUntil(() -> think.getAdapter().getCount() > 0, 20000);
		assertTrue(think.isShown());
		assertFalse(hot.isShown());

		// Cleared, the box is back to the hot words, and the button closes the screen unsearched.
		search.findViewById(R.id.iv_search_detele).performClick();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals("", edit.getText().toString());
		assertTrue(hot.isShown());
		assertFalse(think.isShown());
		search.findViewById(R.id.ib_search).performClick();
		assertTrue(search.isFinishing());
		// Neither a VOD nor an EPG search may reach the portal when the screen closes unsearched.
		for (String command : app.portal.commandsReceived()) {
			assertFalse(command, command.endsWith("vodSearch") || command.endsWith("epgSearch"));
		}
	}

	@Test
	public void theSearchBarOfEachTabOpensTheSearch() throws Exception {
		startApp();
		for (int tab : new int[] { R.id.tab_rb_2, R.id.tab_rb_3, R.id.tab_rb_1 }) {
			((RadioButton) main.findViewById(tab)).setChecked(true);
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			openSearch().get().finish();
		}
	}

	@Test
	public void withVodClosedTheVodTabsBarSearchesProgrammesOnly() throws Exception {
		// With VOD switched off by the portal, the VOD tab's bar searches programmes only and
		// sends no VOD search.
		app.portal.setProject("VODSWITCH", "close");
		startApp();
		((RadioButton) main.findViewById(R.id.tab_rb_3)).setChecked(true);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		WholeSearchActivity search = openSearch().get();
		search(search, "球");
		String screen = AppRun.screenText(search);
		assertTrue(screen, screen.contains("CCTV-5 体育\n  足球之夜"));
		assertFalse(screen, screen.contains("流浪地球"));
		// The title that switches between result kinds is hidden when only one kind exists.
		assertFalse(search.findViewById(R.id.search_select_title).isShown());
		for (String command : app.portal.commandsReceived()) {
			assertFalse(command, command.endsWith("vodSearch"));
		}
	}

	@Test
	public void aSignedInUserReservesAComingProgrammeOnTheServer() throws Exception {
		startApp();
		((RadioButton) main.findViewById(R.id.tab_rb_4)).setChecked(true);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		main.findViewById(R.id.ll_myself_usernumber).performClick();
		final android.app.Activity login = app.launch(app.nextStarted(5000));
		((EditText) login.findViewById(R.id.login_mobile_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password_et)).setText("test1234");
		login.findViewById(R.id.login_submit_bt).performClick();
		// Login finishes its screen once the portal accepts it.
		idleUntil(login::isFinishing, 10000);

		((RadioButton) main.findViewById(R.id.tab_rb_1)).setChecked(true);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		WholeSearchActivity search = openSearch().get();
		search(search, "球");
		View coming = epgRow(search, "足球之夜", day(2));
		tap(coming);
		final String id = ((Epg) coming.getTag(R.id.tag_six)).getId();
		// The reservation goes through the portal first. The test waits until the local manager
		// also reports it before checking the recorded command.
		idleUntil(() -> EpgReserveManager.getInstance(search).isReserved(id), 10000);
		assertTrue(app.portal.commandsReceived().contains("EPGPORTAL/addEventReserve"));
	}
}
