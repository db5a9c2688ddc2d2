/*
 * Pager adapter over a fixed list of prepared views. Each page object is the view itself, so
 * isViewFromObject compares by identity, and a null list gives zero pages.
 */
package com.ralvavio.view.paper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LivePlaybackPagerAdapter extends PagerAdapter{

	private List<View> views ;
	
	public LivePlaybackPagerAdapter(List<View> views2){
		this.views = views2 ;
	}
	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		
		return view;
	}

	//tab
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles exist only for pages 0 and 1; any other position gets the literal "-1".
		if(position==0)return "直播";
		else if(position==1)return "点播";
		return "-1";
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view by its position in the list rather than through the passed object.
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
	public View getView(int position){
		return views.get(position);
	}
}
