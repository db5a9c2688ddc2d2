/*
 * Pages a list of plain views in a ViewPager. Each view is its own page key; it is added to the
 * container in instantiateItem and removed in destroyItem. The container is cast to ViewPager, so
 * this adapter works only as a ViewPager's adapter.
 */
package com.ralvavio.formwork.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	private List<View> pages;

	public ViewListPagerAdapter(List<View> pages) {
		super();
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// The page list must be non-null.
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Views are their own keys, so identity comparison matches a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
