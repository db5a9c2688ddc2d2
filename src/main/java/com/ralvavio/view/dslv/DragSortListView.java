/*
 * Keeps the drag state itself. startDrag snapshots the row and the finger's offset within it.
 * dragTo moves the picture and scrolls near the edges. stopDrag works out the target row and
 * reports the move, and dispatchDraw paints the picture over the rows. The manager calls these
 * package-private methods from its onTouch, which sees events through onInterceptTouchEvent and
 * also through the list's own dispatch when it is set as the touch listener.
 */
package com.ralvavio.view.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * List whose rows can be dragged to a new place. Its DragSortFloatViewManager decides when a drag
 * starts (a touch on a row's drag handle); while dragging a picture of the row follows the finger,
 * and on release the DropListener gets drop(from, to), "to" being the row under the picture's
 * centre, i.e. the index the item takes after it is removed and inserted again.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DragSortFloatViewManager floatViewManager;
	private DropListener dropListener;
	private boolean dragEnabled = true;
	private boolean dragging;
	/**
	 * Adapter position of the row being dragged; this is the "from" reported on drop.
	 */
	private int srcPosition;
	private Bitmap floatBitmap;
	/**
	 * Top of the picture in list coordinates; the picture is always drawn at x 0.
	 */
	private int floatTop;
	/**
	 * Distance from the dragged row's top down to the finger, kept so the picture does not jump to
	 * the finger.
	 */
	private int touchOffset;
	private final Paint floatPaint = new Paint();

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatViewManager(DragSortFloatViewManager manager) {
		floatViewManager = manager;
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return dragEnabled;
	}

	/** True while a row is being dragged and not yet dropped. */
	public boolean getDropState() {
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The manager sees the touches the rows would take, so a drag can start on a row's handle.
		if (floatViewManager != null && floatViewManager.onTouch(this, ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	boolean startDrag(int position, int y) {
		View row = getChildAt(position - getFirstVisiblePosition());
		// A second start during a drag is refused, as is a start for a row that is not on screen.
		if (dragging || row == null) {
			return false;
		}
		dragging = true;
		srcPosition = position;
		floatBitmap = floatViewManager.onCreateFloatView(row);
		touchOffset = y - row.getTop();
		floatTop = row.getTop();
		// About 70 percent opaque (180 of 255), so the rows under the picture show through.
		floatPaint.setAlpha(180);
		// The list's own press and scroll handling of this touch ends here.
		MotionEvent cancel = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, y, 0);
		super.onTouchEvent(cancel);
		// The event was taken from the pool with obtain, so it is returned right after use.
		cancel.recycle();
		invalidate();
		return true;
	}

	void dragTo(int y) {
		floatTop = y - touchOffset;
		// Near the top or bottom edge the list scrolls under the dragged row.
		int edge = getHeight() / 8;
		// For example, in an 800 px list the edge band is 100 px, and each move inside it scrolls
		// by 50 px.
		if (y < edge) {
			smoothScrollBy(-edge / 2, 0);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(edge / 2, 0);
		}
		invalidate();
	}

	void stopDrag(boolean drop) {
		if (!dragging) {
			return;
		}
		// Worked out before the bitmap is cleared, because the target depends on the picture's
		// height.
		int to = targetPosition();
		dragging = false;
		floatBitmap = null;
		invalidate();
		if (drop && dropListener != null) {
			dropListener.drop(srcPosition, to);
		}
	}

	private int targetPosition() {
		// Finds the row under the picture's centre, checked at the list's middle x.
		int centre = floatTop + (floatBitmap == null ? 0 : floatBitmap.getHeight() / 2);
		int position = pointToPosition(getWidth() / 2, centre);
		if (position == INVALID_POSITION) {
			// A centre above the first child maps to the first visible position, and any other
			// miss maps to the last; for example, a row dropped below the last row goes to the
			// last visible position.
			position = getChildCount() > 0 && centre < getChildAt(0).getTop() ? getFirstVisiblePosition()
					: getLastVisiblePosition();
		}
		// Clamped to the adapter's range; with an empty adapter the result is 0.
		return Math.max(0, Math.min(position, getCount() - 1));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragging && floatBitmap != null) {
			// Drawn after the children, so the picture stays on top of the rows.
			canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
		}
	}
}
