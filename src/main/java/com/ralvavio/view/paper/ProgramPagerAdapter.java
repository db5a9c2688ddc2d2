/*
 * Serves a list of prebuilt OnlineProgramView pages to a ViewPager: each page's key object is the
 * view itself, added to the container on instantiate and removed on destroy, so views are reused
 * rather than recreated. Page titles come from each view's tag, which must hold a TvGroup.
 */
package com.ralvavio.view.paper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralvavio.bean.TvGroup;

import java.util.List;

/**
 * 节目单页面的pagerAdapter
 * @ClassName: ProgramPagerAdapter
 */
public class ProgramPagerAdapter extends PagerAdapter{

	private List<OnlineProgramView> pageViews;
	
	public ProgramPagerAdapter(List<OnlineProgramView> pageViews){
		this.pageViews = pageViews;
	}
	
	@Override
	public int getCount() {
		return pageViews == null ? 0 :
			pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// Holds because instantiateItem returns the page view itself as its key.
		return view == obj;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		OnlineProgramView pageView = 
				pageViews.get(position);
		container.addView(pageView);
		return pageView;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The tag must be set to a TvGroup before titles are requested; otherwise the cast or
		// getName call throws.
		return ((TvGroup)pageViews.get( position ).getTag()).getName();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object obj) {
		container.removeView((View) obj);
	}
	
	public OnlineProgramView getPageView(int position) {
		return pageViews.get(position);
	}

}
