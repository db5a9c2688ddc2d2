/*
 * Stand-in for the ConvenientBanner library's ConvenientBanner (not served by any registry here):
 * a page carousel over a ViewPager, with a row of indicator dots, a bottom bar behind them,
 * timed turning to the next page (back to the first after the last) and item clicks.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner extends RelativeLayout {
	public enum PageIndicatorAlign {
		ALIGN_PARENT_RIGHT
	}

	private final Pager pager;
	private final View bottomBar;
	private final LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ImageView> dots = new ArrayList<ImageView>();
	private List<?> data = new ArrayList<Object>();
	private int[] indicatorIds;
	private int indicatorSpacing;
	private long turningInterval;
	private boolean turning;
	private OnItemClickListener onItemClickListener;
	private ViewPager.OnPageChangeListener onPageChangeListener;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			int count = data.size();
			if (turning && count > 1) {
				int next = (pager.getCurrentItem() + 1) % count;
				// From the last page this jumps to the first without animation, where the
				// library's looping pager scrolls on to it.
				pager.setCurrentItem(next, next != 0);
				handler.postDelayed(this, turningInterval);
			}
		}
	};

	public ConvenientBanner(Context context) {
		this(context, null);
	}

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A plain ViewPager, so swipes stop at either end; the library's default looping pager
		// lets them wrap from the last page to the first.
		pager = new Pager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bottomBar = new View(context);
		bottomBar.setVisibility(GONE);
		LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		barParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(bottomBar, barParams);
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
		indicatorParams.addRule(CENTER_HORIZONTAL);
		addView(indicator, indicatorParams);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
				if (onPageChangeListener != null)
					onPageChangeListener.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (onPageChangeListener != null)
					onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onPageChangeListener != null)
					onPageChangeListener.onPageScrollStateChanged(state);
			}
		});
	}

	/** Shows one page per item of data, each made by a Holder from the creator. */
	public ConvenientBanner setPages(final CBViewHolderCreator creator, final List<?> data) {
		this.data = data;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				Holder holder = (Holder) creator.createHolder();
				View view = holder.createView(getContext());
				holder.UpdateUI(getContext(), position, data.get(position));
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null)
							onItemClickListener.onItemClick(position);
					}
				});
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		buildDots();
		return this;
	}

	/** Dots for the pages: ids[0] for the others, ids[1] for the shown one, spacing px apart. */
	public ConvenientBanner setPageIndicator(int[] ids, int spacing) {
		indicatorIds = ids;
		indicatorSpacing = spacing;
		buildDots();
		return this;
	}

	public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
		LayoutParams params = (LayoutParams) indicator.getLayoutParams();
		// The align is never read: this stub's enum has only ALIGN_PARENT_RIGHT, while the
		// library's also offers left and centre and applies the one given.
		params.addRule(CENTER_HORIZONTAL, 0);
		params.addRule(ALIGN_PARENT_RIGHT);
		indicator.setLayoutParams(params);
		return this;
	}

	public ConvenientBanner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		onPageChangeListener = listener;
		return this;
	}

	public ConvenientBanner setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
		return this;
	}

	/** Moves to the next page every interval milliseconds until stopTurning. */
	public ConvenientBanner startTurning(long interval) {
		stopTurning();
		turningInterval = interval;
		turning = true;
		// Touches never pause turning here; the library stops turning on touch down and restarts
		// it when the touch ends.
		handler.postDelayed(turn, interval);
		return this;
	}

	public void stopTurning() {
		turning = false;
		handler.removeCallbacks(turn);
	}

	/** Whether a swipe may change the page. */
	public void setManualPageable(boolean manualPageable) {
		pager.pageable = manualPageable;
	}

	public void setBottomBarVisible(int visibility) {
		bottomBar.setVisibility(visibility);
	}

	public void setBottomBarImg(int resId) {
		bottomBar.setBackgroundResource(resId);
	}

	public void setBottomBarLayoutParams(RelativeLayout.LayoutParams params) {
		bottomBar.setLayoutParams(params);
	}

	public void setTurningPointLayoutParams(RelativeLayout.LayoutParams params) {
		indicator.setLayoutParams(params);
	}

	private void buildDots() {
		indicator.removeAllViews();
		dots.clear();
		if (indicatorIds == null)
			return;
		for (int i = 0; i < data.size(); i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(indicatorSpacing, 0, indicatorSpacing, 0);
			indicator.addView(dot, params);
			dots.add(dot);
		}
		selectDot(pager.getCurrentItem());
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.size(); i++)
			dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
	}

	/** A ViewPager that ignores swipes while it is not pageable. */
	private static class Pager extends ViewPager {
		boolean pageable = true;

		Pager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			return pageable && super.onInterceptTouchEvent(event);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return pageable && super.onTouchEvent(event);
		}
	}
}
