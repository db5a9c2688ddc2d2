/*
 * Overlay that switches between a spinning loading view and an image-and-text prompt for failure
 * or empty results, all taken from the inflated loading_data layout. setState maps codes to
 * showLoading, showErrorPrompt, showNoData or hiding the overlay. showLoadingWithBackground and
 * showNoDataLayout swap which inner layout is visible and start or stop the gif. The overlay is
 * its own click listener, but taps reach the TouchRefreshListener only while it is clickable; the
 * loading and no-data paths turn that off.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.zero.tools.debug.Logs;

public class LoadingDate extends RelativeLayout implements View.OnClickListener {

	private View loadingLayout;
	private View noDataLayout;
	private TextView noDataText;
	private ImageView noDataImage;

	private TouchRefreshListener touchRefreshListener;

	private GifView loadingGif;

	private View loadingBackground;
	private AnimationSet rotateAnimationSet;

	public LoadingDate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public LoadingDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadingDate(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Registering the listener also makes the view clickable until a state method calls
		// setClickable.
		setOnClickListener(this);

		rotateAnimationSet = new AnimationSet(true);
		RotateAnimation rotateAnimation = new RotateAnimation(0, 3600,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(5000);
		rotateAnimationSet.addAnimation(rotateAnimation);

		// Inflating with this as root attaches the layout's views to this overlay, so the lookups
		// below search its own children.
		View loadingDateView = View.inflate(context, R.layout.loading_data,
				this);
		loadingLayout = loadingDateView.findViewById(R.id.rl_loading_data);
		loadingGif = (GifView) loadingDateView
				.findViewById(R.id.iv_loading_data);
		noDataImage = (ImageView) loadingDateView.findViewById(R.id.iv_no_data);
		noDataText = (TextView) loadingDateView.findViewById(R.id.tv_no_data);
		noDataLayout = loadingDateView.findViewById(R.id.rl_no_data);
		loadingBackground = loadingDateView
				.findViewById(R.id.iv_loading_background);

	}

	/**
	 * 设置状态显示
	 * 
	 * @param state
	 */
	public void setState(int state) {
		// Any value other than 1 to 4 leaves the current state untouched.
		switch (state) {
		case 1:// 加载中
			showLoading();
			break;
		case 2:// 加载失败
			showErrorPrompt(R.drawable.ic_vod_reload, "加载失败,请点击页面重试",
					true);
			break;
		case 3:// 加载成功
			loadingGif.stop();
			setVisibility(View.GONE);
			break;
		case 4:// 加载成功没有数据
			showNoData("暂无数据");
			break;
		}
	}

	public void showLoading() {
		showLoadingWithBackground(true);
	}

	/** 显示加载页面 */
	public void showLoadingWithBackground(boolean backgroundVisibility) {
		noDataLayout.setVisibility(View.GONE);
		// Only GONE is undone here; an INVISIBLE overlay stays invisible.
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		// Not clickable while loading, so taps do not fire a refresh.
		setClickable(false);
		loadingLayout.setVisibility(View.VISIBLE);
		if (backgroundVisibility) {
			loadingLayout.setBackgroundColor(getResources().getColor(
					R.color.home_page_bac_3f7));
		} else {
			loadingLayout.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}

		loadingGif.play();
		// Raises the overlay above its siblings in the parent so the loading view covers the
		// content.
		bringToFront();
	}

	public void showNoData(String message) {
		// Empty results are not clickable and show no image; a null message keeps the previous
		// text.
		showNoDataLayout(false);
		noDataImage.setVisibility(View.GONE);
		if (message != null) {
			noDataText.setText(message);
		}
	}

	public void showErrorPrompt(int image, String message) {
		showErrorPrompt(image, message, false);
	}

	public void showErrorPrompt(int image, String message, boolean clickable) {
		showNoDataLayout(clickable);
		noDataImage.setVisibility(View.VISIBLE);
		noDataImage.setImageResource(image);
		if (message != null) {
			noDataText.setText(message);
		}
		requestFocus();
	}

	/**
	 * Shared by the empty and error paths: stops the gif and shows the prompt layout in place of
	 * the loading one.
	 */
	private void showNoDataLayout(boolean clickable) {
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
		}
		setClickable(clickable);
		loadingGif.stop();
		loadingLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.VISIBLE);
	}

	public void setOnTouchRefresh(TouchRefreshListener listener) {
		touchRefreshListener = listener;
	}

	@Override
	public void onClick(View v) {
		Logs.i("onClick");
		// Without a registered listener a click only logs.
		if (touchRefreshListener != null) {
			touchRefreshListener.onTouchRefresh();
		}
	}

	public interface TouchRefreshListener {
		public void onTouchRefresh();
	}

}
