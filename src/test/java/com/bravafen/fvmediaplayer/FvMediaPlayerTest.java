/*
 * Runs one FvMediaPlayer through its life cycle under Robolectric. The test sets a URL, prepares
 * asynchronously, receives the prepared callback once via the main looper, then starts, stops and
 * releases the player. It also fixes the rule that start after stop throws IllegalStateException.
 * No server is started; the loopback URL is only passed to setDataSource.
 */
package com.bravafen.fvmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FvMediaPlayerTest {

	@Test
	public void preparesThenPlaysAndStops() {
		FvMediaPlayer player = new FvMediaPlayer(RuntimeEnvironment.getApplication(), false);
		final List<FvMediaPlayer> prepared = new ArrayList<FvMediaPlayer>();
		player.setDataSource("http://127.0.0.1/live/1.m3u8");
		player.prepareAsync();
		// As PlaybackView does: the listener is set after prepareAsync and still hears the event.
		player.setOnPreparedListener(new FvMediaPlayer.OnPreparedListener() {
			public void onPrepared(FvMediaPlayer mp) {
				prepared.add(mp);
			}
		});
		// Nothing has been delivered during prepareAsync itself; the prepared event waits in the
		// main looper's queue until idled.
		assertTrue(prepared.isEmpty());

		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, prepared.size());
		// The callback receives the same player instance the test created.
		assertSame(player, prepared.get(0));

		assertFalse(player.isPlaying());
		player.start();
		assertTrue(player.isPlaying());
		player.stop();
		assertFalse(player.isPlaying());
		// The AssertionError is reached only if start returns normally; the expected
		// IllegalStateException is caught and ignored.
		try {
			player.start();
			throw new AssertionError("start after stop must throw");
		} catch (IllegalStateException expected) {
		}
		player.release();
	}
}
