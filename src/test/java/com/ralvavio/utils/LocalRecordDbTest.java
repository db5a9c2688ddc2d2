/*
 * Checks LocalRecordDb, a singleton obtained from the application context and initialised with
 * initDb(1, 1) before each test. One test covers favourite channels keyed by channel id. The other
 * covers VOD and EPG play records, keyed by content or EPG id, which store break points and stay
 * separate from favourites.
 */
package com.ralvavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A guest's favourites and play records, kept on the phone. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordDbTest {
	private LocalRecordDb db;

	@Before
	public void setUp() {
		db = LocalRecordDb.getInstance(RuntimeEnvironment.getApplication());
		// As the app's start does (WelcomePageActivity.initDatabases).
		db.initDb(1, 1);
	}

	/**
	 * Only id, name and seq are set. seq differs between saves so that a repeated id differs in
	 * more than its key.
	 */
	private static Tv tv(int id, int seq) {
		Tv tv = new Tv();
		tv.setId(id);
		tv.setName("channel " + id);
		tv.setSeq(seq);
		return tv;
	}

	private static VOD vod(String contentId, int breakPoint) {
		VOD vod = new VOD();
		vod.setContentID(contentId);
		vod.setName("film " + contentId);
		vod.setBreakPoint(breakPoint);
		return vod;
	}

	@Test
	public void guestFavouriteChannelsAreKeptOncePerChannel() {
		db.saveTvCollect(tv(5, 1));
		db.saveTvCollect(tv(9, 2));
		// Saving id 5 again with seq 3 must not add a row, so two favourites remain.
		db.saveTvCollect(tv(5, 3));
		List<Tv> favourites = db.getAllTvCollect();
		assertEquals(2, favourites.size());
		assertTrue(db.isTvCollect(9));

		db.deleteTvCollect(9);
		assertFalse(db.isTvCollect(9));
		// saveTvListCollect replaces the whole favourite set: afterwards only 1, 2 and 3 are kept
		// and 5 is gone.
		db.saveTvListCollect(Arrays.asList(tv(1, 1), tv(2, 2), tv(3, 3)));
		assertEquals(3, db.getAllTvCollect().size());
		assertFalse(db.isTvCollect(5));
	}

	@Test
	public void playRecordsKeepTheLastBreakPointApartFromFavourites() {
		db.savePlayRecordVod(vod("m1", 120));
		// The second save for m1 overwrites the break point from 120 to 300 and still leaves a
		// single record.
		db.savePlayRecordVod(vod("m1", 300));
		assertEquals(300, db.findVod("m1").getBreakPoint());
		assertEquals(1, db.getAllVodPlayRecord().size());
		// A play record does not mark the film as a favourite.
		assertFalse(db.isVodCollect("m1"));

		Epg epg = new Epg();
		epg.setId("e7");
		// EPG break points are strings, unlike the int break point on VOD.
		epg.setBreakPoint("95");
		db.savePlayRecordEpg(epg);
		assertEquals("95", db.getEpgPlayRecordById("e7").getBreakPoint());
		db.deletePlayRecordEpg("e7");
		assertNull(db.getEpgPlayRecordById("e7"));
	}
}
