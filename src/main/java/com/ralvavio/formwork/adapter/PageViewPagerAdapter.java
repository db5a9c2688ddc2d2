/*
 * Pages a fixed list of PlayRecordView objects in a ViewPager, using each view itself as its page
 * key. instantiateItem adds the view at a position to the container, and destroyItem removes the
 * view at that same position. getPage gives callers the view for a position.
 */
package com.ralvavio.formwork.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavio.view.PlayRecordView;

import java.util.List;

public class PageViewPagerAdapter extends PagerAdapter {
	private List<PlayRecordView> views;

	public PageViewPagerAdapter(List<PlayRecordView> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PlayRecordView recordView = views.get(position);
		container.addView(recordView);
		return recordView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so identity comparison links a
		// page to its key.
		return view == object;
	}

	public PlayRecordView getPage(int position) {
		return views.get(position);
	}
}
