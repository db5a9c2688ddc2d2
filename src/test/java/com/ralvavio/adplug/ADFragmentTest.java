/*
 * Drives the ad fragment end to end against an in-process HTTP server that records each request's
 * path and body and answers with either a fixed group id or a one-ad list. Setup points
 * INetAdManager's static portal address at that server's port and clears the cached group id, so
 * the test starts logged out. The test attaches an ADFragment to a Robolectric activity, registers
 * a listener on the ActuateAdObservable singleton and calls startAD. It then pumps the main looper
 * until the listener fires, and checks both the reported ad and the order of requests the server
 * saw.
 */
package com.ralvavio.adplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.ralvavio.adplug.listener.ADInfoListener;
import com.ralvavio.adplug.listener.ActuateAdObservable;
import com.ralvavio.adplug.logic.ADManager;
import com.ralvavio.bean.ad.GCD_AD;
import com.ralvavio.service.net.impl.INetAdManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The player's ad request: startAD → group id from user_group → ad_info → ADInfoListener.showedAD. */
@RunWith(RobolectricTestRunner.class)
public class ADFragmentTest {
	private HttpServer server;
	/**
	 * The server's handler thread and the test thread both use this, so every append and read
	 * holds its lock; it gets one line per request, path then body.
	 */
	private final StringBuilder received = new StringBuilder();
	private ActivityController<FragmentActivity> controller;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the portal
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Reads the whole request body before answering; read returns -1 at end of stream, so
			// the > 0 test ends the loop there.
			for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
			String path = exchange.getRequestURI().getPath();
			synchronized (received) {
				received.append(path).append(' ').append(body.toString("UTF-8")).append('\n');
			}
			// Any path ending in /user_group gets the group g7; every other path, ad_info
			// included, gets the one-ad list whose duration 5 and urlLink the assertions check.
			String answer = path.endsWith("/user_group") ? "{\"ret\":0,\"groupID\":\"g7\"}"
					: "{\"count\":1,\"adList\":[{\"seq\":\"1\",\"id\":\"a1\",\"name\":\"ad\",\"pictureRes\":"
							+ "{\"picLink\":\"http://127.0.0.1:1/p.png\",\"urlLink\":\"http://127.0.0.1:1/go\","
							+ "\"width\":300,\"height\":200,\"left\":0,\"top\":0,\"duration\":5}}]}";
			byte[] bytes = answer.getBytes("UTF-8");
			// The content length is the UTF-8 byte count, so it stays right even if the answer
			// held non-ASCII text.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		INetAdManager.ADPORTAL_ADDRESS = "http://127.0.0.1:" + server.getAddress().getPort() + "/ADPORTAL";
		// With no group id cached, the first request must be user_group; the startsWith check
		// below relies on that.
		INetAdManager.GROUPID = null;
	}

	@After
	public void stop() {
		// controller is set only once the test builds the activity, so a failure before that
		// leaves only the server to stop.
		if (controller != null) controller.pause().stop().destroy();
		server.stop(0);
	}

	@Test
	public void startADLogsInFetchesTheAdAndReportsItShown() throws Exception {
		controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity activity = controller.get();
		// Runs the commit at once so the fragment is attached before startAD is called.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ADFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		final GCD_AD[] shown = new GCD_AD[1];
		ActuateAdObservable.getInstance().setADInfoListener(new ADInfoListener() {
			public void showedAD(GCD_AD res) { shown[0] = res; }
			public void onClick(GCD_AD res) { }
			public void returnUrlLink(String urlLink) { }
			public void bufferingStart() { }
			public void bufferingEnd(int adtime) { }
		});
		// Not logged in yet; the later isAdLogin check shows the user_group reply changed that.
		assertTrue(!ADManager.getInstance(activity).isAdLogin());

		// The first argument, 20, is what the shown ad's getFlag must return.
		ActuateAdObservable.getInstance().startAD(20, "tv9", "News", "1");
		// The replies come back off the test thread, so for up to 10 s the loop sleeps 20 ms and
		// idles the main looper until showedAD has stored the ad.
		long end = System.currentTimeMillis() + 10000;
		while (shown[0] == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}

		assertNotNull("no ad shown", shown[0]);
		assertEquals(20, shown[0].getFlag());
		assertEquals(5, shown[0].getDuration());
		assertEquals("http://127.0.0.1:1/go", shown[0].getUrlLink());
		assertTrue(ADManager.getInstance(activity).isAdLogin());
		synchronized (received) {
			String log = received.toString();
			assertTrue(log, log.startsWith("/ADPORTAL/user_group "));
			assertTrue(log, log.contains("/ADPORTAL/ad_info "));
			// The ad_info body must carry the position code, the channel tv9 and the group g7 that
			// user_group returned.
			assertTrue(log, log.contains("PANGEA_PHONE_SOTV_HEAD_PATCH") && log.contains("tv9") && log.contains("g7"));
		}
	}
}
