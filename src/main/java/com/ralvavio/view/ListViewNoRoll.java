/*
 * Makes a ListView take the full height of all its rows instead of scrolling.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewNoRoll extends ListView {

	public ListViewNoRoll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 设置不滚动
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a measure spec can carry, and AT_MOST makes the
		// ListView add up every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

}
