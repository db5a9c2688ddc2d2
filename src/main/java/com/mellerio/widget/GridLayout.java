/*
 * Arranges child views in a grid of columnCount equal-width columns, filled row by row from the
 * left. onMeasure measures each child at the column width and tracks the tallest child of the
 * current row. At each row end it re-measures that row's children to exactly that height and adds
 * it to the view's own height. onLayout then places children by their measured sizes, moving x
 * along a row and y down at each row end.
 */
package com.mellerio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridLayout extends ViewGroup {

	/**
	 * Must be at least 1, because it divides the width and is the modulus for row ends; zero
	 * throws ArithmeticException.
	 */
	private int columnCount = 1;

	public GridLayout(Context context) {
		super(context);
	}

	public GridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setColumnCount(int count){
		columnCount = count;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = 0;
		int translationHeight = 0;
		// Integer division drops the remainder, e.g. width 301 with 3 columns gives 100 per child.
		int childWidth = measureWidth / columnCount;
		for (int i = 0; i <= getChildCount() - 1; i++) {
			View childView = getChildAt(i);
			LayoutParams params = childView.getLayoutParams();
			int childWidthSpec = getChildMeasureSpec(
					MeasureSpec.EXACTLY | childWidth, 0, params.width);
			// A parent spec of 0 is UNSPECIFIED, so each child picks its own height here before
			// rows are equalized.
			int measureHeightChild = getChildMeasureSpec(0, 0, params.height);
			childView.measure(childWidthSpec, measureHeightChild);
			if (translationHeight < childView.getMeasuredHeight()) {
				translationHeight = childView.getMeasuredHeight();
			}
			// at the end of a row, give every child of the row the row's tallest height
			if ((i + 1) % columnCount == 0 || i == getChildCount() - 1) {
				// Walks back to the row's first index, e.g. 3 columns and last child i=4
				// re-measures 4 and 3.
				for (int j = i; j >= Math.floor(i / columnCount) * columnCount; j--) {
					getChildAt(j).measure(childWidthSpec,
							MeasureSpec.EXACTLY | translationHeight);
				}
				measureHeight += translationHeight;
				translationHeight = 0;
			}
		}

		setMeasuredDimension(measureWidth, measureHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int leftHeight = 0;
		int leftWidth = 0;
		for (int i = 0; i <= getChildCount() - 1; i++) {
			View childView = getChildAt(i);
			childView.layout(leftWidth, leftHeight, leftWidth + childView.getMeasuredWidth(), leftHeight + childView.getMeasuredHeight());
			if ((i + 1) % columnCount == 0) {
				leftWidth = 0;
				// Every child in the row was given the same height, so the last one's height is
				// the row height.
				leftHeight += childView.getMeasuredHeight();
			} else {
				leftWidth += childView.getMeasuredWidth();
			}
		}
	}
}
