/*
 * Horizontal strip that builds its items from a BaseAdapter into the single LinearLayout child it
 * scrolls, creating every item at once without recycling. setAdapter sets each view's id to its
 * position and its tag to the item, and attaches the item listeners saved earlier. focusItem moves
 * focus by position.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * The listener setters store these for the items rather than for the scroll view, so they must
	 * be set before setAdapter to take effect.
	 */
	private OnClickListener itemClickListener;

	private OnFocusChangeListener itemFocusListener;

	private OnKeyListener itemKeyListener;

	private LinearLayout contentLayout;

	private Map<View, Integer> viewPositions = new HashMap<View, Integer>();

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Caches the child; the cast fails if the first child is not a LinearLayout.
		contentLayout = (LinearLayout) getChildAt(0);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Old item views are removed before the child is looked up again, since setAdapter may run
		// before the first measure.
		viewPositions.clear();

		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}

		contentLayout = (LinearLayout) getChildAt(0);

		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, contentLayout);
			view.setId(i);
			view.setTag(adapter.getItem(i));
			if (itemClickListener != null) {
				view.setOnClickListener(itemClickListener);
			}

			if (itemFocusListener != null) {
				view.setOnFocusChangeListener(itemFocusListener);
			}
			if (itemKeyListener != null) {
				view.setOnKeyListener(itemKeyListener);
			}

			viewPositions.put(view, i);

			contentLayout.addView(view);
		}
	}

	public void setOnItemClickListener(OnClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener listener) {
		itemFocusListener = listener;
	}

	@Override
	public void setOnKeyListener(OnKeyListener listener) {
		itemKeyListener = listener;
	}

	public View focusItem(int position) {
		View view = null;
		// Returns null when nothing has been laid out or the position is past the last item.
		if (contentLayout != null && position < contentLayout.getChildCount()) {
			contentLayout.getChildAt(position).requestFocus();
			view = contentLayout.getChildAt(position);
		}
		return view;
	}

}
