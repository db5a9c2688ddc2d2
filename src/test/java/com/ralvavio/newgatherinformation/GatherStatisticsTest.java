/*
 * Robolectric tests for the statistics gatherer. A session is started through ConfigManager and
 * GatherUtils, live-viewing actions are stored per user in the gather database, and uploads show
 * up as commands on a server. Two tests use PortalServer, whose config uploads when the session
 * changes. The third points the ICS address at a local HttpServer, which returns CONFIG, records
 * each command in requests and decodes uploaded actions into uploadedActions. Every wait polls
 * with a 20 ms sleep and an idle of the main looper, up to a fixed number of rounds.
 */
package com.ralvavio.newgatherinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralvavio.newgatherinformation.bean.LiveActionBean;
import com.ralvavio.newgatherinformation.gather.db.DBManager;
import com.ralvavio.newgatherinformation.gather.face.impl.ConfigManager;
import com.ralvavio.newgatherinformation.gather.utils.DateUtils;
import com.ralvavio.utils.GatherUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.portal.PortalServer;

/**
 * Statistics: the actions gathered go to swht_gather.db and are uploaded to the statistics server
 * (the portal's ICS) as its config says. The job runs against the portal stand-in; the periodic
 * upload needs a config the stand-in doesn't give (it asks for uploads at session changes), so
 * that rule uses a small local server.
 */
@RunWith(RobolectricTestRunner.class)
public class GatherStatisticsTest {
	/**
	 * The third test expects no upload after 55 s of looper time and one after 60 s, which matches
	 * uploadCycle.
	 */
	private static final String CONFIG = "{\"ret\":0,"
			+ "\"devInfo\":{\"uploadMode\":0},\"netInfo\":{\"uploadMode\":0},\"opsInfo\":{\"uploadMode\":0},"
			+ "\"userAction\":{\"uploadMode\":2,\"uploadCycle\":60,\"retryTimes\":1,\"retryInterval\":20,"
			+ "\"playMinDuration\":5}}";
	private HttpServer server;
	/**
	 * CopyOnWriteArrayList, because the server's handler adds to these lists on its own thread
	 * while the test thread reads them.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final List<String> uploadedActions = new CopyOnWriteArrayList<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port; the test reads it back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ics/", exchange -> {
			// The command is the path after /ics/; for example, /ics/config gives "config".
			String command = exchange.getRequestURI().getPath().substring("/ics/".length());
			String body = read(exchange.getRequestBody());
			requests.add(command);
			if (command.equals("uploadUserAction")) {
				try {
					// The action batch is Base64 text in the msg field, and the MIME decoder
					// accepts line breaks in it. The decoded UTF-8 is kept so the test can look
					// for a channel name.
					String msg = new JSONObject(body).getString("msg");
					uploadedActions.add(new String(java.util.Base64.getMimeDecoder().decode(msg), "UTF-8"));
				} catch (Exception e) {
					// A body that can't be read is still recorded, with a prefix, so the size
					// checks count it.
					uploadedActions.add("unreadable: " + body);
				}
			}
			// Only the config command gets the full CONFIG; every other command gets a bare ret of
			// 0.
			byte[] answer = (command.equals("config") ? CONFIG : "{\"ret\":0}").getBytes("UTF-8");
			// The length is the encoded byte count, which is what the client reads.
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Stops when read returns -1 at the end of the body, or 0.
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toString("UTF-8");
	}

	private void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			Thread.sleep(20);
			// This runs only tasks that are already due on the main looper; the clock isn't
			// advanced.
			ShadowLooper.idleMainLooper();
		}
	}

	private static LiveActionBean live(String channel, int seconds) {
		LiveActionBean bean = new LiveActionBean();
		bean.setSID("3");
		bean.setCHNAME(channel);
		// The start time is now, in the format the bean stores; the duration in seconds decides
		// whether the action is kept.
		bean.setSWT(DateUtils.getTimeStr(DateUtils.getTime(), "yyyy-MM-dd HH:mm:ss"));
		bean.setDURATION(seconds);
		return bean;
	}

	/** As PortalConfigurator does with the portal's ICS address, then the login does. */
	private static void startSession(Context context, String icsUrl, String user) throws Exception {
		// initConfig loads the asset properties before initPrtal sets the ICS address. The login
		// comes last and sets the user whose rows the tests read back.
		ConfigManager.getInstent(context).initConfig(context.getAssets().open("gather_ics_config.properties"));
		GatherUtils.getInstance(context).changeNumber("op1");
		ConfigManager.getInstent(context).initPrtal(icsUrl);
		GatherUtils.getInstance(context).handleUserLogin(user);
	}

