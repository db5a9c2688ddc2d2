/*
 * Checks the live and VOD entry pages after the app has gone through a normal start. setUp runs
 * the welcome page, cancels the upgrade dialog, launches the advertisement page and waits for the
 * main screen's intent. entryMode is a static set to 1 for these tests and put back to 0
 * afterwards, so later tests in the same JVM see the default.
 */
package com.ralvavio.formwork.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.utils.ConfigFlags;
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

/** Entry modes: live or VOD as the first page, with a back button, and the operator bar from appbase. */
@RunWith(RobolectricTestRunner.class)
public class EntryModeTest {
	private AppRun app;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
		// the portal is configured as at every start
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		// The main screen's intent is only waited for, not launched.
		app.nextStarted(20000);
		AppConfig2.entryMode = 1;
	}

	@After
	public void tearDown() {
		AppConfig2.entryMode = 0;
		app.stop();
	}

	/**
	 * Polls up to 100 times, with 100 ms of looper time and a 20 ms sleep each, until the view
	 * shows the text; on timeout it returns quietly and the assert after it fails.
	 */
	private void settle(Activity page, int viewId, String text) throws InterruptedException {
		for (int i = 0; i < 100 && !text.equals(((TextView) page.findViewById(viewId)).getText().toString()); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	@Test
	public void liveFirstPageShowsTheOperatorAndGoesBack() throws Exception {
		Activity page = app.launch(new Intent(RuntimeEnvironment.getApplication(), LiveFirstPager.class));
		// The operator name is loaded after launch, so the bar may still be empty at first.
		settle(page, R.id.tv_bottom_name, "有线电视");
		assertEquals(View.VISIBLE, page.findViewById(R.id.rl_operator).getVisibility());
		assertEquals("有线电视", ((TextView) page.findViewById(R.id.tv_bottom_name)).getText().toString());
		View back = page.findViewById(R.id.ib_black);
		assertEquals(View.VISIBLE, back.getVisibility());
		// The back button finishes the page itself.
		back.performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void vodFirstPageGoesBack() throws Exception {
		Activity page = app.launch(new Intent(RuntimeEnvironment.getApplication(), VodFirstPager.class));
		// The VOD page's search text is checked at once, with no wait.
		assertTrue(AppRun.screenText(page), AppRun.screenText(page).contains("搜索"));
		View back = page.findViewById(R.id.ib_black);
		assertEquals(View.VISIBLE, back.getVisibility());
		back.performClick();
		assertTrue(page.isFinishing());
	}
}
