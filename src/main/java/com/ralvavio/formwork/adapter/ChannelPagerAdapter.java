/*
 * Feeds a ViewPager with a prepared list of AddChannelView pages, one per program group. It adds
 * each page to the container when created and removes it when destroyed. Each page's tab title
 * comes from the TvGroup stored as that view's tag.
 */
package com.ralvavio.formwork.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavio.bean.TvGroup;
import com.ralvavio.view.AddChannelView;

import java.util.List;

/**
 * 节目组滑动界面数据源适配器
 */

public class ChannelPagerAdapter extends PagerAdapter {
	/** 节目集合 */
	private List<AddChannelView> views;

	public ChannelPagerAdapter(List<AddChannelView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, so the pager shows nothing instead of failing.
		if (views == null) {
			Log.d("YG", "");
			return 0;
		}
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough to match a key to its view.
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		AddChannelView view = views.get(position);
		container.addView(view);
		return view;
	}

	/**
	 * 显示节目组名称
	 */
	@Override
	public CharSequence getPageTitle(int position) {
		// Each page's tag must already hold a TvGroup, or this cast or the getName call fails.
		TvGroup tvGroup = (TvGroup) views.get(position).getTag();
		return tvGroup.getName();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 获取指定位置的滑动组件
	 */
	public AddChannelView getViewAt(int position) {
		return views.get(position);
	}

}
