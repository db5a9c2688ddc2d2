/*
 * Base for fragment activities that adds each instance to ActivityStack on creation, reports page
 * start and end to PageTracker, and shows a full-screen guide image once per page. Each time the
 * window gains focus, showGuide checks a preference flag keyed by getPageName. If the flag is
 * still set, it posts a task that shows the popup after 500 ms and then clears the flag. onPause
 * calls dismissGuide, which cancels a pending task and closes a showing popup.
 */
package com.ralvavio.formwork.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.PreferenceHelper;

public abstract class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Created with the activity, so posted tasks run on that thread's looper.
	 */
	private Handler handler = new Handler();
	private PopupWindow guidePopup;
	private Runnable hideGuideTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			showGuide(this, getPageName());
		}
	}

	@Override
	protected void onPause() {
		PageTracker.onPageEnd(getClass());
		PageTracker.onPause(this);
		super.onPause();
		dismissGuide();
	}

	@Override
	protected void onResume() {
		PageTracker.onPageStart(getClass());
		PageTracker.onResume(this);
		super.onResume();
	}

	// 引导图只显示一次，显示后在偏好设置中记下该页面的 key
	private void showGuide(Context context, final String key) {
		final PreferenceHelper prefs = PreferenceHelper.getInstance(context);
		// A key never stored reads as true, so every page shows its guide the first time.
		if (prefs.getBoolean(key, true)) {
			final ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.guide_live_vod_group_change_intro);
			guidePopup = new PopupWindow(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (guidePopup != null && guidePopup.isShowing()) {
						guidePopup.dismiss();
					}
				}
			});
			hideGuideTask = new Runnable() {
				@Override
				public void run() {
					guidePopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
					// The flag is cleared only once the popup is shown, so a task cancelled by
					// dismissGuide leaves the guide to appear at the next focus gain.
					prefs.putBoolean(key, false);
				}
			};
			this.handler.postDelayed(hideGuideTask, 500);
		}
	}

	public void dismissGuide() {
		if (hideGuideTask != null) {
			handler.removeCallbacks(hideGuideTask);
			hideGuideTask = null;
		}
		if (guidePopup != null) {
			if (guidePopup.isShowing()) {
				guidePopup.dismiss();
			}
		}
	}

	/**
	 * The returned value is the preference key, so pages returning the same value share one flag.
	 */
	public abstract String getPageName();

}
