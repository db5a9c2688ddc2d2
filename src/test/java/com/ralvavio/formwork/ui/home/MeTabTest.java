package com.ralvavio.formwork.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sh.pangea.zj.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.login.BaseLoginManager;
import com.ralvavio.formwork.ui.activity.AppRun;
import com.ralvavio.formwork.ui.activity.LoginAlertActivity;
import com.ralvavio.formwork.ui.activity.MainActivity;
import com.ralvavio.formwork.ui.activity.WelcomePageActivity;
import com.ralvavio.utils.ConfigFlags;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	private AppRun app;

	@Before
	public void setUp() throws Exception {
		app = new AppRun();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** From the launcher to the main screen with the "me" tab shown, as a new process starts. */
	private ActivityController<MainActivity> main;

	private MainActivity openMeTab() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		java.lang.reflect.Field state = BaseLoginManager.class.getDeclaredField("loginState");
		state.setAccessible(true);
		state.setInt(null, BaseLoginManager.STATE_LOGOUT);
		ConfigFlags.putFlag(RuntimeEnvironment.getApplication(), "isFirst", false);
		Robolectric.buildActivity(WelcomePageActivity.class).setup();
		app.pressDialogButton(R.id.cancelButton, 20000);
		app.launch(app.nextStarted(20000));
		main = Robolectric.buildActivity(MainActivity.class, app.nextStarted(20000)).setup();
		((RadioButton) main.get().findViewById(R.id.tab_rb_4)).performClick();
		idle(500);
		return main.get();
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	@Test
	public void loginShowsTheNickNameInTheHeader() throws Exception {
		MainActivity main = openMeTab();
		System.out.println(AppRun.screenText(main));
		main.findViewById(R.id.ll_myself_usernumber).performClick();
		Intent next = app.nextStarted(5000);
		assertEquals(LoginAlertActivity.class.getName(), next.getComponent().getClassName());
		LoginAlertActivity login = app.launch(next);
		((EditText) login.findViewById(R.id.login_mobile_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password_et)).setText("test1234");
		login.findViewById(R.id.login_submit_bt).performClick();
		long end = System.currentTimeMillis() + 10000;
		while (!login.isFinishing() && System.currentTimeMillis() < end) {
			idle(100);
		}
		assertTrue(login.isFinishing());
		this.main.pause().resume();
		idle(2000);
		System.out.println(AppRun.screenText(main));
		assertEquals("测试用户", ((android.widget.TextView) main.findViewById(R.id.myself_usernumber)).getText().toString());
	}
}