	/**
	 * The count, rather than a contains check, lets a test compare before and after.
	 */
	private static int uploads(PortalServer portal) {
		int n = 0;
		for (String command : portal.commandsReceived()) {
			if (command.equals("uploadUserAction")) n++;
		}
		return n;
	}

	@Test
	public void playsAreStoredAndUploadedWhenTheSessionChanges() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PortalServer portal = PortalServer.start(0, new File("stubs/portal/data.json"));
		try {
			startSession(context, portal.baseUrl(), "viewer1");
			// Waits up to 250 rounds for the config request, then 25 more rounds so its reply can
			// be applied.
			for (int i = 0; i < 250 && !portal.commandsReceived().contains("config"); i++) settle(1);
			settle(25);

			// Uploads made while the session started are left out of the later comparison.
			int uploads = uploads(portal);
			GatherUtils.getInstance(context).gatherLiveEnd(live("CCTV-1", 60));
			GatherUtils.getInstance(context).gatherLiveEnd(live("short", 5));
			List<LiveActionBean> stored = DBManager.getInstance(context).getUserActionFromDB("viewer1").getLiveActionBeans();
			// Only the 60-second play is stored; the 5-second one is dropped.
			assertEquals(1, stored.size());
			assertEquals("CCTV-1", stored.get(0).getCHNAME());
			settle(25);
			// Storing alone sends nothing while the session stays the same.
			assertEquals(uploads, uploads(portal));

			// Logging in as another user changes the session. That sends viewer1's stored actions
			// and clears them.
			GatherUtils.getInstance(context).handleUserLogin("tester");
			for (int i = 0; i < 250 && uploads(portal) == uploads; i++) settle(1);
			settle(25);
			assertTrue(uploads(portal) > uploads);
			stored = DBManager.getInstance(context).getUserActionFromDB("viewer1").getLiveActionBeans();
			// Either null or an empty list counts as cleared.
			assertTrue(stored == null || stored.isEmpty());
		} finally {
			portal.stop();
		}
	}

	@Test
	public void deviceInfoIsUploadedOnceTheConfigArrives() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PortalServer portal = PortalServer.start(0, new File("stubs/portal/data.json"));
		try {
			startSession(context, portal.baseUrl(), "viewer3");
			// Waits up to 500 rounds, twice the usual limit; on failure the message lists every
			// command the portal got.
			for (int i = 0; i < 500 && !portal.commandsReceived().contains("uploadDevInfo"); i++) settle(1);
			assertTrue(portal.commandsReceived().toString(), portal.commandsReceived().contains("uploadDevInfo"));
		} finally {
			portal.stop();
		}
	}

	@Test
	public void aPeriodicConfigUploadsOnlyWhenItsCycleComes() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The ICS address points at the local server, so the config that arrives is CONFIG.
		startSession(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/ics", "viewer2");
		for (int i = 0; i < 250 && !requests.contains("config"); i++) settle(1);
		settle(25);
		assertTrue(requests.contains("config"));

		GatherUtils.getInstance(context).gatherLiveEnd(live("CCTV-1", 60));
		List<LiveActionBean> stored = DBManager.getInstance(context).getUserActionFromDB("viewer2").getLiveActionBeans();
		assertEquals(1, stored.size());
		assertEquals("CCTV-1", stored.get(0).getCHNAME());
		// Cleared so that only uploads after this point count.
		uploadedActions.clear();

		// 55 s of looper time is still short of the cycle, so nothing must have been sent; the
		// next 5 s reach it.
		ShadowLooper.idleMainLooper(55, TimeUnit.SECONDS);
		settle(25);
		assertTrue(uploadedActions.isEmpty());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		for (int i = 0; i < 250 && uploadedActions.isEmpty(); i++) settle(1);
		settle(25);
		// Exactly one upload, and it carries the stored play; the stored row is gone afterwards.
		assertEquals(1, uploadedActions.size());
		assertTrue(uploadedActions.get(0), uploadedActions.get(0).contains("CCTV-1"));
		stored = DBManager.getInstance(context).getUserActionFromDB("viewer2").getLiveActionBeans();
		assertTrue(stored == null || stored.isEmpty());
	}
}
