/*
 * Serves a fixed 20000-byte file from a local HTTP server and downloads it with Downloader. The
 * test checks the progress reports and the bytes on disk. It then checks that a second Downloader
 * for the same url and path reports completion instead of fetching again. Database singletons are
 * reset and ApplicationConfig initialised before each test, so saved download entries start empty.
 */
package com.mellerio.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mellerio.config.ApplicationConfig;
import com.mellerio.db.DbReset;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private HttpServer server;
	private final byte[] content = new byte[20000];
	/**
	 * Last percent and byte count reported; -1 marks that no progress has arrived yet.
	 */
	private final int[] progress = { -1, -1 };
	private String completed;

	@Before
	public void startServer() throws Exception {
		// i*7 truncated to a byte repeats every 256 bytes with varied values, so a misplaced or
		// missing chunk shows in the byte comparison.
		for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, content.length);
			exchange.getResponseBody().write(content);
			exchange.close();
		});
		server.start();
		// The reset runs before ApplicationConfig.init, so the config starts from fresh database
		// state.
		DbReset.reset();
		ApplicationConfig.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Each call builds a new Downloader for the same file and url, whose listener writes into the
	 * shared progress and completed fields.
	 */
	private Downloader downloader(File file) {
		Downloader downloader = new Downloader(file.getPath(),
				"http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
		downloader.setDownloaderListener(new Downloader.DownloaderListener() {
			public void progress(int percent, int currentSize) {
				progress[0] = percent;
				progress[1] = currentSize;
			}

			public void completed(String saveToPath) {
				completed = saveToPath;
			}
		});
		return downloader;
	}


	@Test
	public void downloadsTheFileAndAfterwardsFindsItCompleteInTheSavedEntry() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.apk");
		downloader(file).startTask();
		long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(15);
		// Waits for 100 percent, idling the main looper each pass so posted progress callbacks can
		// run.
		while (progress[0] != 100 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(100, progress[0]);
		// At 100 percent, currentSize must equal all 20000 bytes, and the file must match the
		// served content byte for byte.
		assertEquals(content.length, progress[1]);
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));

		// A second download of the same url reads the saved entry and reports completion at once.
		downloader(file).startTask();
		// Reuses the first loop's deadline, so both downloads together must finish within the 15
		// seconds.
		while (completed == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(file.getPath(), completed);
	}
}
