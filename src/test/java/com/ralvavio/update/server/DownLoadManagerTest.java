package com.ralvavio.update.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralvavio.bean.AppUpDateInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The self-upgrade download, from a local server standing in for the portal's download link. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {
	private HttpServer server;
	private final byte[] apk = new byte[50000];
	private final AtomicInteger requests = new AtomicInteger();
	private DownLoadManager manager;
	private File downloaded;
	private boolean started, failed;
	private int lastProgress = -1;

	@Before
	public void setUp() throws Exception {
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/download/jx.apk", exchange -> {
			requests.incrementAndGet();
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		server.start();
		Context context = RuntimeEnvironment.getApplication();
		manager = new DownLoadManager(context);
		manager.setDownLoadListener(new DownLoadInterface() {
			public void onFail() { failed = true; }
			public void onSuccess(File file) { downloaded = file; }
			public void onProgressChange(int progress) { lastProgress = progress; }
			public void onStart() { started = true; }
		});
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private AppUpDateInfo info(String version, String path) {
		// As WelcomePageActivity builds it from the portal's softwareDown answer.
		AppUpDateInfo info = new AppUpDateInfo();
		info.setAppVersion(version);
		info.setPackageName("com.obbetia.hightong.jx");
		info.setAppVersionName("1." + version);
		info.setDownloadAddr("http://127.0.0.1:" + server.getAddress().getPort() + path);
		return info;
	}

	private void waitForResult() throws InterruptedException {
		for (int i = 0; i < 500 && downloaded == null && !failed; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void downloadsTheApkReportingProgressAndSuccess() throws Exception {
		manager.execute(info("12", "/download/jx.apk"));
		waitForResult();
		assertTrue(started);
		assertEquals(100, lastProgress);
		assertEquals("com.obbetia.hightong.jx.apk", downloaded.getName());
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void sameVersionComesFromTheCacheAndANewerOneIsFetchedAgain() throws Exception {
		manager.execute(info("12", "/download/jx.apk"));
		waitForResult();
		int fetched = requests.get();

		downloaded = null;
		manager.execute(info("12", "/download/jx.apk"));
		waitForResult();
		assertEquals(fetched, requests.get());
		assertTrue(downloaded.exists());

		downloaded = null;
		manager.execute(info("13", "/download/jx.apk"));
		waitForResult();
		assertTrue(requests.get() > fetched);
		assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
	}

	@Test
	public void aMissingApkFailsAndLeavesNoFile() throws Exception {
		manager.execute(info("12", "/download/none.apk"));
		waitForResult();
		assertTrue(failed);
		assertEquals(null, downloaded);
		assertEquals(false, manager.isDownLoaded(info("12", "/download/none.apk")));
	}
}
