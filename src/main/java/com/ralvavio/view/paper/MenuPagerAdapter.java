/*
 * Pager adapter over VodPageView pages. Each page object is the view itself, titles are read from
 * each page's tag, and startPage and stopPage forward scroll-position calls to one page.
 */
package com.ralvavio.view.paper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavio.bean.zjsm.MenueConfig;

import java.util.List;

/**
 * VodPageView pager adapter
 * 
 */
public class MenuPagerAdapter extends PagerAdapter {

	private List<VodPageView> pageViews;

	public MenuPagerAdapter(List<VodPageView> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews == null ? 0 : pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		VodPageView pagerView = pageViews.get(position);
		container.addView(pagerView);
		return pagerView;
	}

	//tab
	@Override
	public CharSequence getPageTitle(int position) {
		// Precondition: every page's tag must be a MenueConfig, or this cast fails.
		return ((MenueConfig)pageViews.get(position).getTag()).getName();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public VodPageView getView(int position){
		return pageViews.get(position);
	}
	
	/**
	 * Asks the page at this position to save its scroll position; a null list or a position at or
	 * past the end is ignored.
	 */
	public void startPage(int position) {
		if (pageViews != null && position < pageViews.size()) {
			pageViews.get(position).saveScrollPosition();
		}
	}

	/**
	 * Asks the page to restore its saved scroll position, with the same bounds check as startPage.
	 */
	public void stopPage(int position) {
		if (pageViews != null && position < pageViews.size()) {
			pageViews.get(position).restoreScrollPosition();
		}
	}
}
