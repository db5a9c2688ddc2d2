/*
 * A horizontal strip whose items come from a BaseAdapter and are laid into its single LinearLayout
 * child. setAdapter builds every item view once, tags it with its index and data object, and
 * attaches the click, focus and key listeners stored beforehand. focusItem and scrollToItem then
 * move focus to an item and scroll it toward the screen centre.
 */
package com.ralvavio.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class CustomHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout container;
	private OnClickListener onItemClickListener;
	private OnFocusChangeListener onFocusChangeListener;
	private OnKeyListener onKeyListener;

	/**
	 * Maps each item view to its adapter position; setAdapter rebuilds it.
	 */
	private Map<View, Integer> viewIndexMap = new HashMap<View, Integer>();

	private int screenWidth;

	public CustomHorizontalScrollView(Context context, AttributeSet set) {
		super(context, set);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The container and screen width are refreshed on each measure; screenWidth stays 0 until
		// the first measure.
		container = (LinearLayout) this.getChildAt(0);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
	}

	/**
	 * 重置整个view,重新设置
	 * 
	 * @param adapter
	 */
	public void setAdapter(BaseAdapter adapter) {
		if (null != viewIndexMap && viewIndexMap.size() > 0)
			viewIndexMap.clear();
		if (null != container)
			container.removeAllViews();
		container = (LinearLayout) this.getChildAt(0);
		// 渲染处view来
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, container);
			item.setId(i);
			item.setTag(adapter.getItem(i)); // 把业务对象设置进去
			// Listeners are copied onto items only here, so they must be set before setAdapter to
			// take effect.
			if (this.onItemClickListener != null) {
				item.setOnClickListener(onItemClickListener);
			}
			if (this.onFocusChangeListener != null) {
				item.setOnFocusChangeListener(onFocusChangeListener);
			}
			if (this.onKeyListener != null) {
				item.setOnKeyListener(onKeyListener);
			}
			if (null != viewIndexMap) {
				viewIndexMap.put(item, i);
			}
			if (null != container) {
				container.addView(item);
			}
			this.scrollTo(0, 0);
		}
	}

	// ==============自定义的Item事件====================
	public void setOnItemClickListener(OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 重写事件,封装
	 */
	@Override
	public void setOnFocusChangeListener(
			OnFocusChangeListener onFocusChangeListener) {
		// Stored for the items rather than passed to super, so the scroll view itself gets no
		// focus listener.
		this.onFocusChangeListener = onFocusChangeListener;
	}

	/**
	 * 重写事件,封装
	 */
	@Override
	public void setOnKeyListener(OnKeyListener onKeyListener) {
		this.onKeyListener = onKeyListener;
	}

	/**
	 * 选中不同的项目
	 */
	public View focusItem(int index) {
		View focusView = null;
		if (container != null && index < container.getChildCount()) {
			container.getChildAt(index).requestFocus();
			focusView = container.getChildAt(index);
		}
		return focusView;
	}

	// 滚动当前选中的项目剧中,超过左右两个剧中位置将会滚动
	public void scrollToItem(int index) {
		// container must already have been set by onMeasure or setAdapter.
		View child = container.getChildAt(index);
		if (child != null) {
			int childWidth = child.getWidth();
			int viewWidth = (screenWidth - childWidth) / 2;
			// Assumes all items have equal width. For example, with screen 1920, item 200, index
			// 10 and scrollX 0, the centre offset is 860 and the item starts at 2000, so scrollBy
			// 1140 puts it at 860. Both branches scroll by childStart - viewWidth.
			int childStart = childWidth * index - this.getScrollX();
			if (childStart > viewWidth) {
				this.scrollBy(childStart - viewWidth, 0);
			} else {
				this.scrollBy(-(viewWidth - childStart), 0);
			}
		}
	}
}
