/*
 * A GridView that measures to the height of all its rows and reports whether a measure pass is in
 * progress.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {

    /**
     * True from onMeasure until the following onLayout; read through isMeasuring.
     */
    private boolean neasuring;

    public MyGridView(Context context) {
	super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	neasuring = true;
	// AT_MOST with the largest measure spec size makes the grid take every row's height.
	super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	neasuring = false;
	super.onLayout(changed, l, t, r, b);
    }

    public boolean isMeasuring() {
	return neasuring;
    }

}
