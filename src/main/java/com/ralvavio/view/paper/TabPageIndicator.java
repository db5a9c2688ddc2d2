/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager rebuilds the tabs and registers
 * this view as the pager's page listener. A tab tap sets the pager's item, and that page change
 * comes back through onPageSelected to select. select colours the tabs, centres the chosen one and
 * notifies the listener. selectedIndex is shared by both paths, so a page that is already marked
 * is not selected twice.
 */
package com.ralvavio.view.paper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;

/**
 * Scrolling tab strip over a ViewPager: one tab per page, titled by the adapter's getPageTitle.
 * Tapping a tab turns the pager; every page change marks its tab, scrolls it into view and calls
 * the OnSelectListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	public interface OnSelectListener {
		void onSelect(int position);
	}

	/**
	 * The scroll view's only child. It is as wide as all the tabs together, so the strip scrolls
	 * when they overflow.
	 */
	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private OnSelectListener onSelectListener;
	/**
	 * Index of the marked tab, or -1 before any tab is marked.
	 */
	private int selectedIndex = -1;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnselect(OnSelectListener listener) {
		onSelectListener = listener;
	}

	/**
	 * Builds the tabs from the pager's current adapter, so it is called again after each new
	 * adapter. The pager's current page is selected at once, which loads its content.
	 */
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any page listener set earlier on the pager.
		pager.setOnPageChangeListener(this);
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// 12 dp converted to pixels and used on the sides, with half of it above and below.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; i < count; i++) {
			// Copied into a final local so that each click listener keeps its own page index.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding / 2, padding, padding / 2);
			tab.setText(adapter.getPageTitle(i));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Stays -1 when there are no tabs; otherwise select sets it right away.
		selectedIndex = -1;
		if (count > 0) {
			select(pager.getCurrentItem());
		}
	}

	private void select(int position) {
		selectedIndex = position;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.color_theme_main : R.color.color_value));
		}
		final View tab = tabLayout.getChildAt(position);
		if (tab != null) {
			// Posted so the tab's left and width are read after layout. For example, a 100 px tab
			// at left 400 in a 300 px strip scrolls to 400 - (300 - 100) / 2 = 300, which puts it
			// in the middle.
			post(new Runnable() {
				@Override
				public void run() {
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
		if (onSelectListener != null) {
			onSelectListener.onSelect(position);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Skips a page that is already marked, so the listener is not called twice for one
		// selection.
		if (position != selectedIndex) {
			select(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
