package com.mellerio.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: ViewPager页面适配器
 * 
 */
public class PageGroupAdapter extends PagerAdapter {
	
	protected List<View> items  =  new ArrayList<View>();
	
	public PageGroupAdapter(){
		
	}
	
	public PageGroupAdapter(List<View> items){
		// The list is kept by reference, not copied; clearItems and addView change the caller's
		// list too.
		this.items = items;
	}
	
	/**
	 * @Description: 清空数据
	 * @return: void 返回类型
	 */
	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * @Description: 添加一个View
	 * @param: View view 要添加的View
	 * @return: void 返回类型
	 */
	public void addView(View view){
		items.add(view);
		notifyDataSetChanged();
	}
	
	/**
	 * @Description: 设置View
	 * @param: List<View> views 要显示的View列表
	 * @return: void 返回类型
	 */
	public void setItems(List<View> views){
		items = views;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the View itself as the page key, so a page matches only its own
		// view.
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {		
		// Removes the view passed in as the page key, so changing the list while pages are
		// attached does not affect which view is removed.
		container.removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(items.get(position));
		return items.get(position);
	}

}
