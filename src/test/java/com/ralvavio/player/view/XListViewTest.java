package com.ralvavio.player.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The pull-to-refresh list: a refresh or a load-more under way is not started again. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private int refreshes, loads;

	private static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
	}

	private static void pullDown(View list) {
		touch(list, MotionEvent.ACTION_DOWN, 5);
		for (int y = 50; y <= 600; y += 50) {
			touch(list, MotionEvent.ACTION_MOVE, y);
		}
		touch(list, MotionEvent.ACTION_UP, 600);
	}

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
		list.setPullLoadEnable(true);
		activity.setContentView(list);
		ShadowLooper.idleMainLooper();

		pullDown(list);
		pullDown(list);
		assertEquals(1, refreshes);

		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		footer.performClick();
		assertEquals(1, loads);
	}
}
