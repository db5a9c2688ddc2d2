/*
 * Exercises the ad plug-in's Android parts under Robolectric against a PortalServer loaded from
 * stubs/portal/data.json on a free port. ADService is driven through onStartCommand with a type
 * extra, 0 to register the device and 1 to ask for a picture, and it answers by broadcast. The
 * broadcast helper therefore polls the application's recorded broadcasts while idling the main
 * looper. The window services are checked through the views they add to the shadow WindowManager.
 * The boot receiver is checked by the service it starts, and MainActivity by the service
 * connections it holds.
 */
package com.ralvavio.adplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.ralvavio.adplug.aidl.ActuateAdBinder;
import com.ralvavio.adplug.aidl.BackButtonService;
import com.ralvavio.adplug.util.PrmManager;
import com.ralvavio.service.net.impl.INetAdManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import stub.portal.PortalServer;

/** The ad plug-in program: its services, receiver and screen, against the ad portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdPlugProgramTest {
	private PortalServer portal;
	private Application app;

	@Before
	public void start() throws Exception {
		// Port 0 picks a free port; baseUrl carries it into the ad portal address set below.
		portal = PortalServer.start(0, new File("stubs/portal/data.json"));
		// what PortalConfigurator sets from the portal's projectList when the app starts
		INetAdManager.ADPORTAL_ADDRESS = portal.baseUrl() + "/ADPORTAL";
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stop() {
		portal.stop();
	}

	/**
	 * Waits up to millis for a broadcast with this action, idling the main looper 100 ms at a time
	 * so service work can run, and returns null on timeout. A match is removed from the recorded
	 * list, so a second call for the same action finds only a later broadcast; the final PIC_STATE
	 * check relies on this.
	 */
	private Intent broadcast(String action, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			for (Intent intent : sent) {
				if (action.equals(intent.getAction())) {
					// Returning straight after the remove means the iteration never resumes over
					// the changed list.
					sent.remove(intent);
					return intent;
				}
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void registerStoresGroupThenAdServiceBroadcastsThePicture() throws Exception {
		ServiceController<ADService> service = Robolectric.buildService(ADService.class).create();
		// Type 0 with a device id and device type is the registration request.
		service.get().onStartCommand(new Intent().putExtra(ADService.TYPE_KEY, 0)
				.putExtra(ADService.DEV_ID_KEY, "dev1").putExtra(ADService.DEV_TYPE_KEY, "phone"), 0, 1);
		Intent registered = broadcast("com.ralvavio.REGISTE_STATE", 10000);
		assertNotNull(registered);
		assertTrue(registered.getBooleanExtra("ret", false));
		// Registration leaves the portal's group G001 stored in PrmManager.
		assertEquals("G001", PrmManager.getInstance(app).getUserGroupID().getGroupID());

		// Type 1 asks for the picture for this position code and asset id.
		service.get().onStartCommand(new Intent().putExtra(ADService.TYPE_KEY, 1)
				.putExtra(ADService.CODE_KEY, "PANGEA_PHONE_VOD_PAUSE").putExtra(ADService.ASSERT_ID_KEY, "M1001"), 0, 2);
		Intent pic = broadcast("com.ralvavio.PIC_STATE", 10000);
		assertNotNull(pic);
		assertTrue(pic.getBooleanExtra("ret", false));
		assertEquals("M1001", pic.getStringExtra(ADService.ASSERT_ID_KEY));
		// The bitmap extra holds an image URL on the portal, not image data.
		assertTrue(pic.getStringExtra("bitmap"), pic.getStringExtra("bitmap").startsWith(portal.baseUrl() + "/img/ad/"));
		// one broadcast an ad
		assertEquals(null, broadcast("com.ralvavio.PIC_STATE", 500));
	}

	@Test
	public void adRequestWithoutCodeOrDeviceFails() throws Exception {
		ADService service = Robolectric.buildService(ADService.class).create().get();
		// No DEV_ID_KEY this time; getBooleanExtra defaults to true, so only an explicit ret false
		// passes.
		service.onStartCommand(new Intent().putExtra(ADService.TYPE_KEY, 0).putExtra(ADService.DEV_TYPE_KEY, "phone"), 0, 1);
		assertTrue(!broadcast("com.ralvavio.REGISTE_STATE", 2000).getBooleanExtra("ret", true));
		// No CODE_KEY this time, and the picture request must also report ret false.
		service.onStartCommand(new Intent().putExtra(ADService.TYPE_KEY, 1).putExtra(ADService.ASSERT_ID_KEY, "M1001"), 0, 2);
		assertTrue(!broadcast("com.ralvavio.PIC_STATE", 2000).getBooleanExtra("ret", true));
	}

	@Test
	public void bootStartsTheAdService() {
		// The receiver must start ADService; that intent is then used to create and start the
		// service once, which must not throw.
		new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ADService.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(ADService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void boundWindowServiceShowsAndErasesTheAdButtons() throws Exception {
		ServiceController<ADWindowService> controller = Robolectric.buildService(ADWindowService.class).create();
		// onBind gives the AIDL binder, and asInterface wraps it in the interface a client would
		// call.
		ActuateAdBinder binder = ActuateAdBinder.Stub.asInterface(controller.get().onBind(new Intent()));
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		// The service's overlay is taken to be the last view added to the window manager.
		ViewGroup layout = (ViewGroup) views.get(views.size() - 1);
		// startAD with id 1 adds one child to the overlay; its play button has view id 2, which
		// the toast text repeats.
		binder.startAD(1, "0,0", "true");
		ShadowLooper.idleMainLooper();
		Button play = (Button) ((ViewGroup) layout.getChildAt(0)).findViewById(2);
		assertEquals("播放", play.getText().toString());
		play.performClick();
		assertEquals("onClick  2", ShadowToast.getTextOfLatestToast());
		// erasureAD empties the overlay, and a second startAD with the same id fills it again, so
		// erasing does not block a later show.
		binder.erasureAD(1);
		ShadowLooper.idleMainLooper();
		assertEquals(0, layout.getChildCount());
		binder.startAD(1, "0,0", "true");
		ShadowLooper.idleMainLooper();
		assertEquals(1, layout.getChildCount());
		// Destroying the service must take its overlay off the window manager.
		controller.destroy();
		assertTrue(!((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(layout));
	}

	@Test
	public void backButtonAcceptsOnlyADoubleClick() {
		Robolectric.buildService(BackButtonService.class).create();
		WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
		ImageButton back = (ImageButton) ((ViewGroup) views.get(views.size() - 1)).getChildAt(0);
		// Two clicks 1.5 s apart do not count as a double click, so no toast shows; a third click
		// straight after the second does.
		back.performClick();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		back.performClick();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		back.performClick();
		assertEquals("onClick", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mainActivityBindsTheAdWindowServiceWhileItIsOpen() {
		org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		// Opening MainActivity both starts ADWindowService and binds to it; destroying the screen
		// must unbind it.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals(ADWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		screen.destroy();
		assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
	}
}
