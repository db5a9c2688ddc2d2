/*
 * Shows three full-screen guide images in a ViewPager and opens the main screen when the user
 * drags on the last page without moving to another one. The pages are fixed ImageViews built in
 * onCreate, and the adapter adds and removes those same views. onPageSelected tracks currentPage,
 * and onPageScrollStateChanged records it at drag start, settling and idle to detect that exit
 * gesture. A handler together with startAutoSwitch can step through the pages every 3 seconds and
 * leave after index 2, but only once startAutoSwitch has been called.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.base.BaseActivity;
import com.ralvavio.utils.ActivityStack;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private List<ImageView> guideImages;
	/**
	 * 引导页日志标签
	 */
	public static final String guideLogTag = "GuideActivity";
	/**
	 * 滑动起点页索引
	 */
	private int dragStartPage;

	/**
	 * 滑动终点页索引
	 */
	private int dragEndPage;

	/**
	 * 沉淀的页面索引
	 */
	private int settledPage;
	/**初始化一个定时器*/
	Timer job=null;
	/**
	 * Index of the selected page. Only onPageSelected updates it, and both the timer path and the
	 * exit check read it.
	 */
	private int currentPage = 0;        // 默认页

	private Handler mHandler = new Handler() {
		private Intent intent;

		// Example: with currentPage 0 the pager moves to item 1, onPageSelected sets currentPage
		// to 1, and another tick is scheduled. The next tick moves to 2, and the tick after that
		// opens the main screen.
		public void handleMessage(Message msg) {
			if(currentPage!=2){
				viewPager.setCurrentItem(currentPage+1); //切换图片
				//加入定时器，每3秒切换一次
				startAutoSwitch();
			}else{
				// 引导结束，进入主界面
				startMainActivity(GuidePageActivity.this);
				finish();//关闭活动
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logs.i("引导页被执行了");
		super.onCreate( savedInstanceState );

		// 切换为全屏显示
		getWindow().setFlags( LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.guide );
		ActivityStack.getInstance().addActivity( this );
		viewPager = (ViewPager)findViewById( R.id.view_pager );
		// 加载引导页图片
		ImageView guideImage = new ImageView(this);
		guideImage.setBackgroundResource(R.drawable.guide_1);
		ImageView guideImage2 = new ImageView(this);
		guideImage2.setBackgroundResource(R.drawable.guide_2);
		ImageView guideImage3 = new ImageView(this);
		guideImage3.setBackgroundResource(R.drawable.guide_3);
		guideImages = new ArrayList<ImageView>();
		guideImages.add( guideImage );
		guideImages.add( guideImage2 );
		guideImages.add( guideImage3 );
		Logs.i( "pager: " + viewPager );
		// 加载适配器
		viewPager.setAdapter( new GuidePagerAdapter() );
		// 添加页面改变事件监听器
		viewPager.setOnPageChangeListener( this );
	}


	private void startAutoSwitch() {
		//3秒后切换图片
		job = new Timer();
		job.schedule(new TimerTask() {//定时任务
			public void run() {
				Logs.i("正在切换图片..");
				mHandler.sendEmptyMessage(1);
			}
		}, 3000);
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// noop
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 判断是否到达表册最后如果是结束引导页
		// 开始滑动
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragStartPage = currentPage;
			dragEndPage = -1;
			settledPage = -1;
			Logs.i("正在滑动"+dragStartPage+"***"+dragEndPage+"***"+settledPage);
			Logs.i("------------------------------------");
		}
		// 完毕滑动
		else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			// SETTLING means the pager is animating to a page after release; seeing it sets
			// dragEndPage to something other than -1.
			dragEndPage = currentPage;
			Logs.i("滑动完毕"+dragStartPage+"***"+dragEndPage+"***"+settledPage);
			Logs.i("------------------------------------");
		}
		// 滑动沉淀
		else if (state == ViewPager.SCROLL_STATE_IDLE) {
			settledPage = currentPage;
			Logs.i("不在滑动"+dragStartPage+"***"+dragEndPage+"***"+settledPage);
			Logs.i("------------------------------------");
			// Exits only when the drag started and settled on the last index with no SETTLING
			// state in between. Swiping back from index 2 to 1 settles on 1, and a drag on index 2
			// that passed through settling leaves dragEndPage at 2, so neither exits.
			if (this.dragStartPage == guideImages.size() - 1 && this.settledPage == guideImages.size() - 1
					&& this.dragEndPage == -1) {
				startMainActivity( this );
				this.finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removed from the stack before super.onDestroy, mirroring the add in onCreate.
		ActivityStack.getInstance().removeActivity( this );
		super.onDestroy();
	}


	/**
	 * 引导界面的适配器
	 */
	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Always 3, the number of images added in onCreate.
			return guideImages.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its ImageView, so an identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			( (ViewPager)container ).addView( guideImages.get( position ) );
			return guideImages.get( position );
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			( (ViewPager)container ).removeView( (View)object );
		}

	}
}
