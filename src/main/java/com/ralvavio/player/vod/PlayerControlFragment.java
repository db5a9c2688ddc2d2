/*
 * Drives the on-demand control overlay: a seek bar with elapsed and total time, a play/pause
 * button, a back button and a title, all bound from one layout by view injection. A single Handler
 * carries three jobs: the auto-hide of the bars (message 12, re-armed on each touch), a debounced
 * seek after drag gestures (message 4), and a progress poll that copies the player position into
 * the seek bar once per second. Playback commands leave through the command and control
 * singletons, and state changes arrive through the listener callbacks inherited from
 * BasePlayerFragment. Every player query goes through the shared PlayerState instance.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravafen.fvmediaplayer.FvMediaPlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.player.observer.AdManager;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.util.CheckFlagStore;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.HandlerHelper;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.view.PlaybackView;

/**
 * 点播的控制栏
 */
public class PlayerControlFragment extends BasePlayerFragment implements
		View.OnClickListener {

	/**
	 * Receives the back-button tap. It is set through setControlListener, and with none set the
	 * tap does nothing.
	 */
	public interface BackClickListener {
		void onBackClick2();
	}

	/**
	 * Shared state singleton, assigned in onCreateView before any listener is bound, because the
	 * touch and click handlers read it.
	 */
	private PlayerState player;// 播放器状态

	@ViewInject(R.id.alone_big_small_control_bar_Layout)
	private RelativeLayout controlBar;
	@ViewInject(R.id.alone_big_small_playing_Imagebutton)
	private ImageButton playButton;
	@ViewInject(R.id.alone_big_playerBackImageButton)
	private ImageButton backButton;
	@ViewInject(R.id.alone_big_small_SeekBar)
	private SeekBar seekBar;
	@ViewInject(R.id.alone_big_small_CurrentChronometer)
	private Chronometer currentTimeView;
	@ViewInject(R.id.alone_big_small_TotalChronometer)
	private Chronometer totalTimeView;

	@ViewInject(R.id.alone_big_progresssLinearLayout)
	private LinearLayout progressLayout;

	@ViewInject(R.id.alone_big_topRelativeLayout)
	private RelativeLayout topLayout;

	@ViewInject(R.id.container_alone_big)
	private RelativeLayout container;

	// 节目名称
	@ViewInject(R.id.alone_big_titleTextView)
	private TextView titleView;

	private BackClickListener listener;// 按回退按键的监听

	/**
	 * Becomes true right after the bars are hidden, by message 12 or by a container tap, and is
	 * toggled on each container tap while isPlaying is false. True therefore means the bars were
	 * last hidden.
	 */
	private boolean controlsVisible = false; // 控件隐藏状态标志

	/**
	 * Converts the player position from milliseconds to whole seconds, so 65432 ms gives progress
	 * 65, then re-posts itself 1000 ms later. Once the player view is null it stops rescheduling,
	 * so the chain ends by itself.
	 */
	Runnable progressUpdater = new Runnable() {
		public void run() {

			PlaybackView playerView = player.getPlayerView();
			if (playerView != null) {
				int time = playerView.getCurrentPosition() / 1000;
				seekBar.setProgress(time);
				handler.postDelayed(progressUpdater, 1000);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 12 hides the bars and marks them hidden, and code 1 forwards code 3 to the ad
			// observers. Code 4 performs the seek left pending by onDragProgress, turning the seek
			// bar progress in seconds into milliseconds by multiplying by 1000.
			switch (msg.what) {
			case 12:
				hideControls();
				controlsVisible = true;
				break;

			case 1:
				AdManager.getInstance().notifyObservers(3);
				break;

			case 4:
				if (player.getPlayerListener() != null) {
					player.getPlayerListener().seekTo(
							seekBar.getProgress() * 1000);
					// Restarts polling after the seek. onDragProgress removed the runnable before
					// queuing this message, so only one polling chain runs.
					postProgressUpdate();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registers with all observer singletons before this fragment's own views exist.
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.alone_big_player_control,
				container, false);

		// Fills the @ViewInject fields. This must come before the binding calls below, which use
		// those fields.
		ViewUtils.inject(this, view);
		player = PlayerState.getInstance();

		bindTouchListeners(view);
		bindSeekBar(view);// 添加播放栏事件监听
		// Arms the first auto-hide, so the bars disappear after the delay even if nothing is
		// touched.
		resetHideTimer();// 隐藏计时重置
		initExtras();
		return view;

	}

	private void initExtras() {

	}

	@Override
	public void onResume() {
		// Refreshes the title before the superclass resume, so returning to the screen shows the
		// current play URL.
		refreshTitle();
		super.onResume();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void bindTouchListeners(View view) {

		playButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// When the player reports that it cannot pause, the control bar is forced visible.
		if (!player.isCanPause()) {
			showControlBar();
		}

		// 播放栏
		progressLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the progress area restarts the hide countdown, and returning true
				// consumes the event.
				resetHideTimer(); // 重置隐藏计时
				return true;
			}
		});

		topLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				resetHideTimer(); // 重置隐藏计时
				return true;
			}
		});

		container.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Taps toggle the bars only while isPlaying is false. Returning false leaves the
				// event to other handlers in both cases.
				if (!player.isPlaying()) {

					// 播放窗体点击事件
					controlsVisible = !controlsVisible;
					// The flag has just been flipped: true means hide now, and false means show
					// everything and start a fresh hide countdown.
					if (controlsVisible) {
						sendSwitchCommands();// 播放切换命令
						hideControls();

					} else {
						showAllControls();
						resetHideTimer();// 重置隐藏计时
					}
				}

				return false;
			}
		});
	}

	/**
	 * 发送切换指令
	 */
	private void sendSwitchCommands() {
		// Broadcasts -5 and then -6 to every PlayerCommandManager observer; onBackClick sends -5
		// followed by -8 instead.
		PlayerCommandManager.getInstance().notifyObservers(-5);

		PlayerCommandManager.getInstance().notifyObservers(-6);
	}

	/*
	 * 时间轴事件，设置播放时间
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void bindSeekBar(final View container) {

		// Returning false keeps the SeekBar's own drag handling active.
		seekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the released position is below the maximum. With max 3600 and
				// progress 1200 it seeks to 1,200,000 ms, while a drag all the way to 3600 seeks
				// nothing.
				int duration = PlayerControlFragment.this.seekBar.getMax();
				PlayerControlFragment.this.seekBar.setProgress(seekBar
						.getProgress());
				if (duration > seekBar.getProgress()) {
					player.getPlayerListener().seekTo(
							seekBar.getProgress() * 1000);
					// Removing the runnable before posting it again keeps a single polling chain;
					// posting it twice would start two loops, each re-posting every second.
					stopProgressUpdate();
					postProgressUpdate();
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				Log.i("2222", " 未知的进度      ： " + seekBar.getProgress());
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Also fires for programmatic changes, so each poll updates the elapsed-time text
				// too; the progress value is in seconds.
				currentTimeView.setText(DateUtil.formatDuration(progress));
			}
		});

	}

	/**
	 * 
	 * 更新时间 显示拖动播放时间栏
	 */
	private void postProgressUpdate() {
		// Posts the runnable at once; after that it reschedules itself at 1000 ms intervals.
		if (handler != null) {
			handler.post(progressUpdater);
		}
	}

	/**
	 * 
	 * 停止更新播放时间
	 */
	private void stopProgressUpdate() {
		if (handler != null) {
			handler.removeCallbacks(progressUpdater);
		}
	}

	@Override
	public boolean onDragProgress(int delta) {
		// Drags are applied only while isPlaying is false; otherwise a log line is written and
		// nothing moves.
		if (!player.isPlaying()) {
			if (seekBar != null) {
				// SeekBar keeps the new value within 0 to max. For example, progress 100 with
				// delta 5 becomes 105, and one second after the last drag the player seeks to
				// 105,000 ms.
				seekBar.setProgress(seekBar.getProgress() + delta);

				int duration = seekBar.getMax();
				// Reaching the maximum stops polling without seeking. Below it, the seek waits in
				// message 4, so a burst of drags within one second ends in a single seek.
				if (seekBar.getProgress() >= duration) {
					seekBar.setProgress(duration);
					stopProgressUpdate();
				} else {
					stopProgressUpdate();
					// 刷新显示进程
					sendDelayedMessage(4);
				}
			}
		} else {
			Log.i("TGH", "点播的播放器处于锁屏状态");
		}
		// Always returns false, whether or not the drag was applied.
		return false;
	}

	/*
	 * 延时处理进度消息 移除了之前一样的数据
	 */
	private void sendDelayedMessage(int what) {
		// Drops every pending message with the same code before queuing the new one 1000 ms later,
		// so only the last request in a burst is handled.
		while (handler.hasMessages(what)) {
			handler.removeMessages(what);
			Log.i("TGH", "移除重复的消息    deal remove");
		}

		Message msg = new Message();
		msg.what = what;
		handler.sendMessageDelayed(msg, 1000);
	}

	/*
	 * 显示各控件
	 */
	private void showAllControls() {
		// Unlike hideControls, this also shows controlBar and refreshes the title; hideControls
		// leaves controlBar as it is.
		progressLayout.setVisibility(View.VISIBLE);
		controlBar.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
		refreshTitle();
	}

	/*
	 * 隐藏进度栏和top栏
	 */
	private void hideControls() {
		progressLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.GONE);
	}

	public void onBackClick() {
		// Makes the play button and control bar visible, then sends -5 followed by -8 to the
		// command observers.
		playButton.setVisibility(View.VISIBLE);
		controlBar.setVisibility(View.VISIBLE);

		PlayerCommandManager.getInstance().notifyObservers(-5);

		PlayerCommandManager.getInstance().notifyObservers(-8);
	}

	public void showControlBar() {
		controlBar.setVisibility(View.VISIBLE);
	}

	/*
	 * 更新 标题//节目
	 */
	private void refreshTitle() {

		// The play URL is used as the title text; when it is empty, the previous text stays.
		if (!TextUtils.isEmpty(player.getPlayUrl())) {
			titleView.setText(player.getPlayUrl());
		} else {
			Log.i("TGH", "本地播放器的节目名称为空");
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.alone_big_playerBackImageButton:
			if (listener != null) {
				listener.onBackClick2();
			}
			break;

		case R.id.alone_big_small_playing_Imagebutton:
			// Each branch sets the same icon that onPlayerStateChanged uses for that code: state 3
			// gets the play icon and state 2 gets the pause icon.
			if (player.getPlayerListener().isVideoPlaying()) {
				PlayControlManager.getInstance().notifyState(3);
				playButton
						.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
			} else {
				PlayControlManager.getInstance().notifyState(2);
				playButton
						.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
			}
			break;

		default:
			break;
		}

	}

	private void resetHideTimer() {
		// Hands message code 12 and this handler to HandlerHelper; when 12 arrives, the handler
		// hides the bars.
		HandlerHelper.getInstance().replaceDelayedMessage(handler, 12);
	}

	@Override
	public void onPlayStateChanged(int cmdType, boolean showLoading) {
		// Sets the play icon on every state change and ignores both arguments.
		playButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
	}

	@Override
	public void onLoadingEnd() {
		playButton
				.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
	}

	/**
	 * 设置进度栏 初始值
	 */
	@Override
	public void onPlayerPrepared(FvMediaPlayer mp, int type) {
		// The value passed as type becomes both the seek bar maximum and the total time. Progress
		// is kept in seconds, so the checks against max in onStopTrackingTouch and onDragProgress
		// assume the same unit.
		seekBar.setMax(type);
		totalTimeView.setText(DateUtil.formatDuration(type));

		postProgressUpdate();
	}

	@Override
	public void onPlaybackCompleted() {
		stopProgressUpdate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only a change to landscape raises the check flag, and only if it is not set already;
		// portrait changes leave it alone.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			ensureFullScreen();
		}
		super.onConfigurationChanged(newConfig);
	}

	private void ensureFullScreen() {
		if (!CheckFlagStore.getInstance(getActivity()).isNeedCheck()) {
			CheckFlagStore.getInstance(getActivity()).setNeedCheck(true);
		}
	}

	@Override
	public void onPlayInfo(boolean cmdType, int type, Tv tv, Epg epg, VOD vod,
			int nPlayResult) {
		refreshTitle();
	}

	@Override
	public void onVodInfo(boolean cmdType, int type, VOD vod, int error_id) {
		refreshTitle();
	}

	@Override
	public boolean onScreenTouch(MotionEvent event) {

		int action = event.getAction();
		// Masking removes the pointer index bits before comparing. The ACTION_DOWN branch does
		// nothing, and the method returns false.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			break;
		}
		return false;
	}

	/**
	 * 播放器的状态
	 */
	@Override
	public void onPlayerStateChanged(int cmdType) {

		// Code 2 shows the pause icon and starts polling, 3 shows the play icon and stops polling,
		// and 5 stops polling and resets the bar and both times to zero; any other code changes
		// nothing.
		if (cmdType == 2) {
			playButton
					.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
			postProgressUpdate();

		} else if (cmdType == 3) {
			playButton
					.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
			stopProgressUpdate();

		} else if (cmdType == 5) {
			stopProgressUpdate();
			seekBar.setProgress(0);
			currentTimeView.setText("00:00:00");
			totalTimeView.setText("00:00:00");
		}
	}

	@Override
	public void onDestroy() {
		// Clears the progress runnable and any pending messages 12 and 4 before destruction, so
		// none of them touches released views. super then removes the observer registrations.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	public void setControlListener(BackClickListener listener) {
		// Replaces any earlier listener; passing null makes the back button do nothing.
		this.listener = listener;

	}

}
