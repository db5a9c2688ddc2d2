/*
 * Drives the favourite-channel screens through AppRun, starting each test from the welcome page.
 * setUp clears static state with newProcess and sets the isFirst flag to false. It then cancels a
 * dialog, launches the next two started intents to reach MainActivity, and clicks tab 4.
 * openAndAdd walks from that tab through the add page and back, listed reads the names shown, and
 * touch feeds raw motion events for dragging. The tests cover a guest adding and playing a
 * channel, a repeat pick, drag reordering and delete, and a logged-in user deleting against the
 * portal.
 */
package com.ralvavio.formwork.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sh.pangea.zj.R;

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
import org.robolectric.util.ReflectionHelpers;

import com.ralvavio.bean.Tv;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.player.util.PlayAuthManager;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.eventreserveremind.EventReserveManage;
import com.ralvavio.formwork.data.EpgListLoader;
import com.ralvavio.formwork.data.FavoriteEpgLoader;
import com.ralvavio.formwork.data.TvGroupController;
import com.ralvavio.formwork.data.TvEpgLoader;
import com.ralvavio.formwork.data.TvListLoader;
import com.ralvavio.formwork.login.BaseLoginManager;
import com.ralvavio.utils.ConfigFlags;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.FavoriteCache;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.TvListCache;

@RunWith(RobolectricTestRunner.class)
public class LoveChannelActivityTest {
	/**
	 * Test harness that records started intents, launches them and stops its server in tearDown.
	 */
	private AppRun app;
	/**
	 * Label of the add button just before it is pressed, kept so a test can check the count it
	 * showed.
	 */
	private String lastAddButton;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
		newProcess();
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		// Waits up to 20 s for the dialog and presses its cancel button; the two launches that
		// follow reach the main screen.
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		main = app.launch(app.nextStarted(20000));
		main.findViewById(R.id.tab_rb_4).performClick();
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/**
	 * What a new process resets for these jobs: logged out, and the loaders, caches and helpers
	 * that keep the first context, their observers and their requests under way.
	 */
	public static void newProcess() throws Exception {
		// Public so other tests can reuse it. Both login statics are reset first. Then every
		// static non-final field of each listed class is set to null, so instances kept there are
		// built again with this test's context.
		ReflectionHelpers.setStaticField(BaseLoginManager.class, "loginState", BaseLoginManager.STATE_LOGOUT);
		ReflectionHelpers.setStaticField(BaseLoginManager.class, "loginInProgress", false);
		for (Class<?> type : new Class<?>[] { PlayerLauncher.class, PlayAuthManager.class, TvGroupController.class, TvListLoader.class,
				FavoriteEpgLoader.class, TvEpgLoader.class, EpgListLoader.class, TvListCache.class, FavoriteCache.class, EpgReserveManager.class,
				EventReserveManage.class, LoginAlertHelper.class }) {
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				// Final statics are skipped because setting them through reflection would fail.
				if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && !java.lang.reflect.Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/**
	 * Advances 100 ms of looper time and sleeps 20 ms of real time so background work can post
	 * back, until the screen text contains text or 10 s pass; the assertion message is the whole
	 * screen. An empty text makes it run exactly one round.
	 */
	private static String idleUntil(Activity activity, String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		String screen;
		do {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			screen = AppRun.screenText(activity);
		} while (!screen.contains(text) && System.currentTimeMillis() < end);
		assertTrue(screen, screen.contains(text));
		return screen;
	}

	private static List<String> listed(LoveChannelActivity love) {
		ListView list = (ListView) love.findViewById(R.id.lovechannel_dsl);
		List<String> names = new ArrayList<String>();
		// Returns no names while the list is hidden, even if its adapter has rows.
		for (int i = 0; list.isShown() && i < list.getCount(); i++) {
			names.add(((Tv) list.getItemAtPosition(i)).getName());
		}
		return names;
	}

	/** From the "me" tab to the favourite channels, then through the add page picking these rows (-n: the n-th group's tab first). */
	private LoveChannelActivity openAndAdd(int... rows) throws Exception {
		// Each opened page is taken from the harness's next started intent and launched by it.
		main.findViewById(R.id.rl_lovechannel).performClick();
		Intent open = app.nextStarted(5000);
		LoveChannelActivity love = app.launch(open);
		love.findViewById(R.id.lovechannel_bottom_rl).performClick();
		AddLoveChannelActivity add = app.launch(app.nextStarted(5000));
		idleUntil(add, "CCTV-6");
		// The add button must show its plain label before anything is picked.
		assertEquals("添 加", ((android.widget.TextView) add.findViewById(R.id.addchannel_bottom_add_tv)).getText().toString());
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) add.findViewById(R.id.addchannel_vp);
		for (int row : rows) {
			// A negative value -n clicks child n-1 of the tab strip's first child; for example, -2
			// opens the second tab, then waits for a channel of that group.
			if (row < 0) {
				((ViewGroup) ((ViewGroup) add.findViewById(R.id.addchannel_horizon_listview)).getChildAt(0)).getChildAt(-row - 1).performClick();
				idleUntil(add, "江西卫视");
				continue;
			}
			// A non-negative value clicks that row of the list in the pager's current page.
			ListView channels = (ListView) pager.getChildAt(pager.getCurrentItem()).findViewById(R.id.addchannel_item_lv);
			channels.performItemClick(channels.getChildAt(row), row, row);
		}
		lastAddButton = ((android.widget.TextView) add.findViewById(R.id.addchannel_bottom_add_tv)).getText().toString();
		add.findViewById(R.id.addchannel_bottom_add_tv).performClick();
		// The empty text gives one idle round before checking that the add page is finishing.
		idleUntil(add, "");
		assertTrue(add.isFinishing());
		// Back on the favourite channels, which reload as they come back to the front.
		love = Robolectric.buildActivity(LoveChannelActivity.class, open).setup().get();
		idleUntil(love, "CCTV");
		return love;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down and event time are the same, so each event stands alone; 20 ms of idling after each
		// lets the list react between moves.
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
	}

	@Test
	public void guestAddsChannelsFindsThemListedAndPlaysOne() throws Exception {
		// Picks row 0 of the first group, switches to the second tab and picks its row 1; the two
		// picks appear in that order, and tapping the second starts the player with Tv id 202.
		LoveChannelActivity love = openAndAdd(0, -2, 1);
		assertEquals("[CCTV-1 综合, 湖南卫视]", listed(love).toString());
		ListView list = (ListView) love.findViewById(R.id.lovechannel_dsl);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent player = app.nextStarted(5000);
		assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(202, ((Tv) player.getSerializableExtra("object")).getId());
	}

	@Test
	public void aChannelAlreadyLovedIsNotPickedAgain() throws Exception {
		openAndAdd(0);
		// Row 0 is already loved from the first round, so picking rows 0 and 1 counts only one, as
		// the label "(1)" shows.
		LoveChannelActivity love = openAndAdd(0, 1);
		assertEquals("添 加 (1)", lastAddButton);
		assertEquals("[CCTV-1 综合, CCTV-5 体育]", listed(love).toString());
	}

	@Test
	public void guestReordersByDragAndDeletes() throws Exception {
		LoveChannelActivity love = openAndAdd(0, 1, 2);
		// Toggles edit mode, which shows the sort handles and delete marks.
		love.findViewById(R.id.lovechannel_top_right_tv).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) love.findViewById(R.id.lovechannel_dsl);
		View first = list.getChildAt(0);
		View handle = first.findViewById(R.id.mytvcollectionitem_sort_bt);
		// The centre of the first row's sort handle, in the list's coordinates.
		float x = handle.getLeft() + handle.getWidth() / 2f;
		float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
		float rowHeight = first.getHeight();
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		// Ten moves spread over two row heights carry the first row down past two others, which
		// puts it last.
		for (int step = 1; step <= 10; step++) {
			touch(list, MotionEvent.ACTION_MOVE, x, y + rowHeight * 2 * step / 10f);
		}
		touch(list, MotionEvent.ACTION_UP, x, y + rowHeight * 2);
		assertEquals("[CCTV-5 体育, CCTV-6 电影, CCTV-1 综合]", listed(love).toString());
		// Done: the new order is kept, and shown again after a reload.
		love.findViewById(R.id.lovechannel_top_right_tv).performClick();
		idleUntil(love, "CCTV");
		assertEquals("[CCTV-5 体育, CCTV-6 电影, CCTV-1 综合]", listed(love).toString());
		// In edit mode a guest's tap on a row's delete mark removes it at once.
		love.findViewById(R.id.lovechannel_top_right_tv).performClick();
		ShadowLooper.idleMainLooper();
		list.getChildAt(0).findViewById(R.id.mytvcollectionitem_delete_bt).performClick();
		idleUntil(love, "CCTV");
		assertEquals("[CCTV-6 电影, CCTV-1 综合]", listed(love).toString());
	}

