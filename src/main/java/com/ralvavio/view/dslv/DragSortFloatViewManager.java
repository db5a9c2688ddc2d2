/*
 * Turns a touch stream into drag calls on the DragSortListView. A down records the row whose
 * handle was hit as the candidate. A move past the touch slop starts the drag if it has not
 * started yet, and later moves call dragTo. An up or a cancel calls stopDrag, but only an up drops
 * the row. The list's getDropState is the shared flag that says whether a drag is under way, and
 * the list calls onCreateFloatView to get the bitmap it draws while dragging.
 */
package com.ralvavio.view.dslv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Starts, moves and ends the drags of a DragSortListView from its touches (set it as the list's
 * OnTouchListener) and makes the picture of the dragged row. A drag starts on the row's drag
 * handle: at once (mode ON_DOWN) or once the finger moves (mode ON_DRAG).
 */
public class DragSortFloatViewManager implements View.OnTouchListener {

	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;

	private final DragSortListView listView;
	/**
	 * Distance in pixels the finger may move before the gesture counts as a drag.
	 */
	private final int touchSlop;
	private int dragHandleId;
	private boolean sortEnabled = true;
	/** Drag-to-remove settings; this list has no remove listener, so rows are only reordered. */
	private boolean removeEnabled;
	private int removeMode;
	private int dragInitMode = ON_DOWN;
	/**
	 * Position of the row whose handle the last down hit, or -1; it is cleared on up and cancel.
	 */
	private int candidate = -1;
	private int downY;

	public DragSortFloatViewManager(DragSortListView listView) {
		this.listView = listView;
		touchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	public void setDragHandleId(int id) {
		dragHandleId = id;
	}

	public void setSortEnabled(boolean enabled) {
		sortEnabled = enabled;
	}

	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	public void setRemoveMode(int mode) {
		removeMode = mode;
	}

	public void setDragInitMode(int mode) {
		dragInitMode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A down that arrives while a drag is already running is consumed and does not pick a
			// new row.
			if (listView.getDropState()) {
				return true;
			}
			candidate = listView.isDragEnabled() && sortEnabled ? handleHit((int) ev.getX(), y) : -1;
			downY = y;
			// Returning true lets the list intercept the gesture. In ON_DRAG mode, false leaves
			// the down to the row until a move passes the slop.
			return candidate >= 0 && dragInitMode == ON_DOWN && listView.startDrag(candidate, y);
		case MotionEvent.ACTION_MOVE:
			if (!listView.getDropState() && candidate >= 0 && Math.abs(y - downY) > touchSlop) {
				// The drag starts from the down point, so the picture keeps the offset where the
				// finger first touched the row.
				listView.startDrag(candidate, downY);
			}
			if (listView.getDropState()) {
				listView.dragTo(y);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			candidate = -1;
			if (listView.getDropState()) {
				// Only a lift drops the row; a cancel ends the drag without calling the drop
				// listener.
				listView.stopDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
				return true;
			}
			return false;
		}
		// Other actions, such as a second finger, are kept while a drag runs and passed on
		// otherwise.
		return listView.getDropState();
	}

	/** Picture of the row to drag. */
	Bitmap onCreateFloatView(View row) {
		// Both sides are at least 1 because createBitmap rejects zero, for example for a row that
		// has not been laid out yet.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Position of the row whose visible drag handle holds the point, or -1. */
	private int handleHit(int x, int y) {
		int position = listView.pointToPosition(x, y);
		if (position == DragSortListView.INVALID_POSITION) {
			return -1;
		}
		// pointToPosition gives an adapter position, while the children are indexed from the first
		// visible position.
		View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// A handle id of 0 makes the whole row the handle.
		View handle = dragHandleId == 0 ? row : row.findViewById(dragHandleId);
		if (handle == null || !handle.isShown()) {
			return -1;
		}
		int left = handle.getLeft();
		int top = handle.getTop();
		// Adds each ancestor's offset, minus its scroll, up to the list, so the handle's box ends
		// up in list coordinates like x and y. For example, a handle at left 10 inside a child at
		// left 20, in a row at left 0, sits at 30.
		for (ViewParent p = handle.getParent(); p instanceof View && p != listView; p = p.getParent()) {
			left += ((View) p).getLeft() - ((View) p).getScrollX();
			top += ((View) p).getTop() - ((View) p).getScrollY();
		}
		boolean inside = x >= left && x < left + handle.getWidth() && y >= top && y < top + handle.getHeight();
		return inside ? position : -1;
	}
}
