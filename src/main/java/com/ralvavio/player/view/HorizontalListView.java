/*
 * Scrolls adapter items sideways by keeping a scroll offset and rebuilding the visible children in
 * onLayout. Drags add to nextX and flings drive the Scroller, and both end in requestLayout.
 * onLayout clamps nextX to 0..maxX, shifts firstLeft by the change, recycles the children that
 * left the view, fills both sides from the adapter through the per-type recycler, and places the
 * children. maxX is learned once the last item is laid out.
 */
package com.ralvavio.player.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal adapter view: lays out only the items in view from left to right, recycles those that
 * scroll out (per view type), scrolls and flings with the finger and reports a tap on an item to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** Adapter position of the first child. */
	private int firstPosition;
	/** Left edge of the first child in this view's coordinates (0 or negative). */
	private int firstLeft;
	/** Scroll offset laid out, the offset asked for, and the largest one (known once the end is reached). */
	private int currentX;
	private int nextX;
	/**
	 * Integer.MAX_VALUE means the end has not been seen yet, so scrolling to the right has no
	 * bound until the last item is laid out.
	 */
	private int maxX = Integer.MAX_VALUE;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final List<List<View>> recycled = new ArrayList<List<View>>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilt from the same first item, so the strip keeps its place.
			removeAllChildren();
			// Clamps firstPosition to the new count. At position 7, a drop from 10 items to 5
			// gives 4. With 0 items, min gives -1 and max raises it to 0.
			firstPosition = Math.max(0, Math.min(firstPosition, adapter.getCount() - 1));
			// The old end may no longer be the end, so maxX is unknown again until the last item
			// is laid out once more.
			maxX = Integer.MAX_VALUE;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the last x minus the new x, so dragging left by 30 px adds 30 and
				// the content moves left.
				nextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a finger moving right means a smaller offset. The
				// fling is bounded to 0..maxX, which has no real upper bound while maxX is still
				// unknown.
				scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Children are in adapter order starting at firstPosition, so child i is
						// item firstPosition + i.
						int position = firstPosition + i;
						performItemClick(child, position, adapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		removeAllViewsInLayout();
		recycled.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
			for (int i = 0; i < adapter.getViewTypeCount(); i++) {
				recycled.add(new ArrayList<View>());
			}
		}
		reset();
	}

	private void reset() {
		removeAllChildren();
		firstPosition = 0;
		firstLeft = 0;
		currentX = 0;
		nextX = 0;
		maxX = Integer.MAX_VALUE;
		scroller.forceFinished(true);
		requestLayout();
	}

	private void removeAllChildren() {
		// Child i is recycled under the view type of position firstPosition + i, so this must run
		// before firstPosition changes.
		for (int i = 0; i < getChildCount(); i++) {
			recycle(firstPosition + i, getChildAt(i));
		}
		removeAllViewsInLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The children get the event first, and the gesture detector always sees it as well, so a
		// drag that starts on a clickable item still scrolls the strip.
		boolean handled = super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// wrap_content height: as tall as the first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View child = obtainView(0);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			recycle(0, child);
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (adapter == null) {
			return;
		}
		if (scroller.computeScrollOffset()) {
			nextX = scroller.getCurrX();
		}
		if (nextX > maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		if (nextX < 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		// Moving the offset by d moves every child by -d. Going from currentX 0 to nextX 40 takes
		// firstLeft from 0 to -40.
		firstLeft += currentX - nextX;
		currentX = nextX;
		int width = getWidth();
		// Items scrolled out at the left, then at the right, go back to the recycler.
		while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= 0) {
			// A child 100 px wide at firstLeft -120 ends at -20, so it is dropped and firstLeft
			// becomes -20 for the next child.
			firstLeft += getChildAt(0).getMeasuredWidth();
			recycle(firstPosition, getChildAt(0));
			removeViewsInLayout(0, 1);
			firstPosition++;
		}
		// After this loop, x is the right edge of the last child kept. Trailing children are
		// removed from the end so the indexes still to be visited stay valid. The right-side fill
		// continues from x.
		int x = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			if (x >= width) {
				for (int j = getChildCount() - 1; j >= i; j--) {
					recycle(firstPosition + j, getChildAt(j));
					removeViewsInLayout(j, 1);
				}
				break;
			}
			x += getChildAt(i).getMeasuredWidth();
		}
		// Fill the gap at the left, then at the right.
		while (firstLeft > 0 && firstPosition > 0) {
			firstPosition--;
			firstLeft -= addChild(firstPosition, 0).getMeasuredWidth();
		}
		int position = firstPosition + getChildCount();
		while (x < width && position < adapter.getCount()) {
			x += addChild(position, -1).getMeasuredWidth();
			position++;
		}
		// The end is known only when position reaches the count. maxX is then the offset that puts
		// the last item's right edge at the view's right edge. With currentX 200, x 1300 and width
		// 1000, maxX is 500.
		if (position == adapter.getCount()) {
			maxX = Math.max(0, currentX + x - width);
		}
		x = firstLeft;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Another layout is posted while the fling runs. One more is posted if the offset lies
		// past a newly learned maxX, so the next pass clamps it.
		if (!scroller.isFinished() || currentX > maxX) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private View addChild(int position, int index) {
		View child = obtainView(position);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, index, params, true);
		measureChild(child);
		return child;
	}

	private void measureChild(View child) {
		LayoutParams params = child.getLayoutParams();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = params != null && params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec;
		if (params != null && params.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
		} else if (params == null || params.height == LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		}
		child.measure(widthSpec, heightSpec);
	}

	private View obtainView(int position) {
		int type = adapter.getItemViewType(position);
		View convertView = null;
		// Reuses the earliest-added spare view of the item's type if there is one. Otherwise
		// convertView stays null and the adapter builds a new view.
		if (type >= 0 && type < recycled.size() && !recycled.get(type).isEmpty()) {
			convertView = recycled.get(type).remove(0);
		}
		return adapter.getView(position, convertView, this);
	}

	private void recycle(int position, View view) {
		// A view whose type falls outside 0..count-1 is not kept, so it is simply dropped.
		int type = adapter.getItemViewType(position);
		if (type >= 0 && type < recycled.size()) {
			recycled.get(type).add(view);
		}
	}
}
