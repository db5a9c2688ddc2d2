/*
 * Exercises library parts under Robolectric: a table-backed database manager, a content provider
 * over the same tables, an image cache fed by a local HTTP server, a task pool and a main-thread
 * timer, plus small rules for contacts, phone numbers and a list adapter. The database tests call
 * DbReset.reset() before getDbHelper so that the next helper behaves as in a new process. A second
 * reset then shows that rows live on in the database file. The tests share only the application
 * context.
 */
package com.mellerio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.mellerio.adapter.ListGroupAdapter;
import com.mellerio.cache.ImageCacheManager;
import com.mellerio.contentprovider.DBProvider;
import com.mellerio.contentprovider.DBProviderManager;
import com.mellerio.cache.ImageFileCache;
import com.mellerio.db.DBHelper;
import com.mellerio.db.DBManager;
import com.mellerio.db.DbReset;
import com.mellerio.db.Table;
import com.mellerio.model.Contact;
import com.mellerio.model.ItemModel;
import com.mellerio.network.DownloadEntry;
import com.mellerio.thread.Task;
import com.mellerio.timer.UIThreadTimer;
import com.mellerio.utils.VerificationUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {
	/**
	 * The Robolectric application, passed to every helper, manager and provider these tests
	 * create.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Minimal table type with two public columns: get hands back this same instance, and save
	 * copies both columns from the given note.
	 */
	public static class Note extends Table<Note> {
		public String text;
		public int stars;

		@Override
		public Note get() {
			return this;
		}

		@Override
		public void save(Note info) {
			text = info.text;
			stars = info.stars;
		}
	}

	@Test
	public void dbManagerStoresAndReadsRows() throws Exception {
		// Starts from the state a new process would see, so the insert below is the only row.
		DbReset.reset();
		DBManager db = DBHelper.getDbHelper(context, Note.class);
		Note note = new Note();
		note.text = "it's here";
		note.stars = 4;
		// The id returned by insert is kept to match the row read back after the second reset and
		// to delete it by.
		long id = db.insertDB(Note.class, note);
		// Changing the note after insert and expecting one updated row makes the 5 read back later
		// prove that the update reached the file.
		note.stars = 5;
		assertEquals(1, db.updateDB(Note.class, note));

		// a new process opens the database file that is already there
		DbReset.reset();
		db = DBHelper.getDbHelper(context, Note.class);
		List<Table<?>> rows = db.queryDB(Note.class, null);
		assertEquals(1, rows.size());
		Note read = (Note) rows.get(0);
		assertEquals(id, read._id);
		assertEquals("it's here", read.text);
		assertEquals(5, read.stars);
		// Deletes by the _id placeholder, which should remove exactly the one row, leaving the
		// table empty.
		assertEquals(1, db.deleteDB(Note.class, "_id=?", new String[] { String.valueOf(id) }));
		assertEquals(0, db.queryDB(Note.class, null).size());

		// a class first used in this process gets its table in the file that is already there
		DBManager downloads = DBHelper.getDbHelper(context, DownloadEntry.class);
		// A default DownloadEntry is enough to check that its table exists and takes a row.
		downloads.insertDB(DownloadEntry.class, new DownloadEntry());
		assertEquals(1, downloads.queryDB(DownloadEntry.class, null).size());
	}

	/**
	 * List item whose item class is TextView and whose toString gives the text the adapter is
	 * expected to show.
	 */
	public static class Row implements ItemModel {
		public Class<?> getItemClass() {
			return TextView.class;
		}

		@Override
		public String toString() {
			return "row";
		}
	}

	@Test
	public void contactRulesTakeAnEmptyNameACommonMobilePrefixAndARowWithNoTypeSet() {
		// An empty name maps to the "#" letter, and the eleven-digit number must pass the phone
		// check.
		assertEquals("#", new Contact("", "").getNameLetter(null));
		assertTrue(VerificationUtil.testPhone("15012345678"));
		ListGroupAdapter adapter = new ListGroupAdapter();
		adapter.setData(Arrays.asList(new Row()));
		// With no convertView the adapter is expected to build a TextView for the row and fill it
		// from toString, here "row".
		assertEquals("row", ((TextView) adapter.getView(0, null, new FrameLayout(context))).getText().toString());
	}

	/**
	 * Provider that serves Note tables through a DBManager taken from its own context.
	 */
	public static class NotesProvider extends DBProvider {
		@Override
		public DBManager getDbManager() {
			return DBHelper.getDbHelper(getContext(), Note.class);
		}
	}

	@Test
	public void providerSharesTheTablesThroughTheContentResolver() throws Exception {
		DbReset.reset();
		// Resets and confirms there are no notes, so counts below refer only to what this test
		// inserts.
		assertEquals(0, DBHelper.getDbHelper(context, Note.class).queryDB(Note.class, null).size());
		// Registers NotesProvider under DBProvider.AUTHORITIES so the manager's resolver calls
		// reach it.
		Robolectric.setupContentProvider(NotesProvider.class, DBProvider.AUTHORITIES);
		DBProviderManager provider = DBProviderManager.getManager(context);
		Note note = new Note();
		note.text = "shared";
		note.stars = 2;
		provider.insertProvider(Note.class, note);
		Note read = (Note) provider.querySingleProvider(Note.class, "text=?", new String[] { "shared" });
		assertEquals(2, read.stars);
		read.stars = 3;
		assertEquals(1, provider.updateProvider(Note.class, read));
		// A null selection must find the single row, now with the updated stars value of 3.
		assertEquals(3, ((Note) provider.querySingleProvider(Note.class, null, null)).stars);
		assertEquals(1, provider.deleteProvider(Note.class, "_id=?", new String[] { String.valueOf(read._id) }));
		assertEquals(0, provider.queryProvider(Note.class, null, null, null).size());
	}

	@Test
	public void imageCacheDownloadsOnceThenKeepsTheImage() throws Exception {
		// A 4x4 PNG is the response body, and hits counts the requests the server receives.
		Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		source.compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] body = png.toByteArray();
		final int[] hits = new int[1];
		// Port 0 lets the system pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			hits[0]++;
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// The file cache needs mounted external storage; StatFs is given block count, free and
		// available blocks for that directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/poster.png";
			final Bitmap[] got = new Bitmap[2];
			ImageCacheManager manager = ImageCacheManager.getManager(context);
			manager.getBitmap(url, bitmap -> got[0] = bitmap);
			// Polls for up to 10 s, idling the main looper so a callback posted to the main thread
			// can run.
			long end = System.currentTimeMillis() + 10000;
			while (got[0] == null && System.currentTimeMillis() < end) {
				Thread.sleep(20);
				ShadowLooper.idleMainLooper();
			}
			assertNotNull(got[0]);
			assertNotNull(ImageFileCache.getInstance(context).getBitmap(url));
			// The second request is asserted without idling, so it must be answered at once with
			// the same Bitmap instance, and the server must have been hit only once.
			manager.getBitmap(url, bitmap -> got[1] = bitmap);
			assertSame(got[0], got[1]);
			assertEquals(1, hits[0]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void taskPoolRunsAStartedTask() throws Exception {
		// Released from isStart; the test then expects the task to already be in FINISH state.
		final CountDownLatch done = new CountDownLatch(1);
		Task task = new Task() {
			@Override
			public void executeTask() {
				setProgress(100);
			}
		};
		task.setTaskStateListener(new Task.TaskStateListener() {
			public void progress(int newProress) {
			}

			public void isPause(int currentProress) {
			}

			public void isStart() {
				done.countDown();
			}

			public void isFinsih() {
			}

			public void isDelect() {
			}
		});
		task.startTask();
		// Waits at most 10 s for the task to be started by the pool.
		assertEquals(true, done.await(10, TimeUnit.SECONDS));
		assertEquals(Task.TaskState.FINISH, task.getState());
	}

	@Test
	public void uiTimerFiresEachIntervalUntilStopped() {
		final int[] ticks = new int[1];
		// With interval 1, idling 2500 ms of looper time yields ticks at 1 s and 2 s, giving 2.
		// After stop, 3000 more ms add none.
		UIThreadTimer timer = new UIThreadTimer(1);
		timer.setOnTimerListener(() -> ticks[0]++);
		timer.start();
		ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
		assertEquals(2, ticks[0]);
		timer.stop();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(2, ticks[0]);
	}
}
