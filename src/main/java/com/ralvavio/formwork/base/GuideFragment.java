/*
 * Base fragment that reports page start and end to PageTracker and can show the same one-time
 * guide popup as BaseFragmentActivity, centred over the host activity's window. Here showGuide is
 * public and never called by the class itself, and onPause does not dismiss the guide, leaving
 * both showGuide and dismissGuide to the owner or a subclass.
 */
package com.ralvavio.formwork.base;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.utils.PreferenceHelper;

public class GuideFragment extends Fragment {

	private Handler handler = new Handler();
	private PopupWindow guidePopup;
	private Runnable hideGuideTask;

	// 引导图只显示一次，显示后在偏好设置中记下该页面的 key
	public void showGuide(Context context, final String key) {
		final PreferenceHelper prefs = PreferenceHelper.getInstance(context);
		// A stored false for this key skips the guide; otherwise it is built and scheduled 500 ms
		// later.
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
					// The host activity is looked up when the task runs, not when showGuide was
					// called.
					guidePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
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

	@Override
	public void onResume() {
		PageTracker.onPageStart(this.getClass());
		super.onResume();
	}

	@Override
	public void onPause() {
		PageTracker.onPageEnd(this.getClass());
		super.onPause();
	}
}
