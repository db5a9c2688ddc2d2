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
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.newgatherinformation.bean.SearchBean;
import com.ralvavio.newgatherinformation.gather.db.DBManager;
import com.ralvavio.newgatherinformation.gather.face.impl.UserManager;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.utils.EpgReserveManager;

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
		app = new AppRun();
	}

	@After
	public void tearDown() {
		app.stop();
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
		idleUntil(() -> !loading.isShown() || AppRun.screenText(search).contains(nothing), 20000);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/** The list rows (laid out) under the view, in layout order. */
	private static void rows(View view, List<View> found) {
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
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The EPG result row of that programme on that day. */
	private static View epgRow(WholeSearchActivity search, String name, String day) {
		List<View> found = new ArrayList<View>();
		rows(search.findViewById(R.id.search_viewpager), found);
		for (View row : found) {
			Epg epg = (Epg) row.getTag(R.id.tag_six);
			if (epg != null && epg.getEventName().equals(name) && epg.getStartTime().startsWith(day)) {
				return row;
			}
		}
		throw new AssertionError("no row for " + name + " on " + day);
	}

	private static String day(int offset) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + offset * 86400000L));
	}

	@Test
	public void aKeywordFindsProgrammesAndFilmsAndATapPlaysIt() throws Exception {
		startApp();
		WholeSearchActivity search = openSearch().get();
		search(search, "球");
		String screen = AppRun.screenText(search);
		assertTrue(screen, screen.contains("流浪地球"));
		assertTrue(screen, screen.contains("CCTV-5 体育\n  足球之夜"));
		assertTrue(screen, screen.contains("都市频道\n  足球之夜"));

		// A programme that has been on plays from the look-back.
		tap(epgRow(search, "足球之夜", day(-3)));
		Intent played = app.nextStarted(2000);
		assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
		Epg epg = (Epg) played.getSerializableExtra("object");
		assertEquals(102, epg.getServiceID());
		assertTrue(epg.getStartTime().startsWith(day(-3)));

		// A coming one is reserved.
		View coming = epgRow(search, "篮球公园", day(3));
		tap(coming);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(EpgReserveManager.getInstance(search).isReserved(((Epg) coming.getTag(R.id.tag_six)).getId()));

		// The film plays.
		List<View> tiles = new ArrayList<View>();
		rows(search.findViewById(R.id.gv_vod_result), tiles);
		tap(tiles.get(0));
		played = app.nextStarted(2000);
		assertEquals(PlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals("M1003", ((VOD) played.getSerializableExtra("object")).getContentID());

		// The search went to the statistics, as an EPG and a VOD search.
		List<SearchBean> vodSearches = DBManager.getInstance(search).getUserActionFromDB(UserManager.nowUser).getVodSearchBeans();
		assertEquals("球", vodSearches.get(vodSearches.size() - 1).getSK());
		List<SearchBean> epgSearches = DBManager.getInstance(search).getUserActionFromDB(UserManager.nowUser).getEpgSearchBeans();
		assertEquals("球", epgSearches.get(epgSearches.size() - 1).getSK());
	}

	@Test
	public void historyKeepsTheLastSixSearchesNewestFirst() throws Exception {
		startApp();
		ActivityController<WholeSearchActivity> first = openSearch();
		String[] words = { "新闻", "体育", "电影", "综艺", "健康", "地球", "新闻", "山海" };
		for (String word : words) {
			search(first.get(), word);
		}
		// The cancel button closes the screen; the history is kept when it goes.
		first.get().findViewById(R.id.ib_search).performClick();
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
		tap(rows.get(2));
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals("地球", ((EditText) again.findViewById(R.id.et_search)).getText().toString());
	}

	@Test
	public void anEmptyKeywordShowsTheHotWordsAndTheButtonThenCloses() throws Exception {
		startApp();
		final WholeSearchActivity search = openSearch().get();
		final ListView hot = (ListView) search.findViewById(R.id.lv_hot_show);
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
		for (String command : app.portal.commandsReceived()) {
			assertFalse(command, command.endsWith("vodSearch") || command.endsWith("epgSearch"));
		}
	}
}
