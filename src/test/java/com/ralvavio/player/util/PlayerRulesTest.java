/*
 * Checks three player rules under Robolectric: how a served HLS master playlist becomes definition
 * levels, how ObjectFileStore reads stored channels back, and which playbill days EpgDayScheduler
 * builds. The definition test serves a three-stream playlist from a local HttpServer and blocks on
 * a latch until DefinitionManager reports success. Only then does it read the levels and play
 * URLs. The other two tests read their results straight back after one call.
 */
package com.ralvavio.player.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ralvavio.bean.Tv;
import com.ralvavio.player.definition.DefinitionCallback;
import com.ralvavio.player.definition.DefinitionManager;
import com.ralvavio.player.model.BitrateItem;
import com.ralvavio.player.model.DateItem;

/** The rules the player's jobs rest on: definition levels, the playbill's dates, the stored channels. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

	@Test
	public void threeStreamsBecomeHighStandardAndSmoothByBandwidth() throws Exception {
		// Port 0 lets the system pick a free port; the fetch URL reads it back from
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Bandwidths are listed out of order (800000, 1500000, 400000), so the expected order
		// 1500000, 800000, 400000 shows that the levels are sorted.
		final byte[] playlist = ("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nhttp://h/800.m3u8\n"
				+ "#EXT-X-STREAM-INF:BANDWIDTH=1500000\nhttp://h/1500.m3u8\n#EXT-X-STREAM-INF:BANDWIDTH=400000\nhttp://h/400.m3u8\n").getBytes("UTF-8");
		server.createContext("/", exchange -> {
			// The declared length equals the byte count, so the client reads exactly this body.
			exchange.sendResponseHeaders(200, playlist.length);
			OutputStream out = exchange.getResponseBody();
			out.write(playlist);
			out.close();
		});
		server.start();
		// The fetch finishes on another thread and only onSuccess counts down. A failure leaves
		// the await to time out after 10 seconds, and the assertTrue then fails.
		final CountDownLatch done = new CountDownLatch(1);
		try {
			DefinitionManager.fetchDefinitions(DefinitionManager.FLAG_ONE, "http://127.0.0.1:" + server.getAddress().getPort() + "/index.m3u8",
					RuntimeEnvironment.getApplication(), new DefinitionCallback() {
						public void onStart() {
						}

						public void onSuccess() {
							done.countDown();
						}

						public void onFailure() {
						}
					});
			assertTrue(done.await(10, TimeUnit.SECONDS));
		} finally {
			// Stopping in finally releases the port even when the await fails.
			server.stop(0);
		}
		// With three streams, index 0 holds the highest bandwidth at level 2 and index 2 the
		// lowest at level 0.
		List<BitrateItem> levels = DefinitionManager.getDefinitions();
		assertEquals(3, levels.size());
		assertEquals("高清", levels.get(0).getName());
		assertEquals(2, levels.get(0).getLevel());
		assertEquals("http://h/1500.m3u8", levels.get(0).getUrl());
		assertEquals("标清", levels.get(1).getName());
		assertEquals("http://h/800.m3u8", levels.get(1).getUrl());
		assertEquals("流畅", levels.get(2).getName());
		assertEquals(0, levels.get(2).getLevel());
		assertEquals("http://h/400.m3u8", levels.get(2).getUrl());
		// A level the playlist lacks (super, 3) falls back to the first, highest one.
		assertEquals("http://h/1500.m3u8", DefinitionManager.getPlayUrl(3));
		// The fallback call leaves PlayerState's start offset at 2, the level of the entry it
		// returned.
		assertEquals(2, PlayerState.getInstance().getStartOffset());
		// Level 0 maps to the last, lowest-bandwidth entry.
		assertEquals("http://h/400.m3u8", DefinitionManager.getPlayUrl(0));
	}

	@Test
	public void storedChannelsReadBackButAFileOfOtherClassesDoesNot() throws Exception {
		String dir = RuntimeEnvironment.getApplication().getCacheDir().getPath();
		Tv tv = new Tv();
		tv.setName("CCTV-1 综合");
		assertTrue(ObjectFileStore.saveTvs(new ArrayList<Tv>(Arrays.asList(tv)), dir, ObjectFileStore.TVS_FILE));
		assertEquals("CCTV-1 综合", ObjectFileStore.loadTvs(dir, ObjectFileStore.TVS_FILE).get(0).getName());
		// The same file is overwritten with a well-formed serialized ArrayList whose element is a
		// Date, not a Tv.
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, ObjectFileStore.TVS_FILE)));
		out.writeObject(new ArrayList<Object>(Arrays.asList(new Date())));
		out.close();
		// loadTvs must reject that list by returning null rather than handing back elements of the
		// wrong class.
		assertNull(ObjectFileStore.loadTvs(dir, ObjectFileStore.TVS_FILE));
	}

	@Test
	public void playbillDatesRunFromSixDaysBackToThreeAhead() {
		// refreshDayList stores its days in PlayerState's channel list, which the next line reads.
		EpgDayScheduler.getInstance(RuntimeEnvironment.getApplication()).refreshDayList();
		List<DateItem> days = PlayerState.getInstance().getChannelList();
		// Ten days means six past days, today at index 6, and three days ahead.
		assertEquals(10, days.size());
		SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd");
		long now = System.currentTimeMillis();
		// 86400000 ms is one day, so index 0 is now minus six days.
		assertEquals(full.format(new Date(now - 6 * 86400000L)), days.get(0).getDate());
		assertEquals("今天", days.get(6).getWeek());
		assertEquals(full.format(new Date(now)), days.get(6).getDate());
		assertEquals(new SimpleDateFormat("dd").format(new Date(now)), days.get(6).getDay());
		assertEquals(full.format(new Date(now + 3 * 86400000L)), days.get(9).getDate());
	}
}
