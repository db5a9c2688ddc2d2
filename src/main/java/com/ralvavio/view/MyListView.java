/*
 * A ListView that measures to the full height of all its rows rather than scrolling, and reports
 * whether it is between measuring and layout.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {

	/**
	 * Set at the start of each measure pass and cleared when layout starts, so isMeasuring is true
	 * only in between.
	 */
	private boolean neasuring;

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*
	 * @see android.widget.AbsListView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		neasuring = true;
		// MAX_VALUE >> 2 fits the 30-bit size field of a measure spec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/*
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		neasuring = false;
		super.onLayout(changed, l, t, r, b);
	}

	public boolean isMeasuring() {
		return neasuring;
	}
}
