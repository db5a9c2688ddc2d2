package com.ralvavio.view.dslv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Reordering favourite channels: a drag from a row's handle drops the row where the finger is let go. */
@RunWith(RobolectricTestRunner.class)
public class DragSortListViewTest {
	private static final int ROW = 60;
	private DragSortListView list;
	private final List<int[]> drops = new ArrayList<int[]>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new DragSortListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("a", "b", "c", "d", "e")) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(parent.getContext());
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
				TextView name = new TextView(parent.getContext());
				name.setText(getItem(position));
				row.addView(name, new LinearLayout.LayoutParams(0, ROW, 1));
				Button handle = new Button(parent.getContext());
				handle.setId(R.id.mytvcollectionitem_sort_bt);
				row.addView(handle, new LinearLayout.LayoutParams(ROW, ROW));
				return row;
			}
		});
		activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW * 6));
		DragSortFloatViewManager manager = new DragSortFloatViewManager(list);
		manager.setDragHandleId(R.id.mytvcollectionitem_sort_bt);
		manager.setDragInitMode(1);
		list.setFloatViewManager(manager);
		list.setOnTouchListener(manager);
		list.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				drops.add(new int[] { from, to });
			}
		});
		list.setDragEnabled(true);
		ShadowLooper.idleMainLooper();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		list.dispatchTouchEvent(ev);
		ev.recycle();
	}

	private void drag(float x, int fromRow, int toRow) {
		touch(MotionEvent.ACTION_DOWN, x, fromRow * ROW + ROW / 2);
		touch(MotionEvent.ACTION_MOVE, x, fromRow * ROW + ROW / 2 + 20);
		touch(MotionEvent.ACTION_MOVE, x, toRow * ROW + ROW / 2);
		touch(MotionEvent.ACTION_UP, x, toRow * ROW + ROW / 2);
	}

	@Test
	public void dragFromTheHandleDropsOnTheRowUnderTheFinger() {
		float handleX = list.getWidth() - ROW / 2;
		touch(MotionEvent.ACTION_DOWN, handleX, ROW + ROW / 2);
		touch(MotionEvent.ACTION_MOVE, handleX, ROW + ROW / 2 + 20);
		assertTrue(list.getDropState());
		touch(MotionEvent.ACTION_MOVE, handleX, 3 * ROW + ROW / 2);
		touch(MotionEvent.ACTION_UP, handleX, 3 * ROW + ROW / 2);
		assertFalse(list.getDropState());
		assertEquals(1, drops.size());
		assertEquals(1, drops.get(0)[0]);
		assertEquals(3, drops.get(0)[1]);

		drag(handleX, 4, 0);
		assertEquals(4, drops.get(1)[0]);
		assertEquals(0, drops.get(1)[1]);
	}

	@Test
	public void noDragFromTheRowBodyOrWhenDraggingIsOff() {
		drag(10, 1, 3);
		list.setDragEnabled(false);
		drag(list.getWidth() - ROW / 2, 1, 3);
		assertEquals(0, drops.size());
	}
}
