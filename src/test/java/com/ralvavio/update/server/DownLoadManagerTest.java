/*
 * Runs DownLoadManager against a local PortalServer fed from stubs/portal/data.json. setUp points
 * NetSystemManager at the portal and polls until the upgrade listener stores the first SoftWare.
 * info() turns that SoftWare into an AppUpDateInfo with a chosen version and link. download()
 * clears the result fields, executes, and polls until the listener reports a file or a failure.
 * The tests assert on the fields that the listener writes.
 */
package com.ralvavio.update.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralvavio.bean.AppUpDateInfo;
import com.ralvavio.bean.SoftWare;
import com.ralvavio.service.callback.UpGradeListener;
import com.ralvavio.service.net.impl.NetSystemManager;
import com.ralvavio.update.logic.DeviceManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stub.portal.PortalServer;

/** The self-upgrade download of the APK that the portal names (portal stand-in). */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest {
	private PortalServer portal;
	private Context context;
	private DownLoadManager manager;
	private SoftWare software;
	private File downloaded;
	private boolean started, failed;
	/**
	 * -1 means no progress has been reported yet.
	 */
	private int lastProgress = -1;

	@Before
	public void setUp() throws Exception {
		// Port 0 picks a free port; baseUrl() gives the address that the client uses.
		portal = PortalServer.start(0, new File("stubs/portal/data.json"));
		context = RuntimeEnvironment.getApplication();
		manager = new DownLoadManager(context);
		manager.setDownLoadListener(new DownLoadInterface() {
			public void onFail() { failed = true; }
			public void onSuccess(File file) { downloaded = file; }
			public void onProgressChange(int progress) { lastProgress = progress; }
			public void onStart() { started = true; }
		});
		NetSystemManager.getInstance(context).init(portal.baseUrl(), "jxtv-0-0", "PANGEA_PHONE");
		NetSystemManager.getInstance(context).getSoftWareInfo(context.getPackageName(), "dev1", "1", "1.0.0",
				10000, 10000, new UpGradeListener() {
					public void onPrepare(String requestID) { }
					public void onFail(int retCode) { }
					public void onExection(Exception e) { }
					public void onSuccess(List<SoftWare> upgrades) { software = upgrades.get(0); }
				});
		// Polls for up to 250 rounds of 20 ms, about 5 s, and stops as soon as the portal's answer
		// arrives.
		for (int i = 0; i < 250 && software == null; i++) settle();
	}

	@After
	public void tearDown() {
		portal.stop();
	}

	/**
	 * The sleep gives background work time to run. Idling the main looper then runs the callbacks
	 * posted there, which set the polled fields.
	 */
	private void settle() throws InterruptedException {
		Thread.sleep(20);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The version can differ from the portal's. The package and version name always come from the
	 * fetched SoftWare.
	 */
	private AppUpDateInfo info(String version, String link) {
		// As WelcomePageActivity builds it from the portal's answer.
		AppUpDateInfo info = new AppUpDateInfo();
		info.setAppVersion(version);
		info.setPackageName(software.getPackageName());
		info.setAppVersionName(software.getVersionName());
		info.setDownloadAddr(link);
		return info;
	}

	private void download(AppUpDateInfo info) throws InterruptedException {
		// These are cleared so that a cached download, which never calls onStart, shows as started
		// staying false.
		downloaded = null;
		started = false;
		manager.execute(info);
		// Up to 500 rounds of 20 ms, about 10 s.
		for (int i = 0; i < 500 && downloaded == null && !failed; i++) settle();
	}

	@Test
	public void downloadsTheApkThePortalNamesReportingProgressAndSuccess() throws Exception {
		download(info(software.getVersionCode(), software.getDownloadLink()));
		assertTrue(started);
		assertEquals(100, lastProgress);
		assertEquals("com.obbetia.hightong.jx.apk", downloaded.getName());
		// Opening the file as a zip and finding stub.txt shows that the served archive arrived
		// intact.
		ZipFile apk = new ZipFile(downloaded);
		assertTrue(apk.getEntry("stub.txt") != null);
		apk.close();
	}

	@Test
	public void sameVersionComesFromTheCacheAndANewerOneIsFetchedAgain() throws Exception {
		download(info(software.getVersionCode(), software.getDownloadLink()));
		// A second request for the same version must not start a transfer, yet still report the
		// existing file.
		download(info(software.getVersionCode(), software.getDownloadLink()));
		assertFalse(started);
		assertTrue(downloaded.exists());

		// Appending "1" yields a different version string (for example "5" becomes "51"), so the
		// cache no longer matches and the file is fetched again.
		download(info(software.getVersionCode() + "1", software.getDownloadLink()));
		assertTrue(started);
		assertTrue(downloaded.length() > 0);
	}

	@Test
	public void aDownloadUnderWayAndADownloadedApkAreKnownAsTheOfferedVersion() throws Exception {
		AppUpDateInfo offered = info("1", software.getDownloadLink());
		// No waiting happens here: isLoadingLastVersion must already be true while the download is
		// in flight.
		manager.execute(offered);
		assertTrue(DeviceManager.isLoadingLastVersion(context, offered));
		for (int i = 0; i < 500 && downloaded == null && !failed; i++) settle();
		// an APK of version 1, under the name a download gives it
		File dir = new File(context.getFilesDir(), "apk");
		dir.mkdirs();
		// The build's packaged resources serve as an APK file, stored as the package name plus
		// ".apk".
		Files.copy(new File("target/resources.ap_").toPath(), new File(dir, software.getPackageName() + ".apk").toPath());
		assertTrue(DeviceManager.isLastVersion(context, dir.getPath(), offered));
	}

	@Test
	public void aMissingApkFailsAndLeavesNothingDownloaded() throws Exception {
		// The portal serves nothing at this path, so the download must fail.
		String link = portal.baseUrl() + "/download/none.bin";
		download(info(software.getVersionCode(), link));
		assertTrue(failed);
		assertEquals(null, downloaded);
		// After the failure, nothing for this link counts as already downloaded.
		assertFalse(manager.isDownLoaded(info(software.getVersionCode(), link)));
	}
}
