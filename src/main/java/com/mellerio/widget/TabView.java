/*
 * Builds a vertical layout holding a horizontal tab bar and a PageView content area, with the bar
 * above or below by location. Clicking a tab sets selectIndex, moves the PageView to that page and
 * repaints the tabs. Page changes come back through onPageSelected, which updates selectIndex,
 * notifies the tab listener and reuses the click path. Tabs implementing ISelector are told
 * whether they are selected. Other tabs turn black when selected and otherwise get back the
 * background saved in setTab. setLocation rebuilds an empty bar and content, so it belongs before
 * setTab and setContent.
 */
package com.mellerio.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mellerio.listener.ISelector;
import com.mellerio.listener.OnPageViewChangeListener;

import java.util.ArrayList;

/**
 * Tab 和内容的集合 可选择选项卡在上方或者下方
 */
public class TabView extends LinearLayout implements ViewPager.OnPageChangeListener,
		OnPageViewChangeListener, View.OnClickListener {

	public interface OnTabChangListener {
		void onTabSelected(int index);
	}

	public enum TabLocation {
		TOP, BOTTOM
	}

	private String TAG;

	public TabView(Context context) {
		super(context);
		TAG = "TabGroup";
		init(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TAG = "TabGroup";
		init(context);
	}

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TAG = "TabGroup";
		init(context);
	}

	/** 内容集合 */
	private PageView contentPageGroup;

	/** tab容器 */
	private LinearLayout tabLayout;

	/** Tab集合 */
	private ArrayList<View> tabs = new ArrayList<View>();

	/** 选择的下标 */
	private int selectIndex = 0;

	/** 选择的监听器 */
	private OnTabChangListener onTabChangListener;

	/** Tab的颜色集，用于记录Tab 背景的颜色 */
	private ArrayList<Object> colors = new ArrayList<Object>();

	/**
	 * Read by init during construction, when it is still TOP; setLocation changes it and rebuilds.
	 */
	private TabLocation location = TabLocation.TOP;

	/**
	 * Removing all children first lets setLocation rebuild the layout; any tabs and pages added
	 * earlier are left off the new views.
	 */
	private void init(Context context) {

		setOrientation(VERTICAL);
		this.removeAllViews();

		// For TOP, the tab bar is added first, so it ends up above the content.
		if (location == TabLocation.TOP) {
			initTab(context);
			initContent(context);
		} else if (location == TabLocation.BOTTOM) {
			initContent(context);
			initTab(context);
		}
	}

	private void initContent(Context context) {
		contentPageGroup = new PageView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A weight of 1 with wrap height makes the content take all height the tab bar leaves.
		params.weight = 1;
		contentPageGroup.setLayoutParams(params);
		this.addView(contentPageGroup);
		contentPageGroup.setOnPageViewChangeListener(this);
	}

	private void initTab(Context context) {
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tabLayout.setLayoutParams(params);
		this.addView(tabLayout);
	}

	/** 初始化Tab */
	public void setTab(ArrayList<View> tabs) {
		// A null or empty list is only logged and keeps the current tabs.
		if (tabs != null && !tabs.isEmpty()) {
			this.tabs = tabs;
			tabLayout.removeAllViews();
			colors.clear();
			for (final View view : tabs) {
				// The id is the tab's position, which onClick compares against to confirm a view
				// is a current tab; duplicate views get the index of their first copy.
				view.setId(tabs.indexOf(view));
				view.setOnClickListener(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				view.setLayoutParams(params);
				tabLayout.addView(view);

				// A plain colour background is saved as an Integer and anything else as the
				// Drawable, possibly null, which selectTab then leaves as it is.
				if (view.getBackground() instanceof ColorDrawable)
					colors.add(((ColorDrawable) view.getBackground()).getColor());
				else
					colors.add(view.getBackground());
			}
			// selectTab indexes colors by tab position, so colors must line up with tabs. Calling
			// setTab again clears colors first, which keeps that match.
			selectTab();
		} else {
			Log.v(TAG, "Tabs is null");
		}
	}

	/** 设置内容区域 */
	public void setContent(ArrayList<View> items) {
		if (items != null && !items.isEmpty()) {
			// The pages are replaced and the current tab's index reapplied, so content set after
			// tabs opens on the selected tab.
			contentPageGroup.clearPages();
			contentPageGroup.setItems(items);
			contentPageGroup.setSelectIndex(selectIndex);
		} else {
			Log.v(TAG, "Contents is null");
		}
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int selectIndex) {
		onPageGroupSelected(selectIndex);
	}

	/**
	 * The page index must be within tabs, or tabs.get throws IndexOutOfBoundsException.
	 */
	private void onPageGroupSelected(int selectIndex) {
		this.selectIndex = selectIndex;
		setTabChangListener();
		onClick(tabs.get(selectIndex));
	}

	/** 根据选择的下标刷新Tab的状态 */
	private void selectTab() {
		// colors must hold an entry for every index of a tab that does not implement ISelector.
		for (int i = 0; i < tabs.size(); i++) {
			View view = tabs.get(i);
			if (view instanceof ISelector) {
				ISelector selector = (ISelector) view;
				if (i == selectIndex) {
					selector.selected();
				} else {
					selector.diselected();
				}
			} else if (i == selectIndex) {
				view.setBackgroundColor(Color.BLACK);
			} else if (colors.get(i) instanceof Integer) {
				view.setBackgroundColor((Integer) colors.get(i));
			} else if (colors.get(i) instanceof Drawable) {
				view.setBackgroundDrawable((Drawable) colors.get(i));
			}
		}
	}

	private void setTabChangListener() {
		if (onTabChangListener != null) {
			onTabChangListener.onTabSelected(selectIndex);
		}
	}

	@Override
	public void onClick(View view) {
		// A view whose id no longer matches its position only triggers a repaint, not a change of
		// selection; onClick itself never calls the tab listener.
		if (tabs.indexOf(view) == view.getId()) {
			selectIndex = tabs.indexOf(view);
			contentPageGroup.setSelectIndex(selectIndex);
		}

		selectTab();
	}

	public void setOnTabChangListener(OnTabChangListener onTabChangListener) {
		this.onTabChangListener = onTabChangListener;
		// Reports the current index to the new listener at once.
		setTabChangListener();
	}

	public void setLocation(TabLocation location) {
		this.location = location;
		init(getContext());
	}

	public TabLocation getLocation() {
		return location;
	}
}
