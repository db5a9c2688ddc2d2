/*
 * Shows and hides the player's loading overlay in response to LoadingManager notifications.
 * Registration is deferred: onCreateView sends message 1 to the handler, which registers the
 * fragment when the looper processes it after the view has been returned, and onDestroy
 * unregisters it. Show requests are ignored while the overlay is already up, and hide requests
 * while it is down. Page start and end are reported to PageTracker on resume and pause.
 */
package com.ralvavio.player.vod;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravafen.fvmediaplayer.FvMediaPlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.player.observer.LoadingListener;
import com.ralvavio.player.observer.LoadingManager;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.view.VideoLoadingUI;

/**
 * 播放器的背景和提示界面(无节目的时候)
 */
public class PlayerLoadingFragment extends Fragment implements LoadingListener {

	@ViewInject(R.id.videoloadingUI)
	// loading界面
	private VideoLoadingUI loadingView;
	private PlayerState player;

	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 carries out the deferred registration with LoadingManager.
			case 1:
				LoadingManager.getInstance().registerObserver(
						PlayerLoadingFragment.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.player_loading, container, false);
		ViewUtils.inject(this, v);
		player = PlayerState.getInstance();
		// Queues the registration instead of doing it here, so it happens on a later pass of the
		// message loop, after the injected views exist.
		handler.sendEmptyMessage(1);

		return v;
	}

	private void hideLoading() {
		if (loadingView != null && loadingView.isLoading()) {
			loadingView.hide();
		}
	}

	private void showLoading(String message, boolean isVertical) {
		// Showing only when the overlay is not already loading keeps a message that is on screen
		// from being replaced.
		if (loadingView != null && !loadingView.isLoading()) {
			loadingView.show(message, isVertical);
		}
	}

	@Override
	public void onPlayStateChanged(int cmdType, boolean showLoading) {
		Log.i("ceshi", "接收到了 内容观察这 的  开始  " + loadingView);
		// The overlay is shown in both cases. showLoading picks the text, a loading label or an
		// empty string, and is also passed on as the isVertical argument.
		if (showLoading) {
			showLoading(" 加 载 中", showLoading);
		} else {
			showLoading("", showLoading);
		}
	}

	private String getTitleText() {
		String epgStartHour = player.getPaddedStartHour();
		String epgStartMinute = player.getPaddedStartMinute();
		String title = player.getPlayUrl();
		// Appends minute and hour only when both are non-empty. For example, hour "08" and minute
		// "05" append " (05/08)" to the play URL.
		if (!TextUtils.isEmpty(epgStartHour) && !TextUtils.isEmpty(epgStartMinute)) {
			title = title + " (" + epgStartMinute + "/" + epgStartHour + ")";
		}
		return title;
	}

	private String getChannelText() {
		PlayerState player = PlayerState.getInstance();
		String name = player.getEpgName();
		String desc = player.getTvName();
		// Joins the EPG name after the TV name with a colon when it is non-empty; otherwise the TV
		// name is returned as it is.
		if (name != null && !TextUtils.isEmpty(name)) {
			desc = desc + ":" + name;
		}
		return desc;
	}

	@Override
	public void onLoadingEnd() {

		Log.i("ceshi", "接收到了 内容观察这 的  结束   " + loadingView);
		hideLoading();
	}

	@Override
	public void onPlayerPrepared(FvMediaPlayer mp, int type) {

	}

	@Override
	public void onPlaybackCompleted() {

	}

	@Override
	public void onPlayerError(FvMediaPlayer fvMediaPlayer, int errorType,
			int extra) {
		// An error also hides the overlay, so it does not stay up over the failure.
		hideLoading();
	}

	@Override
	public void onDestroy() {
		// Matches the deferred registration; without it, LoadingManager would keep calling into
		// the destroyed fragment.
		LoadingManager.getInstance().unregisterObserver(this);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		PageTracker.onPageStart(this.getClass());
	}

	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this.getClass());
	}

}
