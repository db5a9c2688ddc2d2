/*
 * Walks the app's launch path with the first-run flag off. The welcome page comes up, its upgrade
 * dialog is cancelled, the advertisement page is launched from the intent it starts, and the main
 * screen follows. Each hop waits up to 20 s for the next started activity, so the order welcome,
 * advertisement, main must hold. The main screen's text dump is then written to
 * target/app-screen.txt.
 */
package com.ralvavio.formwork.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioGroup;

import com.sh.pangea.zj.R;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvavio.utils.ConfigFlags;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private AppRun app;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void launcherReachesTheMainScreenWithItsFourTabs() throws Exception {
		// Set before the welcome page is built, so that page takes the repeat-start path.
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		// The portal offers a newer version: put the upgrade off.
		app.pressDialogButton(R.id.cancelButton, 20000);
		Intent next = app.nextStarted(20000);
		assertEquals(AdvertisementPageActivity.class.getName(), next.getComponent().getClassName());
		app.launch(next);
		next = app.nextStarted(20000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = app.launch(next);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_rg_menu);
		// The tab bar must hold exactly four tabs.
		assertEquals(4, tabs.getChildCount());
		// The README's start command shows this file: what the main screen shows.
		Files.write(Paths.get("target/app-screen.txt"), AppRun.screenText(main).getBytes("UTF-8"));
	}
}
