/*
 * Builds an XListView inside a Robolectric activity with one row and load-more enabled, and counts
 * listener calls. The test never ends the refresh or the load, so it expects two pulls to give one
 * refresh and two footer clicks to give one load-more.
 */
package com.ralvavio.player.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ralvavio.formwork.ui.home.LiveTvFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The pull-to-refresh list: a refresh or a load-more under way is not started again. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	/**
	 * Fields, so the anonymous listener can increment them.
	 */
	private int refreshes, loads;

	@Test
	public void aSecondPullOrTapWhileLoadingStartsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XListView list = new XListView(activity);
		list.setXListViewListener(new XListView.OnListRefreshListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "CCTV-1" }));
		// Enabling load-more makes the last adapter position the footer that is clicked below.
		list.setPullLoadEnable(true);
		activity.setContentView(list);
		// Idling the main looper lets layout run before the list is pulled.
		ShadowLooper.idleMainLooper();

		LiveTvFragmentTest.pullDown(list);
		LiveTvFragmentTest.pullDown(list);
		assertEquals(1, refreshes);

		// The footer sits one past the single "CCTV-1" row.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
	}
}
