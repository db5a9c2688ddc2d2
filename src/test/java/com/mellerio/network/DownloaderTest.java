/*
 * Runs Downloader against a local HttpServer with two paths: /app.apk always returns the whole
 * body, while /cut.apk varies its reply by request count. Listener callbacks write into progress
 * and completed. waitFor polls those fields while idling the main looper. Each test first resets
 * the database and initialises ApplicationConfig with the application.
 */
package com.mellerio.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mellerio.config.ApplicationConfig;
import com.mellerio.db.DbReset;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
	/**
	 * 20000 bytes filled with the i*7 pattern (wrapping as bytes), compared byte for byte with the
	 * saved files.
	 */
	private final byte[] content = new byte[20000];
	/**
	 * Holds [percent, bytes so far], both -1 until the first progress report.
	 */
	private final int[] progress = { -1, -1 };
	private String completed;
	/**
	 * Counts /cut.apk requests only; the count selects that path's reply.
	 */
	private int requests;

	@Before
	public void startServer() throws Exception {
		for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, content.length);
			exchange.getResponseBody().write(content);
			exchange.close();
		});
		server.createContext("/cut.apk", exchange -> {
			// First with no length, then cut off half way twice, then whole; Range is never honoured.
			int request = ++requests;
			// HttpServer reads length 0 as chunked, so request 1 sends the whole body with no
			// declared size. Requests 2 and 4 declare 20000 but write 10000. Requests 3 and 5
			// onward write it all.
			exchange.sendResponseHeaders(200, request == 1 ? 0 : content.length);
			exchange.getResponseBody().write(content, 0,
					request % 2 == 0 && request < 5 ? content.length / 2 : content.length);
			exchange.close();
		});
		server.start();
		DbReset.reset();
		ApplicationConfig.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * The URL path is the file's name, so the file name picks which server context answers.
	 */
	private Downloader downloader(File file) {
		Downloader downloader = new Downloader(file.getPath(),
				"http://127.0.0.1:" + server.getAddress().getPort() + "/" + file.getName());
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


	/**
	 * Sleeps 20 ms and idles the main looper each round until done or the deadline; callers assert
	 * afterwards, so a timeout surfaces as an assertion failure.
	 */
	private void waitFor(BooleanSupplier done, long end) throws InterruptedException {
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void downloadsTheFileAndAfterwardsFindsItCompleteInTheSavedEntry() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app.apk");
		downloader(file).startTask();
		// One 30 s deadline covers every wait in this test.
		long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
		waitFor(() -> progress[0] == 100, end);
		assertEquals(100, progress[0]);
		// progress[1] carries the byte count, which must reach all 20000 bytes.
		assertEquals(content.length, progress[1]);
		assertArrayEquals(content, Files.readAllBytes(file.toPath()));

		// A second download of the same url reads the saved entry and reports completion at once.
		downloader(file).startTask();
		waitFor(() -> completed != null, end);
		assertEquals(file.getPath(), completed);

		// Another url, with no size given and then cut off, keeps its own entry and resumes into
		// its own file; a cut download is never reported as completed.
		completed = null;
		File cut = new File(file.getParentFile(), "cut.apk");
		downloader(cut).startTask();
		// The first cut download is expected to stop at 10000 bytes, half the content.
		waitFor(() -> progress[1] == content.length / 2, end);
		assertEquals(content.length / 2, progress[1]);
		downloader(cut).startTask();
		waitFor(() -> progress[0] == 50, end);
		assertEquals(50, progress[0]);
		// Reaching 50% without a completed call shows that a short body is not treated as done.
		assertNull(completed);
		downloader(cut).startTask();
		waitFor(() -> progress[0] == 100, end);
		assertEquals(100, progress[0]);
		assertArrayEquals(content, Files.readAllBytes(cut.toPath()));
		// Once the file is whole, a new task for the same URL reports completion with the cut
		// file's path.
		downloader(cut).startTask();
		waitFor(() -> completed != null, end);
		assertEquals(cut.getPath(), completed);
	}
}
