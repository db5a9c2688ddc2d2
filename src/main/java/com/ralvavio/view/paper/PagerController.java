/*
 * Contract for a custom page indicator that listens to page changes, binds to a ViewPager, moves,
 * selects or refreshes its pages, and passes page-change events on to another listener.
 */
package com.ralvavio.view.paper;

import android.support.v4.view.ViewPager;

/**
 * 平铺页面中的pagerController<br/>
 * 实现自定义pager页面
 * @ClassName: PagerController
 */

public interface PagerController extends ViewPager.OnPageChangeListener {

	public void setViewPager(ViewPager pager);
	
	public void setCurrentItem(int position);

	public void refresh();

	public void selectPage(ViewPager pager, int position);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