	@Test
	public void aUserSeesTheServerListAndDeletesSeveral() throws Exception {
		// Logs in through the login page and waits up to 10 s of looper time for it to finish.
		main.findViewById(R.id.myself_usernumber).performClick();
		LoginAlertActivity login = app.launch(app.nextStarted(5000));
		((android.widget.EditText) login.findViewById(R.id.login_mobile_et)).setText("13800000001");
		((android.widget.EditText) login.findViewById(R.id.login_password_et)).setText("test1234");
		login.findViewById(R.id.login_submit_bt).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (!login.isFinishing() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertTrue(login.isFinishing());

		LoveChannelActivity love = openAndAdd(0, 1, 2);
		// Both portal commands must have been sent while adding and reloading for the logged-in
		// user.
		assertTrue(app.portal.commandsReceived().contains("EPGPORTAL/updateTvFavorite"));
		assertTrue(app.portal.commandsReceived().contains("EPGPORTAL/tvFavoriteList"));
		assertEquals(3, listed(love).size());
		love.findViewById(R.id.lovechannel_top_right_tv).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) love.findViewById(R.id.lovechannel_dsl);
		// For a user, delete marks select rows instead of removing them; two marks give the count
		// of 2 on the bottom label.
		list.getChildAt(0).findViewById(R.id.mytvcollectionitem_delete_bt).performClick();
		list.getChildAt(2).findViewById(R.id.mytvcollectionitem_delete_bt).performClick();
		assertEquals("删 除 (2)", ((android.widget.TextView) love.findViewById(R.id.lovechannel_bottom_clear_tv)).getText().toString());
		love.findViewById(R.id.lovechannel_bottom_rl).performClick();
		// Waits until the label shows no count, after the bottom button has deleted the selected
		// rows.
		idleUntil(love, "删 除\n");
		assertEquals(1, listed(love).size());
	}
}
