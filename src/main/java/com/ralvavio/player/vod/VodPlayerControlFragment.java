/*
 * Drives the on-screen controls of a video-on-demand player. It inflates the control layout and
 * wires clicks, touches and two seek bars, turning them into seek, pause, next-item, definition,
 * casting and share actions sent to shared singletons such as PlayerState, PlayControlManager and
 * PlayerCommandManager. Player callbacks for prepared, loading end, completion, state changes and
 * ad state update the buttons, bars and time labels. A main-thread Handler runs all timed work:
 * auto-hide, the clock, a once-a-second progress poll, debounced drag seeks and periodic
 * break-point saving. Two java.util.Timer instances only post messages to that Handler, and flags
 * held in PlayerState decide whether the small, big, ad or locked layout is shown.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravafen.fvmediaplayer.FvMediaPlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.adplug.listener.ActuateAdObservable;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodSeriesList;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.player.observer.AdCommandManager;
import com.ralvavio.player.observer.AdManager;
import com.ralvavio.player.observer.ChannelListener;
import com.ralvavio.player.observer.EpgListener;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.PlayStateController;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.observer.PlayerControl;
import com.ralvavio.player.observer.PlaybackNotifier;
import com.ralvavio.player.definition.DefinitionManager;
import com.ralvavio.player.model.BitrateItem;
import com.ralvavio.player.util.CastSender;
import com.ralvavio.player.util.CheckFlagStore;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.EpgDayScheduler;
import com.ralvavio.player.util.HandlerHelper;
import com.ralvavio.player.util.PlayAuthManager;
import com.ralvavio.player.util.PlaybackActionCollector;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ShareHelper;
import com.ralvavio.player.view.PlaybackView;
import com.ralvavio.utils.CountdownTimer2;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.utils.VodCollectionCache;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Controller fragment for on-demand playback. The host registers a FullscreenListener, and the
 * player side calls the overridden BasePlayerFragment callbacks, which keep the seek bars, time
 * labels and buttons in step with playback.
 */
public class VodPlayerControlFragment extends BasePlayerFragment implements View.OnClickListener {

    /**
     * Callback to the host for leaving the player and for switching between the small and
     * full-screen layouts; it is used only after setFullscreenListener has been given a non-null
     * listener.
     */
    public interface FullscreenListener {

        /**
         * Called from handleBackButton when back should leave the player rather than just drop out
         * of full screen.
         */
        void onBackClicked();

        /**
         * Receives true when toggleFullscreen enters full screen, and false when toggleFullscreen
         * or handleBackButton returns to the small layout.
         */
        void onFullscreenChanged(boolean isFullscreen);
    }

    // region Views

    // 播放器总布局
    @ViewInject(R.id.container_vod) private RelativeLayout containerLayout;
    // 标题布局
    @ViewInject(R.id.vod_topRelativeLayout) private RelativeLayout topLayout;

    @ViewInject(R.id.vod_titleTextView) private TextView titleView;
    @ViewInject(R.id.vod_more_collect_imageview) private ImageView collectButton;
    @ViewInject(R.id.vod_more_share_imageview) private ImageView shareButton;

    /**
     * Casting buttons; updateInteractionButtons shows all three when playerState.getTitle() is
     * non-empty, and hideAllControls and onBackClick hide them.
     */
    @ViewInject(R.id.interaction_right_tuiping) private ImageView tuipingButton;
    @ViewInject(R.id.interaction_right_yaokong) private ImageView yaokongButton;
    @ViewInject(R.id.interaction_right_laping) private ImageView lapingButton;

    // 小进度条在下的布局
    @ViewInject(R.id.vod_small_control_bar_Layout)
    private LinearLayout smallControlBar;
    @ViewInject(R.id.vod_small_playing_Imagebutton)
    private ImageButton smallPlayButton;
    /**
     * Small-layout seek bar in seconds, like bigSeekBar; its listener copies every progress change
     * onto bigSeekBar, so the two bars stay equal.
     */
    @ViewInject(R.id.vod_small_SeekBar) private SeekBar smallSeekBar;
    @ViewInject(R.id.vod_small_CurrentChronometer)
    private Chronometer smallCurrentTimeView;
    @ViewInject(R.id.vod_small_TotalChronometer)
    private Chronometer smallTotalTimeView;
    @ViewInject(R.id.vod_big_FullscreenImageButton)
    private ImageButton bigFullscreenButton;

    // 进度条拖拽时的布局
    @ViewInject(R.id.player_ff_or_back_relativelayout)
    private LinearLayout fastForwardLayout;
    /**
     * Its background flips between the forward and backward arrow drawables in
     * updateFastForwardIcon.
     */
    @ViewInject(R.id.player_ff_or_back_add_textview) private TextView fastForwardArrow;
    @ViewInject(R.id.player_ff_or_back_time_textview) private TextView fastForwardTimeView;
    @ViewInject(R.id.player_ff_or_back_all_time_textview) private TextView fastForwardTotalView;

    @ViewInject(R.id.vod_interaction) private TextView interactionButton;
    @ViewInject(R.id.vod_timenow) private TextView timeNowView;
    @ViewInject(R.id.vod_selchannel) private TextView channelButton;
    /**
     * Shows the name of the selected definition, written by styleDefinitionItems; tapping it opens
     * or closes videoTypeLayout through toggleDefinitionMenu.
     */
    @ViewInject(R.id.vod_definitionImageButton) private TextView definitionButton;
    /**
     * The four definition rows: this one (super), high, standard and fluent. toggleDefinitionMenu
     * shows as many as DefinitionManager returns entries, dropping the higher ones first.
     */
    @ViewInject(R.id.vod_hdmi_textview) private TextView hdmiModeView;
    @ViewInject(R.id.vod_hdv_modes_textview) private TextView hdvModeView;
    @ViewInject(R.id.vod_sd_modes_textview) private TextView sdModeView;
    @ViewInject(R.id.vod_fluent_modes_textview) private TextView fluentModeView;
    @ViewInject(R.id.vod_video_type_relativelayout)
    private RelativeLayout videoTypeLayout;
    @ViewInject(R.id.vod_playerBackImageButton_ad)
    private ImageButton adBackButton;
    @ViewInject(R.id.vod_big_FullscreenImageButton_ad)
    private ImageButton adFullscreenButton;
    @ViewInject(R.id.vod_big_playing_ImageButton)
    private ImageButton bigPlayButton;
    @ViewInject(R.id.vod_playerBackImageButton)
    private ImageButton backButton;
    @ViewInject(R.id.vod_small_control_bar_Layout_ad)
    private RelativeLayout adSmallControlBar;
    @ViewInject(R.id.vod_big_control_bar_Layout_ad)
    private RelativeLayout adBigControlBar;
    @ViewInject(R.id.vod_small_volume_ad) private ImageButton adSmallVolumeButton;
    @ViewInject(R.id.vod_big_volume_ad) private ImageButton adBigVolumeButton;
    @ViewInject(R.id.vod_small_ad_details) private TextView adSmallDetailsView;
    @ViewInject(R.id.vod_big_ad_details) private TextView adBigDetailsView;
    @ViewInject(R.id.container_vod_ad_relativeLayout)
    private RelativeLayout adContainer;
    /**
     * Lock button; its drawable tells whether playerState.isPlaying() is set, since
     * toggleLockScreen flips that flag.
     */
    @ViewInject(R.id.vod_big_lock) private ImageView lockButton;
    /**
     * Remaining pay-time text from updatePayCountdown; it is shown only in the small layout and
     * only while payCountdownActive is true.
     */
    @ViewInject(R.id.vod_surplus_pay_time) private TextView payTimeView;
    @ViewInject(R.id.vod_bigTotalChronometer)
    private Chronometer bigTotalTimeView;
    @ViewInject(R.id.vod_bigCurrentChronometer)
    private Chronometer bigCurrentTimeView;
    /**
     * Full-screen seek bar; its unit is seconds and its max comes from the videoDuration argument
     * of onPlayerPrepared.
     */
    @ViewInject(R.id.vod_bigSeekBar) private SeekBar bigSeekBar;
    @ViewInject(R.id.vod_progresssLinearLayout)
    private LinearLayout progressLayout;
    /**
     * Gesture hint overlay; showLandscapeGuide and showAdGuide show it once, guarded by
     * CheckFlagStore's needCheck flag, and toggleControls hides it on any tap.
     */
    @ViewInject(R.id.gesture_guide_frameLayout)
    private FrameLayout gestureGuideLayout;
    @ViewInject(R.id.vod_progresssLinearLayout_ad)
    private LinearLayout adProgressLayout;
    @ViewInject(R.id.vod_bigtop_control_bar_Layout)
    private LinearLayout bigTopControlBar;
    /**
     * Next-item button; updateNextButton switches its drawable and clickability depending on
     * whether a next item exists.
     */
    @ViewInject(R.id.vod_next_playing_Imagebutton)
    private ImageButton nextButton;


    // endregion

    // region State & Data

    private boolean fullscreen = false;
    /**
     * True marks the controls as hidden. The HIDE_CONTROLS message sets it after hiding, and
     * toggleControls hides when its flip yields true and shows when it yields false.
     */
    private boolean controlsShown = false;
    /**
     * Set by shareVod before the share sheet opens. onShareReturn reads it in onResume to resume
     * playback, and the SHARE_REQUEST message clears it.
     */
    private boolean shareRequested = false;
    /**
     * Toggled by the interaction button; toggleInteraction puts it back to false right after
     * sending command 8.
     */
    private boolean interactionShown = false;
    /**
     * True while a pay deadline lies in the future. It decides whether payTimeView is shown in the
     * small layout.
     */
    private boolean payCountdownActive = false;

    /**
     * Shared singleton state read by almost every method here; it is fetched in onCreateView
     * before any listener or timer can use it.
     */
    private PlayerState playerState;
    private SimpleDateFormat timeFormat;
    /**
     * Countdown for the pay deadline. It is started in onVodInfo and stopped in onVodInfo, onStop
     * and onDestroy, and its listener is set once in initPayCountdown.
     */
    private CountdownTimer2 payCountdown;
    private FullscreenListener fullscreenListener;
    private AudioManager audioManager;

    private String shareTitle;
    private String shareImageUrl;
    /**
     * Deadline string of the current item, kept so each countdown tick can recompute the remaining
     * time; an empty string makes onTick skip the update.
     */
    private String deadline = "";

    /**
     * Milliseconds between progress polls, so the bars move once a second while the poll chain
     * runs.
     */
    private static final int DRAG_UPDATE_INTERVAL = 1000;

    // 拖拽进度条时显示快进或快退的布局的左右滑动
    private int dragStartProgress = 0;
    /**
     * True until the first drag step of a gesture records dragStartProgress; seekToDragPosition
     * sets it back to true once the debounced seek has run.
     */
    private boolean firstDragPending = true;
    /**
     * The definition entry picked by one of the select methods; applyDefinition sends its URL to
     * PlaybackNotifier.
     */
    private BitrateItem currentDefinition = null;
    // 清晰度
    private List<BitrateItem> definitionList = null;
    // 清晰度的索引
    private int definitionIndex = 3;

    /**
     * Item length in whole seconds, from mp.getDuration() / 1000 in onPlayerPrepared; it is 0
     * before the first prepare and after playNext clears it.
     */
    private int totalDuration = 0;
    /**
     * Last polled position in seconds. It feeds break-point saves, and stopPlayTimer resets it to
     * 0 when a save timer exists.
     */
    private int playPosition = 0;

    /**
     * Handler message codes; each value must be distinct because removeMessages and
     * scheduleMessage match on them to drop pending work.
     */
    private static final int HIDE_CONTROLS = 12;
    private static final int UPDATE_TIME = 2;
    private static final int SHARE_REQUEST = 1;
    private static final int SAVE_PLAY_HISTORY = 3;
    private static final int DRAG_SEEK = 4;
    private static final int PLAY_NEXT_DELAY = 5;
    private static final int UPDATE_DRAG_PROGRESS = 7;

    // endregion

    // region Handler

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        // The Handler uses the no-argument constructor, so it is bound to the looper of the thread
        // that constructs the fragment. Timer tasks only post codes here and never touch views
        // from their own thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // 隐藏控制器
            case HIDE_CONTROLS:
                hideAllControls();
                // Marks the controls as hidden so the next tap in toggleControls flips the flag to
                // false and shows them again.
                controlsShown = true;
                break;
            // 更新当前时间
            case UPDATE_TIME:
                updateClock();
                break;
            // 分享后回到播放
            case SHARE_REQUEST:
                // Handles the return from sharing and the unlock in toggleLockScreen: it notifies
                // AdManager with 3 and restores the big controls.
                AdManager.getInstance().notifyObservers(3);
                showBigControls();
                shareRequested = false;
                break;
            // 拖动后跳转到指定时间
            case DRAG_SEEK:
                seekToDragPosition();
                break;
            // 存储点播的类型、id、断点、时间
            case SAVE_PLAY_HISTORY:
                savePlayHistory();
                break;
            // 拖到末尾后播放下一个
            case PLAY_NEXT_DELAY:
                // A drag past the end stops the progress poll before switching items, so a stale
                // poll cannot move the bars of the next item.
                VodPlayerControlFragment.this.removeMessages(UPDATE_DRAG_PROGRESS);
                playNext("2");
                Log.i("6666", "getNextVod   4");
                break;
            // 定时更新滚动条进度
            case UPDATE_DRAG_PROGRESS:
                updateProgressFromPlayer();
                break;
            }
        }
    };

    // region 定时上传断点

    private Timer progressTimer = null;
    /**
     * Clock timer started in onCreateView and cancelled only in onDestroyView.
     */
    private Timer clockTimer = null;
    /**
     * Server time at which togglePlay paused playback; togglePlay reads it again on resume.
     */
    private long pauseStartMillis = 0;
    /**
     * Sum of the pauses that togglePlay measured, reset in onPlayerPrepared and passed to
     * PlaybackActionCollector.endVod in onVodInfo and onStop.
     */
    private long accumulatedPlayMillis = 0;

    // endregion

    // endregion

    // region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: views are injected before listeners are wired, because every
        // @ViewInject field is null until ViewUtils.inject runs.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.vod_player_control, container, false);
        // Fills every @ViewInject field from the inflated view; any field whose id is not in
        // vod_player_control stays null.
        ViewUtils.inject(this, view);
        playerState = PlayerState.getInstance();
        initListeners();
        initSeekBars();
        startProgressTimer();
        postHideControls();
        initPayCountdown();
        // Seek bars and play buttons stay disabled until onPlayerPrepared or onLoadingEnd enables
        // them, so nothing can seek before a duration is known.
        disableControls();
        unregisterObservers();
        Log.i("6666","点播控制器   ："+  "************");
        // Seeds definitionIndex from playerState.getStartOffset(), the same rate value that
        // highlightCurrentDefinition maps to a row.
        loadDefinitionIndex();
        // The audio manager is set last. showAdLayout checks it for null, but muteAd, unmuteAd and
        // onKeyEvent use it directly.
        initAudioManager();
        return view;
    }

    private void unregisterObservers() {
    }

    @Override
    public void onResume() {
        // checkLoginState runs first so that a return from login restarts or resumes playback
        // before the title, collect state and definition highlight are refreshed.
        checkLoginState();
        updateTitle();
        onShareReturn();
        updateCollectButton();
        highlightCurrentDefinition();
        super.onResume();
        PageTracker.onPageStart(getClass());
    }

    private void onShareReturn() {
        // Only a return from the share sheet started in shareVod resumes playback with state 2 and
        // restores the big controls through SHARE_REQUEST.
        if (shareRequested) {
            PlayControlManager.getInstance().notifyState(2);
            handler.sendEmptyMessage(SHARE_REQUEST);
        }
    }

    private void checkLoginState() {
        // 判断是否从登录页面返回过来的
        if (playerState.isReminder()) {
            // After a login, a scheduled item is re-authorised. Otherwise the player is told state
            // 9 when getResumeProgress() is 1 and state 7 in any other case.
            if (playerState.isScheduled()) {
                PlayAuthManager.getInstance(getActivity()).authVodAfterLogin();
            } else {
                if (playerState.getResumeProgress() == 1) {
                    PlayControlManager.getInstance().notifyState(9);
                }else {
                    PlayControlManager.getInstance().notifyState(7);
                }
            }
            // Both flags are cleared so the next onResume does not repeat the login handling.
            playerState.setScheduled(false);
            playerState.setReminder(false);
        }else {
            Log.i("6666", "点播 onResume 中的管理登陆状态的方法");
        }
    }

    // endregion

    // region Listeners & Init

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        setClickListeners();
        initScreenMode();

        // Touches on the progress and title areas are consumed (true is returned), so they do not
        // reach containerLayout; they only pause or restart the auto-hide.
        progressLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return true;
            }
        });

        topLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouch(event);
                return true;
            }
        });

        // 点击控制器空白处
        containerLayout.setOnTouchListener(new View.OnTouchListener() {

            // Returning false lets the touch continue to other handlers; each touch event of a
            // gesture, including down and up, toggles the controls here.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                refreshNothing();
                updateNextButton();
                toggleControls();
                return false;
            }
        });
    }

    private void setClickListeners() {
        // 标题
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // 小标题
        channelButton.setOnClickListener(this);
        smallPlayButton.setOnClickListener(this);
        bigFullscreenButton.setOnClickListener(this);

        // 大标题
        bigPlayButton.setOnClickListener(this);
        interactionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);

        // 清晰度
        definitionButton.setOnClickListener(this);
        tuipingButton.setOnClickListener(this);
        yaokongButton.setOnClickListener(this);
        lapingButton.setOnClickListener(this);

        // 清晰度里面的选择
        hdvModeView.setOnClickListener(this);
        sdModeView.setOnClickListener(this);
        hdmiModeView.setOnClickListener(this);
        fluentModeView.setOnClickListener(this);

        // 点播广告
        adBackButton.setOnClickListener(this);
        adFullscreenButton.setOnClickListener(this);
        adSmallVolumeButton.setOnClickListener(this);
        adBigVolumeButton.setOnClickListener(this);
        adSmallDetailsView.setOnClickListener(this);
        adBigDetailsView.setOnClickListener(this);
    }

    private void initScreenMode() {
        // 判断是否是小播的播放模式
        if (playerState.isCanPause()) {
            Logs.i("isBigOrSmallPlay: is small screen");
        } else {
            showBigControls();
        }
    }

    /**
     * ACTION_DOWN cancels the pending auto-hide so the controls stay up while a finger is down;
     * ACTION_UP posts a fresh one. Other actions change nothing.
     */
    private void handleTouch(MotionEvent ev) {
        if (MotionEvent.ACTION_UP == ev.getAction()) {
            postHideControls();
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            cancelHideControls();
        }
    }

    /**
     * Three cases: with the lock flag (playerState.isPlaying()) set, only the lock button is
     * toggled; with playerState.isFavorite() set, the ad layout is shown instead; otherwise the
     * controls flip between shown and hidden.
     */
    private void toggleControls() {
        gestureGuideLayout.setVisibility(View.GONE);
        if (!playerState.isPlaying()) {
            // 判断是否开启了广告功能
            if (!playerState.isFavorite()) {
                // Worked flip: from false the flag becomes true, and the controls are hidden with
                // commands -5 and -6 sent; from true it becomes false, and the controls are shown
                // and the auto-hide is posted.
                controlsShown = !controlsShown;
                if (controlsShown) {
                    sendControlCommands();
                    hideAllControls();
                } else {
                    showControls();
                    postHideControls();
                }
            } else {
                showAdLayout();
                Logs.i("开启了广告功能，控制器不能显示");
            }
        } else {
            toggleLock();
        }
    }

    /**
     * Commands -5 and -6 go to PlayerCommandManager observers whenever the controls are hidden by
     * a tap.
     */
    private void sendControlCommands() {
        PlayerCommandManager.getInstance().notifyObservers(-5);
        PlayerCommandManager.getInstance().notifyObservers(-6);
    }

    /**
     * While locked, a tap hides a visible lock button. Otherwise the button is shown only when
     * isPlayerActive() is true, and the auto-hide is posted again.
     */
    private void toggleLock() {
        if (lockButton.getVisibility() == View.VISIBLE) {
            lockButton.setVisibility(View.GONE);
        } else {
            if (!isPlayerActive()) {
                lockButton.setVisibility(View.GONE);
            } else {
                lockButton.setVisibility(View.VISIBLE);
            }
            postHideControls();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSeekBars() {
        // Big bar listener. Progress is in seconds, and every change, whether from the user, the
        // poll or the small bar, updates the time text, the near-end prompt, the end check and the
        // arrow icon.
        bigSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                postHideControls();
                if (bigSeekBar != null) {
                    // Writes the released progress back to the same bar before seeking; this also
                    // fires onProgressChanged again with the same value.
                    bigSeekBar.setProgress(seekBar.getProgress());
                    seekToProgress(seekBar);
                    fastForwardLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelHideControls();
                fastForwardLayout.setVisibility(View.GONE);
                // Remembers where the drag began, so updateFastForwardIcon can compare later
                // progress with it and pick the arrow.
                dragStartProgress = seekBar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // 根据进度条拖动的百分比显示当前时长和总时长
                updateTimeText(progress);
                int totalVodTime = totalDuration;
                // Reads the duration into a local so both checks use the same value, even if
                // playNext clears the field during this callback.
                checkNextEpisodePrompt(totalVodTime, progress);
                handleSeekProgress(totalVodTime, progress);
                updateFastForwardIcon(progress, dragStartProgress);
            }
        });
        // Small bar listener; it mirrors its progress onto bigSeekBar, which runs the big bar's
        // listener as well.
        smallSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both bars are set to the released value first, so the big bar's end check and
                // text match the seek that follows.
                if (bigSeekBar != null && smallSeekBar != null) {
                    postHideControls();
                    bigSeekBar.setProgress(seekBar.getProgress());
                    smallSeekBar.setProgress(seekBar.getProgress());
                    seekSmallBar(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelHideControls();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (bigSeekBar != null) {
                    smallCurrentTimeView.setText(DateUtil.formatDuration(progress));
                    // Setting the big bar here fires the big bar's listener too, so
                    // handleSeekProgress runs twice for a single small-bar change.
                    bigSeekBar.setProgress(progress);
                    int totalVodTime = totalDuration;
                    handleSeekProgress(totalVodTime, progress);
                }
            }
        });
    }

    /**
     * Seeks when the released progress is below totalDuration, converting seconds to milliseconds;
     * at or past the end it disables the controls and moves to the next item. Because the test is
     * on totalDuration, a value of 0 sends any release to playNext.
     */
    private void seekToProgress(SeekBar seekBar) {
        if (totalDuration > seekBar.getProgress()) {
            OnlinePlayerFragment player = playerState.getPlayerListener();
            if (player != null) {
                // Example: progress 125 seconds gives seekTo(125000).
                player.seekTo(seekBar.getProgress() * 1000);
            }
            // Pending poll messages are dropped before the immediate one is sent, so the next poll
            // reads the new position rather than a queued update from before the seek.
            removeMessages(UPDATE_DRAG_PROGRESS);
            sendProgressUpdate();
        } else {
            disableControls();
            playNext("2");
            Log.i("6666", "getNextVod   1");
        }
    }

    private void updateTimeText(int progress) {
        String timeString = DateUtil.formatDuration(progress);
        bigCurrentTimeView.setText(timeString);
        fastForwardTimeView.setText(timeString);
    }

    /**
     * Prompts only when exactly 10 seconds remain, e.g. total 3600 and progress 3590; bar steps
     * that skip over that value show no prompt.
     */
    private void checkNextEpisodePrompt(int totalVodTime, int progress) {
        if (totalVodTime - progress == 10) {
            VOD currentVod = playerState.getCurrentVod();
            if (currentVod != null) {
                if (currentVod.getType() == 0) {
                    showToast("即将播放下一节目");
                } else if (currentVod.getType() == 9) {
                    if (!"综艺".equals(currentVod.getRootCategory())) {
                        List<VodSeriesList> vodSeriesList = currentVod
                                .getSeriesList();
                        int position = playerState.getVodPosition();
                        // Series example with 10 entries: at position 7, 8 < 9 gives "next
                        // episode"; at position 8 the next index 9 equals 9 and gives "last
                        // episode"; at position 9 the index becomes 10 and only a log is written.
                        if (position + 1 < vodSeriesList.size() - 1) {
                            showToast("即将播放下一集");
                        } else {
                            position += 1;
                            if (position == vodSeriesList.size() - 1) {
                                showToast("即将播放最后一集");
                            } else {
                                Log.i("TGH", "开始播放推荐的第一个节目");
                            }
                        }
                    }
                } else {
                    Log.i("TGH", "点播节目没有对应的节目类型");
                }
            } else {
                Log.i("TGH", "点播数据对象为空");
            }
        }
    }

    private void handleSeekProgress(int totalVodTime, int progress) {
        // Reaching the end on either bar records completion immediately; totalDuration 0, as after
        // playNext, makes every progress value count as the end but records nothing.
        if (totalVodTime <= progress) {
            removeMessages(UPDATE_DRAG_PROGRESS);
            if (totalVodTime > 0) {
                saveCompletedPlayback();
            }
            PlayerCommandManager.getInstance().notifyObservers(-5);
        } else {
            // Any progress short of the end re-enables the seek bars and play buttons, which
            // disableControls or playNext may have turned off.
            enableControls();
        }
    }

    /**
     * Used both for bar drags, comparing progress with the drag start, and for screen drags,
     * comparing the direction with 0; equal values choose the backward arrow.
     */
    private void updateFastForwardIcon(int progress, int start) {
        if (progress > start) {
            fastForwardArrow.setBackgroundResource(R.drawable.ic_player_fast_forward);
        } else {
            fastForwardArrow.setBackgroundResource(R.drawable.ic_player_fast_backward);
        }
    }

    private void seekSmallBar(SeekBar seekBar) {
        if (smallSeekBar != null) {
            // Unlike the big bar, the end test here compares with the small bar's max (the
            // prepared videoDuration) rather than totalDuration.
            if (smallSeekBar.getMax() > seekBar.getProgress()) {
                OnlinePlayerFragment player = playerState.getPlayerListener();
                if (player != null) {
                    player.seekTo(seekBar.getProgress() * 1000);
                }
                removeMessages(UPDATE_DRAG_PROGRESS);
                sendProgressUpdate();
            } else {
                playNext("2");
                Log.i("6666", "getNextVod   2");
            }
        }
    }
    // region Control State

    private void disableControls() {
        // Both bars are tested for null as a guard that the views have been injected; the play
        // buttons are then assumed to be injected as well.
        if (bigSeekBar != null && smallSeekBar != null) {
            bigSeekBar.setEnabled(false);
            smallSeekBar.setEnabled(false);
            bigPlayButton.setEnabled(false);
            smallPlayButton.setEnabled(false);
        }
    }

    private void enableControls() {
        if (bigSeekBar != null && smallSeekBar != null) {
            bigSeekBar.setEnabled(true);
            smallSeekBar.setEnabled(true);
            bigPlayButton.setEnabled(true);
            smallPlayButton.setEnabled(true);
        }
    }

    // endregion

    // endregion

    // region Progress

    private void sendProgressUpdate() {
        // Starts or nudges the self-repeating poll at once; updateProgressFromPlayer then reposts
        // it every DRAG_UPDATE_INTERVAL.
        if (handler != null) {
            handler.sendEmptyMessage(UPDATE_DRAG_PROGRESS);
        }
    }

    private void removeMessages(int flag) {
        if (handler != null) {
            // The loop repeats until no message with this code is left in the queue.
            while (handler.hasMessages(flag)) {
                handler.removeMessages(flag);
            }
        }
    }

    /**
     * One poll step: it reads the player view position in milliseconds, sets both bars to whole
     * seconds, stores the position and schedules the next step. The chain ends when the view or
     * bars are null, or when a caller removes UPDATE_DRAG_PROGRESS.
     */
    private void updateProgressFromPlayer() {
        PlaybackView view = playerState.getPlayerView();
        if (view != null && bigSeekBar != null
                && smallSeekBar != null) {
            // Example: 83500 ms becomes 83 seconds, because integer division drops the remainder.
            int position = view.getCurrentPosition() / 1000;
            bigSeekBar.setProgress(position);
            smallSeekBar.setProgress(position);
            playPosition = position;

            savePlayPosition();
            Message message = new Message();
            message.what = UPDATE_DRAG_PROGRESS;
            // A new Message object is used for each repost, since a message cannot be queued
            // twice.
            handler.sendMessageDelayed(message, DRAG_UPDATE_INTERVAL);
        }
    }

    private void savePlayPosition() {
        OnlinePlayerFragment player = playerState.getPlayerListener();
        // Only positions of 10 seconds or more are handed to the player as the last break point,
        // so a restart in the first seconds does not overwrite it.
        if (player != null && playPosition >= 10) {
            player.setLastBreakPoint(playPosition);
        }
    }

    // endregion

    // region Drag

    /**
     * 拖拽时的动画效果
     */
    @Override
    public boolean onDragProgress(int direction) {
        // Screen-drag callback: the direction is added to the big bar progress, which then goes
        // through the same debounced seek or end handling; false is returned so the event is not
        // treated as consumed here.
        Logs.i("走了点播拖拽屏幕时的回调方法了   " + direction);
        updateFastForwardLayout();
        handleTouchSeek(direction);
        // Compared with 0 here: a positive direction shows the forward arrow, while zero or
        // negative shows the backward one.
        updateFastForwardIcon(direction, 0);
        return false;
    }

    private void updateFastForwardLayout() {
        // The fast-forward overlay is hidden while the lock flag is set and shown otherwise.
        if (playerState.isPlaying()) {
            fastForwardLayout.setVisibility(View.GONE);
        } else {
            // 控制点播快进的动画（根据向前或向后拖拽显示图标动画）
            fastForwardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With the lock flag set the drag only logs. Otherwise the bar is moved by direction and
     * updateSeekLimit decides between a delayed seek and a move to the next item.
     */
    private void handleTouchSeek(int direction) {
        if (!playerState.isPlaying()) {
            if (bigSeekBar != null) {
                Log.i("6666", "touchEventLeftRight  拖拽时视频的总时长   ：" + totalDuration);
                // Before onPlayerPrepared, or after playNext, totalDuration is 0, so the bar's own
                // max is used as the limit instead.
                int duration = totalDuration;
                if (!(duration > 0)) {
                    duration = bigSeekBar.getMax();
                }
                int progress = bigSeekBar.getProgress();
                // Example: progress 100 and direction 5 set the bar to 105; with a limit of 3600 a
                // seek to 105 seconds is scheduled one second later.
                bigSeekBar.setProgress(progress + direction);
                updateSeekLimit(duration, progress + direction);
                // Only the first step of a gesture stores the start position, so the arrow
                // compares against where the drag began rather than the previous step.
                if (firstDragPending) {
                    dragStartProgress = progress;
                    firstDragPending = false;
                }
            }
        } else {
            Log.i("TGH", "点播的播放器处于锁屏状态");
        }
    }

    /**
     * Progress at or past the limit clamps the bar and schedules the next item after 100 ms.
     * Otherwise the poll is stopped, so it cannot move the bar back, and a seek is scheduled after
     * 1000 ms.
     */
    private void updateSeekLimit(int totalDuration, int progress) {
        if (bigSeekBar != null) {
            Logs.i("点播节目拖拽屏幕时，进度条的进度超过了总时长  max   ："+ totalDuration + "    vod_bigSeekBar.getProgress()  :"+ bigSeekBar.getProgress());
            if (progress >= totalDuration) {
                bigSeekBar.setProgress(totalDuration);
                scheduleMessage(PLAY_NEXT_DELAY, 100);
            } else {
                removeMessages(UPDATE_DRAG_PROGRESS);
                // Each new drag step replaces the pending DRAG_SEEK, so a quick series of steps
                // ends in one seek to the last position.
                scheduleMessage(DRAG_SEEK, 1000);
            }
        }
    }

    /**
     * Debounce helper: any queued message with this code is removed before a new one is posted
     * with the given delay in milliseconds.
     */
    private void scheduleMessage(int what, int delay) {
        while (handler.hasMessages(what)) {
            handler.removeMessages(what);
            Log.i("TGH", "移除重复的消息    deal remove");
        }
        Message msg = new Message();
        msg.what = what;
        handler.sendMessageDelayed(msg, delay);
    }

    // endregion

    // region Controls Display

    private void showControls() {
        // In the big layout the progress bar, lock and top bar are set up only when the progress
        // bar is not yet visible. The pay text is hidden there and shown in the small layout only
        // while the countdown is active.
        if (isPlayerActive()) {
            if (progressLayout.getVisibility() != View.VISIBLE) {
                progressLayout.setVisibility(View.VISIBLE);
                lockButton.setVisibility(View.VISIBLE);
                smallControlBar.setVisibility(View.GONE);
                bigTopControlBar.setVisibility(View.VISIBLE);
                updateInteractionButtons();
            }
            payTimeView.setVisibility(View.GONE);
        } else {
            // 小屏的进度条
            lockButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            smallControlBar.setVisibility(View.VISIBLE);
            bigTopControlBar.setVisibility(View.GONE);
            videoTypeLayout.setVisibility(View.GONE);
            if (payCountdownActive) {
                payTimeView.setVisibility(View.VISIBLE);
            }
        }
        topLayout.setVisibility(View.VISIBLE);
        updateTitle();
        updateDefinitionIcon();
    }

    /**
     * The recommend button gets one drawable for items of type 0 and another for every other type;
     * a null item leaves it unchanged.
     */
    private void updateDefinitionIcon() {
        VOD vod = playerState.getCurrentVod();
        if (vod != null) {
        	if (vod.getType()==0) {
				channelButton.setBackgroundResource(R.drawable.ic_player_recommend);
			}else {
				channelButton.setBackgroundResource(R.drawable.btn_player_recommend);
			}
        }
    }

    private void hideInteraction() {
        interactionButton.setVisibility(View.GONE);
    }

    /**
     * Hides the bars, definition menu, lock and casting buttons but leaves the ad container and
     * fast-forward overlay as they are.
     */
    private void hideAllControls() {
        progressLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        videoTypeLayout.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);

        tuipingButton.setVisibility(View.GONE);
        yaokongButton.setVisibility(View.GONE);
        lapingButton.setVisibility(View.GONE);
    }

    // endregion

    // region Public API

    public void onBackClick() {
        // Guards against calls after the fragment has been detached or before its views are
        // injected, when the view fields would be unusable.
        if (getActivity() == null || !isAdded() || smallPlayButton == null) {
            return;
        }

        smallPlayButton.setVisibility(View.VISIBLE);
        bigFullscreenButton.setVisibility(View.VISIBLE);

        interactionButton.setVisibility(View.GONE);
        timeNowView.setVisibility(View.GONE);
        channelButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        collectButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        bigTopControlBar.setVisibility(View.GONE);
        smallControlBar.setVisibility(View.VISIBLE);

        // Commands -5 and -8 to PlayerCommandManager observers accompany the switch back to the
        // small layout.
        PlayerCommandManager.getInstance().notifyObservers(-5);
        PlayerCommandManager.getInstance().notifyObservers(-8);

        tuipingButton.setVisibility(View.GONE);
        yaokongButton.setVisibility(View.GONE);
        lapingButton.setVisibility(View.GONE);
        if (payCountdownActive) {
            payTimeView.setVisibility(View.VISIBLE);
        }
        fastForwardLayout.setVisibility(View.GONE);

        setAdControlsVisible(false);
    }

    /**
     * Switches the visible widgets to the full-screen set; updateDefinitionButton reloads the
     * definition list each time, so its visibility follows the latest list.
     */
    private void showBigControls() {
        bigFullscreenButton.setVisibility(View.GONE);

        collectButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);

        hideInteraction();
        timeNowView.setVisibility(View.VISIBLE);
        channelButton.setVisibility(View.VISIBLE);

        bigTopControlBar.setVisibility(View.VISIBLE);
        smallControlBar.setVisibility(View.GONE);
        updateInteractionButtons();
        payTimeView.setVisibility(View.GONE);
        updateDefinitionButton();
    }

    private void updateDefinitionButton() {
        definitionList = DefinitionManager.getDefinitions();
        if (definitionList != null && definitionList.size() > 0) {
            definitionButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout when no
            // definitions exist.
            definitionButton.setVisibility(View.INVISIBLE);
        }
    }

    private void updateTitle() {
        // 有集数信息时在标题后显示 (当前集/总集数)
        if (!TextUtils.isEmpty(playerState.getPaddedStartHour())
                && !TextUtils.isEmpty(playerState.getPaddedStartMinute())) {
            // Example: if the padded minute is "3" and the padded hour "20", the title reads
            // "<play url> (3/20)"; onProgramSelected stores the series sequence and amount in
            // these fields.
            titleView.setText(playerState.getPlayUrl() + " ("
                    + playerState.getPaddedStartMinute() + "/"
                    + playerState.getPaddedStartHour() + ")");
        } else {
            titleView.setText(playerState.getPlayUrl());
        }
    }

    /**
     * Casting buttons appear only when playerState.getTitle() is non-empty, the same check
     * pushToTv and requestJiltFromTv make before sending.
     */
    private void updateInteractionButtons() {
        if (!TextUtils.isEmpty(playerState.getTitle())) {
            tuipingButton.setVisibility(View.VISIBLE);
            yaokongButton.setVisibility(View.VISIBLE);
            lapingButton.setVisibility(View.VISIBLE);
        } else {
            tuipingButton.setVisibility(View.GONE);
            yaokongButton.setVisibility(View.GONE);
            lapingButton.setVisibility(View.GONE);
        }
    }

    // endregion

    // region Click Handling

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the ad and normal back buttons share handleBackButton, and the
        // small and big variants of play, volume and details share one case each.
        switch (v.getId()) {
        case R.id.vod_more_share_imageview:
            shareVod();
            break;
        case R.id.vod_more_collect_imageview:
            collectVod();
            break;
        case R.id.vod_selchannel:
            selectChannel();
            break;
        case R.id.vod_big_FullscreenImageButton_ad:
        case R.id.vod_big_FullscreenImageButton:
            toggleFullscreen();
            break;
        case R.id.vod_small_playing_Imagebutton:
        case R.id.vod_big_playing_ImageButton:
            togglePlay();
            break;
        case R.id.vod_interaction:
            toggleInteraction();
            break;
        case R.id.vod_next_playing_Imagebutton:
            playNextVod();
            break;
        case R.id.vod_playerBackImageButton_ad:
            handleBackButton();
            break;
        case R.id.vod_playerBackImageButton:
            handleBackButton();
            break;
        case R.id.vod_small_volume_ad:
        case R.id.vod_big_volume_ad:
            // The flag in CheckFlagStore records whether the ad is muted. When set, the saved
            // volume is restored and the icons show sound; when clear, the volume is saved and set
            // to 0 and the icons show mute.
            CheckFlagStore flagStore = CheckFlagStore
                    .getInstance(getActivity());
            if (flagStore.isNeedCheckAdVolum()) {
                unmuteAd();
                flagStore.setNeedCheckAdVolum(false);
                adSmallVolumeButton
                        .setImageResource(R.drawable.btn_ad_player_volume);
                adBigVolumeButton
                        .setImageResource(R.drawable.btn_ad_player_volume);
            } else {
                flagStore.setNeedCheckAdVolum(true);
                muteAd();
                adSmallVolumeButton
                        .setImageResource(R.drawable.btn_ad_player_volume_mute);
                adBigVolumeButton
                        .setImageResource(R.drawable.btn_ad_player_volume_mute);
            }
            break;
        case R.id.vod_small_ad_details:
        case R.id.vod_big_ad_details:
            // Passes 15 to ActuateAdObservable to open the ad's link.
            ActuateAdObservable.getInstance().onGetUrlLink(15);
            break;
        case R.id.vod_big_lock:
            toggleLockScreen();
            break;
        case R.id.vod_definitionImageButton:
            toggleDefinitionMenu();
            break;
        case R.id.interaction_right_tuiping:
            pushToTv();
            break;
        case R.id.interaction_right_laping:
            requestJiltFromTv();
            break;
        case R.id.vod_hdv_modes_textview:
            selectHighDefinition();
            break;
        case R.id.vod_sd_modes_textview:
            selectSdDefinition();
            break;
        case R.id.vod_hdmi_textview:
            selectSuperDefinition();
            break;
        case R.id.vod_fluent_modes_textview:
            selectFluentDefinition();
            break;
        default:
            break;
        }
    }

    /**
     * A null current item still opens the share sheet, with empty name and image values.
     * shareRequested makes onResume resume playback after the sheet returns.
     */
    private void shareVod() {
        VOD vod = playerState.getCurrentVod();
        ShareHelper shareHelper = ShareHelper.getInstance(getActivity());
        if(vod != null){
        	shareTitle = shareHelper.buildShareText(vod.getName(),null,3);
        	shareImageUrl = vod.getImageLink();
        }else {
        	shareTitle = shareHelper.buildShareText("","",3);
        	shareImageUrl = "";
		}
        shareHelper.showShare(shareTitle, shareImageUrl, false);
        shareRequested = true;
        hideAllControls();
    }

    /**
     * Opens the channel list through command 5, hides the controls and tells AdManager 3; the ad
     * command 1 is sent only when AppConfig2.adEnabled is set.
     */
    private void selectChannel() {
        PlayerCommandManager.getInstance().notifyObservers(5);
        hideAllControls();
        AdManager.getInstance().notifyObservers(3);
        // 判断是否附加了广告
        if (AppConfig2.adEnabled) {
            AdCommandManager.getInstance().notifyObservers(1);
        } else {
            Logs.i("广告功能没有开启");
        }
    }

    // #region 01 全屏按钮

    private void toggleFullscreen() {
        // The recommend icon is refreshed before the mode changes so it matches the current item
        // in either layout.
        updateDefinitionIcon();
        // The flag flips even when no listener is set, or when isCanPause() is false and nothing
        // else happens.
        fullscreen = !fullscreen;
        if (fullscreenListener != null) {
            // Only in the mode where playerState.isCanPause() is true, which initScreenMode leaves
            // in the small layout, can this button switch layouts; the ad flag chooses ad bars
            // over normal controls.
            if (playerState.isCanPause()) {
                if (fullscreen) {
                    // 是否是广告页面
                    if (!playerState.isFavorite()) {
                        showBigControls();
                    } else {
                        setAdControlsVisible(true);
                    }

                    fullscreenListener.onFullscreenChanged(true);
                } else {
                    if (!playerState.isFavorite()) {
                        onBackClick();
                    } else {
                        setAdControlsVisible(false);
                    }
                    fullscreenListener.onFullscreenChanged(false);
                }
            } else {
                Logs.i("setVodBigFullscreenImageButton: is big screen");
            }
        }
    }

    // #endregion 01 全屏按钮

    // #region 02 播放暂停

    private void togglePlay() {
        // The icons and timer follow the player's state before the tap: a playing video is paused
        // with state 3, otherwise it is resumed with state 2.
        OnlinePlayerFragment player = playerState.getPlayerListener();
        if (player.isVideoPlaying()) {
            PlayControlManager.getInstance().notifyState(3);
            smallPlayButton.setBackgroundResource(R.drawable.btn_player_controller_play);
            bigPlayButton.setBackgroundResource(R.drawable.btn_player_controller_play);
            stopPlayTimer();
            // Pausing cancels the save timer, which also resets playPosition to 0, and records the
            // server time so the resume branch can measure the pause.
            pauseStartMillis = DateUtil.currentServerTimeMillis();
        } else {
            PlayControlManager.getInstance().notifyState(2);
            smallPlayButton.setBackgroundResource(R.drawable.btn_player_controller_pause);
            bigPlayButton.setBackgroundResource(R.drawable.btn_player_controller_pause);
            startPlayTimer();
            // Adds the length of the pause just ended; for example a pause at 10000 ms and a
            // resume at 25000 ms adds 15000.
            accumulatedPlayMillis += (DateUtil.currentServerTimeMillis() - pauseStartMillis);
        }
    }

    // #endregion 02 播放暂停

    // #region 03 互动按钮

    private void toggleInteraction() {
        // After sending command 8 the flag is put back to false, so each tap takes this branch
        // again.
        interactionShown = !interactionShown;
        if (interactionShown) {
            PlayerCommandManager.getInstance().notifyObservers(8);
            interactionShown = false;
            hideAllControls();
        } else {
            PlayerCommandManager.getInstance().notifyObservers(-8);
        }
    }

    // #endregion 03 互动按钮

    // #region 04 收藏按钮

    private void collectVod() {
        // Collecting is delegated to the activity's bottom kit fragment; the cast assumes the host
        // is a PlayerActivity, and nothing happens when the kit is absent or not added.
        VodBottomKitFragment bottomKitFragment = ((PlayerActivity) getActivity()).bottomKitFragment;
        if (bottomKitFragment != null && bottomKitFragment.isAdded()) {
            bottomKitFragment.scheduleCollectToggle();
        }
    }

    // #endregion 04 收藏按钮

    // #region 05 下一个按钮

    private void playNextVod() {
        // Moves to the next item with source "3", refreshes the next button, then restarts the
        // player view when both the player fragment and the view exist.
        Log.i("6666", "getNextVod   3");
        playNext("3");
        updateNextButton();
        refreshNothing();

        OnlinePlayerFragment playerFragment = playerState.getPlayerListener();
        PlaybackView playerView = playerState.getPlayerView();
        if (playerFragment != null && playerView != null) {
            playerView.start();
        }
    }

    // #endregion 05 下一个按钮

    // #region 06 返回按钮

    private void handleBackButton() {
        // With no listener nothing happens. In the isCanPause() mode, back first leaves full
        // screen and resets the flag; a second back, or back in the other mode, shows the big ad
        // controls and asks the host to leave.
        if (fullscreenListener != null) {
            if (playerState.isCanPause()) {
                if (fullscreen) {// 是否是广告页面
                    if (!playerState.isFavorite()) {
                        onBackClick();
                    } else {
                        setAdControlsVisible(false);
                    }
                    fullscreenListener.onFullscreenChanged(false);
                    fullscreen = false;
                } else {
                    setAdControlsVisible(true);
                    fullscreenListener.onBackClicked();
                }
            } else {
                setAdControlsVisible(true);
                fullscreenListener.onBackClicked();
            }
        }
    }

    /**
     * Acts only while the ad flag is set: true shows the big ad bar and hides the ad full-screen
     * button, false shows the small bar and the button.
     */
    private void setAdControlsVisible(boolean show) {
        if (playerState.isFavorite()) {
            if (show) {
                adSmallControlBar.setVisibility(View.GONE);
                adBigControlBar.setVisibility(View.VISIBLE);
                adFullscreenButton.setVisibility(View.GONE);
            } else {
                adSmallControlBar.setVisibility(View.VISIBLE);
                adBigControlBar.setVisibility(View.GONE);
                adFullscreenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // #endregion 06 返回按钮

    // #region 07 锁屏按钮

    private void toggleLockScreen() {
        // The lock flag is kept in playerState.isPlaying(). Locking hides the controls but keeps
        // the lock icon up until the auto-hide runs.
        playerState.setPlaying(!playerState.isPlaying());
        if (playerState.isPlaying()) {
            hideAllControls();
            lockButton
                    .setBackgroundResource(R.drawable.btn_player_controller_lock);
            lockButton.setVisibility(View.VISIBLE);
            postHideControls();
            showToast("锁定屏幕旋转");
        } else {
            showControls();
            lockButton
                    .setBackgroundResource(R.drawable.btn_player_controller_unlock);
            lockButton.setVisibility(View.VISIBLE);
            // Unlocking reuses the share-return message, which notifies AdManager with 3, restores
            // the big controls and clears shareRequested.
            handler.sendEmptyMessage(SHARE_REQUEST);
            showToast("开启屏幕旋转");
        }
    }

    // #endregion 07 锁屏按钮

    // #region 08 更改清晰度按钮

    private void toggleDefinitionMenu() {
        // The list is reloaded on every tap. The rows shown follow its size: 4 shows all, 3 drops
        // super, 2 keeps standard and fluent, 1 keeps fluent; 0 or sizes above 4 leave the menu
        // closed.
        definitionList = DefinitionManager.getDefinitions();
        if (videoTypeLayout.getVisibility() == View.GONE) {
            if (definitionList != null && definitionList.size() > 0) {
                // This local holds the list size and hides the field of the same name, which keeps
                // the selected index.
                int definitionIndex = definitionList.size();
                Log.i("YG", "点播多码率的个数   ："+definitionIndex);
                if (definitionIndex == 3) {
                    videoTypeLayout.setVisibility(View.VISIBLE);
                    hdmiModeView.setVisibility(View.GONE);
                    hdvModeView.setVisibility(View.VISIBLE);
                    sdModeView.setVisibility(View.VISIBLE);
                    fluentModeView.setVisibility(View.VISIBLE);
                } else if (definitionIndex == 2) {
                    videoTypeLayout.setVisibility(View.VISIBLE);
                    hdmiModeView.setVisibility(View.GONE);
                    hdvModeView.setVisibility(View.GONE);
                    sdModeView.setVisibility(View.VISIBLE);
                    fluentModeView.setVisibility(View.VISIBLE);
                } else if (definitionIndex == 1) {
                    videoTypeLayout.setVisibility(View.VISIBLE);
                    hdmiModeView.setVisibility(View.GONE);
                    hdvModeView.setVisibility(View.GONE);
                    sdModeView.setVisibility(View.GONE);
                    fluentModeView.setVisibility(View.VISIBLE);
                } else if (definitionIndex == 0) {
                    videoTypeLayout.setVisibility(View.GONE);
                } else if (definitionIndex == 4) {
                    videoTypeLayout.setVisibility(View.VISIBLE);
                    hdmiModeView.setVisibility(View.VISIBLE);
                    hdvModeView.setVisibility(View.VISIBLE);
                    sdModeView.setVisibility(View.VISIBLE);
                    fluentModeView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            videoTypeLayout.setVisibility(View.GONE);
        }
    }

    // #endregion 08 更改清晰度按钮

    // #region 09 推屏到电视播放

    private void pushToTv() {
        // Casting needs a non-empty connection title and injected bars. With network and a last
        // message, "tui" is sent with the big bar position in seconds; otherwise a minimal VOD
        // carrying the id and name is sent as "Vod", and nothing is sent when the current item is
        // null.
        if (playerState.getTitle() != null && !playerState.getTitle().equals("") && bigSeekBar!=null) {
        	if (playerState.isNetworkAvailable() && playerState.getLastMessage()!=null) {
        		CastSender.getInstance(getActivity()).sendMessage("tui", null, null, null, bigSeekBar.getProgress());
			}else {
				if (playerState.getCurrentVod() !=null) {
					VOD sendVod = new VOD();
					sendVod.setContentID(playerState.getVodId());
					sendVod.setName(playerState.getCurrentVod().getName());
					CastSender.getInstance(getActivity()).sendMessage("Vod",null,null,sendVod,bigSeekBar.getProgress());
				}
			}
        } else {
            Toast.makeText(getActivity(), "请连接机顶盒", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestJiltFromTv() {
        // 判断连接状态
        if (!TextUtils.isEmpty(playerState.getTitle())) {
            // start2 is called before the request is sent, on the same CastSender instance.
            CastSender.getInstance(getActivity()).start2();
            CastSender.getInstance(getActivity()).sendMessage("RequestJilt", null, null, null, 0);
        } else {
            showToast("请连接机顶盒");
        }
    }

    // #endregion 09 推屏到电视播放

    // #region 10-13 切换清晰度

    private void selectHighDefinition() {
        // The list index depends on the list size: with 4 entries high is index 1, with 3 it is
        // index 0; other sizes leave currentDefinition and definitionIndex unchanged before
        // applyDefinition runs.
        videoTypeLayout.setVisibility(View.GONE);
        highlightDefinition(1, "高清");
        if (definitionList != null) {
            // The row highlight and button text change before the size checks, so they update even
            // when no list entry is chosen.
            if (definitionList.size() == 4) {
                currentDefinition = definitionList.get(1);
                definitionIndex = 1;
            } else if (definitionList.size() == 3) {
                currentDefinition = definitionList.get(0);
                definitionIndex = 0;
            }
            applyDefinition();
        }
    }

    /**
     * Standard maps to index 2 of 4, 1 of 3 or 0 of 2 entries, matching the rows
     * toggleDefinitionMenu shows for each size.
     */
    private void selectSdDefinition() {
        videoTypeLayout.setVisibility(View.GONE);
        highlightDefinition(2, "标清");
        if (definitionList != null) {
            if (definitionList.size() == 4) {
                currentDefinition = definitionList.get(2);
                definitionIndex = 2;
            } else if (definitionList.size() == 3) {
                currentDefinition = definitionList.get(1);
                definitionIndex = 1;
            } else if (definitionList.size() == 2) {
                currentDefinition = definitionList.get(0);
                definitionIndex = 0;
            }
            applyDefinition();
        }
    }

    /**
     * Super exists only in a list of 4 entries, at index 0.
     */
    private void selectSuperDefinition() {
        videoTypeLayout.setVisibility(View.GONE);
        highlightDefinition(0, "超清");
        if (definitionList != null) {
            if (definitionList.size() == 4) {
                currentDefinition = definitionList.get(0);
                definitionIndex = 0;
            }
            applyDefinition();
        }
    }

    /**
     * Fluent is the last entry for every size from 1 to 4, e.g. index 2 in a list of 3.
     */
    private void selectFluentDefinition() {
        videoTypeLayout.setVisibility(View.GONE);
        highlightDefinition(3, "流畅");
        if (definitionList != null) {
            if (definitionList.size() == 4) {
                currentDefinition = definitionList.get(3);
                definitionIndex = 3;
            } else if (definitionList.size() == 3) {
                currentDefinition = definitionList.get(2);
                definitionIndex = 2;
            } else if (definitionList.size() == 2) {
                currentDefinition = definitionList.get(1);
                definitionIndex = 1;
            } else if (definitionList.size() == 1) {
                currentDefinition = definitionList.get(0);
                definitionIndex = 0;
            }
            applyDefinition();
        }
    }

    // #endregion 10-13 切换清晰度

    // #region 高亮当前选择的清晰度

    private void loadDefinitionIndex() {
        definitionIndex = playerState.getStartOffset();
    }

    private void applyDefinition() {
        // A new rate is stored only when it differs from the current start offset; the seek
        // position is saved as the switch position so that playback resumes there.
        if (isDefinitionChanged(definitionIndex)) {
            if (bigSeekBar != null) {
                playerState.setStartOffset(definitionList.get(definitionIndex).getLevel());
                playerState.setSwitchPosition(bigSeekBar.getProgress());

                // A URL made only of digits is not sent to PlaybackNotifier; the new rate and
                // switch position are stored either way.
                if (currentDefinition != null && !TextUtils.isDigitsOnly(currentDefinition.getUrl())) {
                    PlaybackNotifier.getInstance().notifyObservers(true, 4, currentDefinition.getUrl());
                }
            }
        }
    }

    /**
     * Compares the stored start offset with the level of the entry at the given index; a null list
     * counts as unchanged. Example: offset 2 and an entry level of 1 report a change.
     */
    private boolean isDefinitionChanged(int index) {
        int currentRate = playerState.getStartOffset();
        return definitionList != null ? currentRate != definitionList.get(index).getLevel() : false;
    }

    /**
     * 高亮当前选择的清晰度
     */
    private void highlightCurrentDefinition() {
        // Maps the stored rate level to a row: 3 super, 2 high, 1 standard, 0 fluent; any other
        // value leaves the highlight unchanged.
        if (playerState.getStartOffset() == 3) {
            highlightDefinition(0, "超清");// 超清
        } else if (playerState.getStartOffset() == 2) {
            highlightDefinition(1, "高清");// 高清
        } else if (playerState.getStartOffset() == 1) {
            highlightDefinition(2, "标清");// 标清
        } else if (playerState.getStartOffset() == 0) {
            highlightDefinition(3, "流畅");// 流畅
        }
    }

    /**
     * The first view passed to styleDefinitionItems is the highlighted one; the other three get
     * the normal style. An unknown type changes nothing.
     */
    private void highlightDefinition(int type, String definition) {
        switch (type) {
		case 0:
			styleDefinitionItems(hdmiModeView, sdModeView, hdvModeView, fluentModeView, definition);
			break;
		case 1:
			styleDefinitionItems(hdvModeView, sdModeView, hdmiModeView, fluentModeView, definition);
			break;
		case 2:
			styleDefinitionItems(sdModeView, hdvModeView, hdmiModeView, fluentModeView, definition);
			break;
		case 3:
            styleDefinitionItems(fluentModeView, hdvModeView, hdmiModeView, sdModeView, definition);
            break;
		default:
			break;
        }
    }

    /**
     * dpView gets white text and the pressed background; the other three get grey text and the
     * normal background. The definition name goes on the menu button.
     */
    private void styleDefinitionItems(TextView dpView, TextView edView,
                                      TextView ndView, TextView ldView, String definition) {
        dpView.setTextColor(getActivity().getResources().getColor(
                R.color.white));
        edView.setTextColor(getActivity().getResources().getColor(
                R.color.text_silverygrey));
        ndView.setTextColor(getActivity().getResources().getColor(
                R.color.text_silverygrey));
        ldView.setTextColor(getActivity().getResources().getColor(
                R.color.text_silverygrey));

        dpView.setBackgroundResource(R.drawable.bg_player_mulairate_item_pressed);
        edView.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        ndView.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        ldView.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);

        definitionButton.setText(definition);
    }

    // #endregion 高亮当前选择的清晰度

    // region Ad Handling

    private void initAudioManager() {
        // Needs an attached activity; it is called from onCreateView, where getActivity() is set.
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    private void muteAd() {
        // 记下原始音量后将手机音量设置为0
        playerState.setLocked(true);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume before muting is stored in playerState via setBrightness, so unmuteAd can
        // restore it after the stream is set to 0.
        playerState.setBrightness(volume);
        Log.i("6666", "用户在广告的过程中点击了静音键，原来音量为  ：" + volume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    private void unmuteAd() {
        // 将手机音量设置为原始音量
        playerState.setLocked(false);
        // Restores the value muteAd or onKeyEvent last stored; without an earlier store the value
        // depends on PlayerState's default.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, playerState.getBrightness(), 0);
    }

    // endregion

    // region Fullscreen & Back

    public void setFullscreen(boolean fullscreen) {
        // Lets the host tell this fragment the current mode, so the next toggleFullscreen or back
        // press starts from the right state.
        this.fullscreen = fullscreen;
    }

    public void setFullscreenListener(FullscreenListener listener) {
        this.fullscreenListener = listener;
    }

    // endregion

    // region Auto Hide

    private void postHideControls() {
        // Replaces any pending HIDE_CONTROLS with a new delayed one, so each interaction restarts
        // the auto-hide countdown; the delay is set inside HandlerHelper.
        HandlerHelper.getInstance().replaceDelayedMessage(handler, HIDE_CONTROLS);
    }

    private void cancelHideControls() {
        HandlerHelper.getInstance().removeMessages(handler, HIDE_CONTROLS);
    }

    // endregion

    // region Progress Timer

    private void startProgressTimer() {
        clockTimer = new Timer();
        // Runs until the view is destroyed; it only posts clock updates to
        // the main-thread handler each second.
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and only posts UPDATE_TIME, leaving the view update to
                // the handler.
                handler.sendEmptyMessage(UPDATE_TIME);
            }
        }, 0, 1000);
    }

    private void updateClock() {
        if (timeNowView != null) {
            // The formatter is created lazily and reused; it is used only from the handler, so it
            // is never shared across threads.
            if (timeFormat == null) {
                timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            }
            timeNowView.setText(timeFormat.format(new Date(DateUtil.currentServerTimeMillis())));
        }
    }

    /**
     * Runs one second after the last drag step: it seeks to the big bar's position in
     * milliseconds, restarts the poll and readies firstDragPending for the next gesture.
     */
    private void seekToDragPosition() {
        OnlinePlayerFragment player = playerState.getPlayerListener();
        if (player != null && bigSeekBar != null) {
            player.seekTo(bigSeekBar.getProgress() * 1000);
            sendProgressUpdate();
            firstDragPending = true;
        }
    }

    // endregion

    // region Save Play History

    /**
     * 存储点播的类型、id、断点、时间
     */
    private void savePlayHistory() {
        // Nothing is saved for a null item or for positions of 5 seconds or less, which also
        // covers the 0 that stopPlayTimer leaves.
        VOD currentVod = playerState.getCurrentVod();
        if (currentVod != null && playPosition > 5) {
            String contentId = playerState.getVodId();
            Log.i("TGH", " 传入上传点播断点数值为      :" + playPosition + "     content_id  :" + contentId);

            boolean isLoggedIn = LoginProxy.getInstance(getActivity()).isLoggedIn();
            // Type 0 items are updated in place and uploaded with the item itself; other types
            // build a new VOD with only the id, break point and play time.
            if (currentVod.getType() == 0) {

				if (isLoggedIn) {
					// Logged-in users upload the position as text, e.g. 300 becomes "300".
					// Logged-out users get a local record only when
					// AppConfig2.localBreakPointEnabled is set, and otherwise nothing is stored.
					currentVod.setBreakPoint(playPosition);
					currentVod.setContentID(contentId);
					EpgDayScheduler.getInstance(getActivity()).uploadVod(contentId, playPosition + "", currentVod);
				} else if (AppConfig2.localBreakPointEnabled) {
					currentVod.setPlayTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
					currentVod.setBreakPoint(playPosition);
					currentVod.setContentID(contentId);
					LocalRecordDb.getInstance(getActivity()).savePlayRecordVod(currentVod);
				} else {
					Log.i("0000", "用户未登录，点播的断点不插入数据库");
				}

            } else {
                Log.i("0000", "上传断点时的contentID   ："+ contentId);
                String playTime = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
                VOD vod = new VOD();
                vod.setContentID(contentId);
                vod.setBreakPoint(playPosition);
                vod.setPlayTime(playTime);

                if (isLoggedIn) {
					EpgDayScheduler.getInstance(getActivity()).uploadVod(contentId, playPosition + "", vod);
				}else if (AppConfig2.localBreakPointEnabled) {
					LocalRecordDb.getInstance(getActivity()).savePlayRecordVod(vod);
				}else {
					Log.i("0000", "用户未登录，点播的断点不插入数据库");
				}
            }
        } else {
            Log.i("TGH", " 传入上传点播断点时的vod参数值为空      :" + currentVod);
        }
    }

    // endregion

    // region Player Events

    @Override
    public void onPlayStateChanged(int state, boolean show) {
        // During ads, seeking and play/pause stay disabled until onLoadingEnd or onPlayerPrepared
        // enables them again.
        disableControls();
        // The neutral play drawable signals that playback is not controllable until loading ends.
        smallPlayButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
        bigPlayButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
    }

    @Override
    public void onLoadingEnd() {
        // Loading end enables the controls and shows the pause icon unless buffering; with the ad
        // flag set, the neutral icon is shown instead.
        enableControls();
        if (!playerState.isBuffering()) {
            smallPlayButton
                    .setBackgroundResource(R.drawable.btn_player_controller_pause);
            bigPlayButton
                    .setBackgroundResource(R.drawable.btn_player_controller_pause);
        }
        if (playerState.isFavorite()) {
            smallPlayButton
                    .setBackgroundResource(R.drawable.btn_player_controller_play_normal);
            bigPlayButton
                    .setBackgroundResource(R.drawable.btn_player_controller_play_normal);
        }
    }

    @Override
    public void onPlayerPrepared(FvMediaPlayer mp, int videoDuration) {
        if (bigSeekBar != null && smallSeekBar != null) {
            // Converts the player's millisecond duration to seconds, e.g. 5400000 becomes 5400,
            // for the end checks. The bar max comes from the separate videoDuration argument.
            totalDuration = mp.getDuration() / 1000;
            Log.i("6666", "点播控制器 准备完后   获得的总时长    ："+ totalDuration);
            enableControls();
            bigSeekBar.setMax(videoDuration);
            smallSeekBar.setMax(videoDuration);
            bigTotalTimeView.setText(DateUtil.formatDuration(videoDuration));
            smallTotalTimeView.setText(DateUtil.formatDuration(videoDuration));
            fastForwardTotalView.setText(DateUtil.formatDuration(videoDuration));
            // Stopping first cancels any earlier save timer before startPlayTimer creates a new
            // one, and resets playPosition for the new item.
            stopPlayTimer();
            startPlayTimer();
            sendProgressUpdate();
            VOD vod = playerState.getCurrentVod();
            if (vod != null) {
                // Pause time is counted from zero for each prepared item, and the collector starts
                // a record only when a current item exists.
                accumulatedPlayMillis = 0;
                PlaybackActionCollector.getInstance(getActivity()).startVod(vod);
            } else {
                Log.i("caiji", "changeChannel: CurrentVod is null");
            }
        }
    }

    @Override
    public void onPlaybackCompleted() {
        // Order matters: completion is saved while playPosition still holds the last polled value,
        // then the poll and save timer stop before playNext switches items.
        Log.i("6666", "走了点播播放完毕的方法    ");
        saveCompletedPlayback();
        removeMessages(UPDATE_DRAG_PROGRESS);
        // When a save timer exists this also resets playPosition to 0, so the savePlayHistory
        // inside playNext skips a second save of the finished item.
        stopPlayTimer();
        playNext("1");
        Log.i("6666", "getNextVod   5");
    }

    private void saveCompletedPlayback() {
        // Saves the finished item when more than 5 seconds were polled, storing the break point 3
        // seconds before the end.
        int totalDuration = this.totalDuration;
        Log.i("TGH", "点播视频的总时长   ："+totalDuration+"  "+ playerState.getVodId());
        if (playPosition > 5) {
            boolean isLoggedIn = LoginProxy.getInstance(getActivity()).isLoggedIn();
            String contentId = playerState.getVodId();
            VOD vod = new VOD();
            vod.setContentID(contentId);
            // Example: a 3600-second item stores break point 3597, while the upload call below
            // passes "3600".
            vod.setBreakPoint(totalDuration - 3);
            if (isLoggedIn) {
                EpgDayScheduler.getInstance(getActivity()).uploadVod(contentId, totalDuration + "", vod);
                Log.i("TGH", "SSSS点播视频的总时长  :" + contentId);
            } else if (AppConfig2.localBreakPointEnabled) {
                vod.setPlayTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                LocalRecordDb.getInstance(getActivity()).savePlayRecordVod(vod);
            } else {
                Log.i("0000", "用户未登录点播节目播放完毕时，断点不插入数据库");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape, speed index 15 shows the big ad controls and any other value may show the
        // gesture guide. In portrait, the guide is hidden, and index 14 closes the ad layout while
        // the ad flag hides the top and small bars.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("6666", "点播控制器的当前状态  横屏");
            // 判断是否是广告页面
            if (15 == playerState.getSpeedIndex()) {
                setAdControlsVisible(true);
            } else {
                showLandscapeGuide();
            }
        } else {
            gestureGuideLayout.setVisibility(View.GONE);

            Log.i("6666", "点播控制器的当前状态  竖屏");

            // 判断是否是广告页面
            if (14 == playerState.getSpeedIndex()) {
                hideAdLayout();
            } else {
                if (playerState.isFavorite()) {
                    topLayout.setVisibility(View.GONE);
                    smallControlBar.setVisibility(View.GONE);
                    setAdControlsVisible(false);
                }
            }
        }
        // The superclass is called after this fragment has adjusted its own views.
        super.onConfigurationChanged(newConfig);
    }

    private void showLandscapeGuide() {
        // The guide appears once: the first eligible call sets the needCheck flag and shows it,
        // and later calls hide it.
        if (playerState.isPortrait() && !playerState.isFavorite()) {
            if (!CheckFlagStore.getInstance(getActivity()).isNeedCheck()) {
                CheckFlagStore.getInstance(getActivity()).setNeedCheck(true);
                gestureGuideLayout.setVisibility(View.VISIBLE);
            } else {
                gestureGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    private void playPreviousEpisode() {
        savePlayHistory();
        VOD vod = playerState.getCurrentVod();
        int position = playerState.getVodPosition();
        if (vod != null && playerState.getVodPosition() > 0) {
            if (vod.getType() == 0) {
                vod = playerState.getVodList().get(position - 1);
                PlayerControl.getInstance().requestPlay(true,
                        4, null, null,
                        vod, position - 1);
            } else {
                VodSeriesList seriesList = vod.getSeriesList()
                        .get(position - 1);
                playerState.setStartMinute(seriesList.getSeriesList_seq());
                if (seriesList.getSeriesList_isOwn()) {
                    PlayerControl.getInstance().requestPlay(true,
                            4, null,
                            null, vod, position - 1);
                } else {
                    EpgListener.getInstance().requestProgram(
                            4,
                            null, null, vod, position - 1,
                            1);
                }
            }
        } else {
            showToast("已经是第一个节目了");
        }
    }

    private void playNext(String location) {
        // Clearing the duration until the next onPlayerPrepared makes seekToProgress treat any
        // release as the end and handleSeekProgress skip completion saving.
        totalDuration = 0;
        savePlayHistory();
        VOD vod = playerState.getCurrentVod();
        if (vod != null) {
            // The first argument of requestPlay carries isPlayerActive(), so the next item opens
            // in the same layout mode.
            boolean isPlaying = isPlayerActive();
            if (vod.getType() == 0) {
                List<VOD> vods = playerState.getVodList();
                if (vods != null && vods.size() > 0) {
                    // Type 0 with a non-empty list requests the list's first entry at position 0
                    // whenever its size exceeds the stored position; onPlayInfo stores position 0
                    // for type 0. Otherwise the player pauses, stops and disables its controls.
                    if (vods.size() > playerState.getVodPosition()) {
                        vod = vods.get(0);
                        if (isPlaying) {
                            PlayerControl.getInstance().requestPlay(true,
                                    4, null,
                                    null, vod, 0);
                        } else {
                            PlayerControl.getInstance().requestPlay(false,
                                    4, null,
                                    null, vod, 0);
                        }
                        reportLocation(location);
                    } else {
                        OnlinePlayerFragment fvodPlayer = playerState.getPlayerListener();
                        if (fvodPlayer != null && bigSeekBar != null && smallSeekBar != null) {
                            fvodPlayer.onPause();
                            fvodPlayer.onStop();
                            bigSeekBar.setEnabled(false);
                            smallSeekBar.setEnabled(false);
                            bigPlayButton.setEnabled(false);
                            smallPlayButton.setEnabled(false);
                        }
                    }
                } else {
                    // With no list, the current item is recorded locally with break point 0 and
                    // requested again from the start.
                    vod.setPlayTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    vod.setBreakPoint(0);
                    if (isPlaying) {
                        LocalRecordDb.getInstance(getActivity()).savePlayRecordVod(vod);
                        PlayerControl.getInstance().requestPlay(true, 4, null, null, vod, 0);
                    } else {
                        LocalRecordDb.getInstance(getActivity()).savePlayRecordVod(vod);
                        PlayerControl.getInstance().requestPlay(false, 4, null,null, vod, 0);
                    }
                    reportLocation(location);
                }
            } else {
                List<VodSeriesList> vodSeriesList = vod.getSeriesList();
                int position = playerState.getVodPosition();
                // Series example with 10 entries: position 3 moves to index 4, while position 9 is
                // the last entry and ends playback with state 5 and controller state 0.
                if (position < vodSeriesList.size() - 1) {
                    VodSeriesList seriesList = vodSeriesList.get(position + 1);
                    playerState.setStartMinute(seriesList.getSeriesList_seq());
                    // Owned entries are played directly; others go through
                    // EpgListener.requestProgram, which skips the location report.
                    if (seriesList.getSeriesList_isOwn()) {
                        if (isPlaying) {
                            PlayerControl.getInstance().requestPlay(true,
                                    4, null,
                                    null, vod, position + 1);
                        } else {
                            PlayerControl.getInstance().requestPlay(false,
                                    4, null,
                                    null, vod, position + 1);
                        }
                        reportLocation(location);
                    } else {
                        EpgListener.getInstance().requestProgram(
                                4,
                                null, null, vod, (position + 1),
                                1);
                    }
                } else {
                    OnlinePlayerFragment player = playerState.getPlayerListener();
                    if (player != null && bigSeekBar != null && smallSeekBar != null) {
                        player.onPause();
                        bigSeekBar.setEnabled(false);
                        smallSeekBar.setEnabled(false);
                        bigPlayButton.setEnabled(false);
                        smallPlayButton.setEnabled(false);
                    }
                    PlayControlManager.getInstance().notifyState(5);
                    PlayStateController.getInstance().setState(0);
                }
            }
        } else {
            Log.i("4444", "走到    4");
        }
    }

    private void reportLocation(String location) {
        // 三种来源上报的参数相同
        if ("1".equals(location)) {
            PlayerLauncher.getInstance(getActivity()).setTrack("", "", "9");
        } else if ("2".equals(location)) {
            PlayerLauncher.getInstance(getActivity()).setTrack("", "", "9");
        } else if ("3".equals(location)) {
            PlayerLauncher.getInstance(getActivity()).setTrack("", "", "9");
        } else {
            // Any value other than "1", "2" or "3" is only logged.
            Log.i("TGH", "setLocation: location is error");
        }
    }

    private void refreshNothing() {
    }

    /**
     * Type 0 with a non-empty list enables the next button; a null or empty list leaves it as it
     * was. For series, the button is disabled on the last entry, e.g. at position 9 of 10.
     */
    private void updateNextButton() {
        VOD vod = playerState.getCurrentVod();
        if (vod != null) {
            if (vod.getType() == 0) {
                List<VOD> vods = playerState.getVodList();
                if (vods != null && vods.size() > 0) {
                    if (vods.size() > 0) {
                        nextButton
                                .setBackgroundResource(R.drawable.btn_player_movenext_normal);
                        nextButton.setClickable(true);
                    } else {
                        nextButton
                                .setBackgroundResource(R.drawable.btn_player_movenext_disable);
                        nextButton.setClickable(false);
                    }
                }
            } else {
                List<VodSeriesList> vodSeriesList = vod.getSeriesList();
                if (playerState.getVodPosition() < vodSeriesList
                        .size() - 1) {
                    nextButton
                            .setBackgroundResource(R.drawable.btn_player_movenext_normal);
                    nextButton.setClickable(true);
                } else {
                    nextButton
                            .setBackgroundResource(R.drawable.btn_player_movenext_disable);
                    nextButton.setClickable(false);
                }
            }
        } else {
            Logs.i("setPlayerBigRightNext: currentVod is null");
        }
    }

    @Override
    public void onPlayInfo(boolean isPlaying, int speedIndex, Tv tv, Epg epg,
                           VOD vod, int position) {
        // A new item starts with the ad mute flag cleared.
        CheckFlagStore.getInstance(getActivity()).setNeedCheckAdVolum(false);
        updateTitle();
        if (vod != null) {
            if (vod.getType() == 0){
                // Type 0 items keep position 0, so playNext's list test compares the list size
                // with 0; series store the given entry index.
                playerState.setVodPosition(0);
            } else {
                playerState.setVodPosition(position);
            }
        }
        refreshNothing();
        updateNextButton();
    }

    @Override
    public void onVodInfo(boolean isPlaying, int speedIndex, VOD vod, int position) {
        CheckFlagStore.getInstance(getActivity()).setNeedCheckAdVolum(false);
        updateCollectButton();

        boolean isPlaying1 = isPlayerActive();
        updateTitle();
        // Closes the collector record of the item being left with the pause time measured so far.
        PlaybackActionCollector.getInstance(getActivity()).endVod(accumulatedPlayMillis);
        highlightCurrentDefinition();
        stopPlayTimer();
        // The pay countdown is handled only when isPlayerActive() is false; in the active mode the
        // previous countdown state is kept.
        if (!isPlaying1) {
            String deadline = vod.getDeadline();
            if (!TextUtils.isEmpty(deadline)) {
                this.deadline = deadline;
                payCountdownActive = true;
                // The time until the deadline is cast to int; a value of 0 or less marks the
                // deadline as passed and no countdown starts.
                int timeLeft = (int) DateUtil.millisUntilMinute(deadline);
                if (timeLeft > 0) {
                    payCountdown.setInterval(60 * 1000);
                    payCountdown.start(timeLeft);
                } else {
                    payCountdownActive = false;
                    Log.i("TGH", "付费倒计时的时间已过时    ：" + timeLeft);
                }
            } else {
                // An empty deadline clears the text and stops the countdown, so onTick has nothing
                // to show.
                payCountdownActive = false;
                this.deadline = "";
                payTimeView.setText("");
                payCountdown.stop();
                Log.i("TGH", "1付费倒计时    ：" + deadline + "  " + playPosition);
            }
        }
    }

    /**
     * Recomputes the remaining time from the stored deadline on each tick, without counting down
     * locally, so the text follows the clock even if ticks are late.
     */
    private void updatePayCountdown(String deadline) {
        String s = DateUtil
        		.formatOrderRemaining(DateUtil.millisUntilMinute(deadline));
        payTimeView.setText(s);
    }

    @Override
    public void onCollectStateChanged(boolean isExist) {
        // The icon follows the reported state only while a current item exists.
        if (playerState.getCurrentVod() != null) {
            Log.i("TGH", "接收到点播收藏的消息  ："+ isExist);
            if (isExist) {
                collectButton.setImageResource(R.drawable.btn_player_collection_vod_selected);
            } else {
                collectButton.setImageResource(R.drawable.btn_player_collection_vod_normal);
            }
        } else {
            Log.i("TGH", "接收到点播收藏的消息时，点播数据为空  ");
        }
    }

    @Override
    public void onFavoriteUpdated() {
        updateCollectButton();
    }

    private void updateCollectButton() {
        // Reads the collected state from VodCollectionCache by content id and shares it with
        // ChannelListener, so other views agree.
        if (playerState.getCurrentVod() != null) {
            boolean collected = VodCollectionCache.getInstance(getActivity())
                    .contains(playerState.getCurrentVod().getContentID());
            if (collected) {
                collectButton.setImageResource(R.drawable.btn_player_collection_vod_selected);
            } else {
                collectButton.setImageResource(R.drawable.btn_player_collection_vod_normal);
            }
            ChannelListener.getInstance().setCollected(collected);
        } else {
            Log.i("TGH", "接收到点播收藏的消息时，点播数据为空  ");
        }
    }

    @Override
    public void onPlayerStateChanged(int state) {
        // State 2 shows the pause icon and starts the poll; state 3 shows the play icon and stops
        // it; state 5 resets the bars and times to zero; state 7 refreshes the title. Other states
        // are ignored.
        if (state == 2) {
            smallPlayButton.setBackgroundResource(R.drawable.btn_player_controller_pause);
            bigPlayButton.setBackgroundResource(R.drawable.btn_player_controller_pause);
            sendProgressUpdate();
        } else if (state == 3) {
            smallPlayButton.setBackgroundResource(R.drawable.btn_player_controller_play);
            bigPlayButton.setBackgroundResource(R.drawable.btn_player_controller_play);
            removeMessages(UPDATE_DRAG_PROGRESS);
        } else if (state == 5) {
            if (bigSeekBar != null && smallSeekBar != null) {
                removeMessages(UPDATE_DRAG_PROGRESS);
                bigSeekBar.setProgress(0);
                smallSeekBar.setProgress(0);
                smallCurrentTimeView.setText("00:00:00");
                smallTotalTimeView.setText("00:00:00");
                bigCurrentTimeView.setText("00:00:00");
                bigTotalTimeView.setText("00:00:00");
                fastForwardTotalView.setText("00:00:00");
                fastForwardTimeView.setText("00:00:00");
                smallPlayButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
                bigPlayButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
            }
        } else if (state == 7) {
            updateTitle();
        }
    }

    /**
     * isPlayerActive() returns playerState.isPortrait(); callers use it to choose the full-screen
     * controls over the small ones.
     */
    private boolean isPlayerActive() {
        return playerState.isPortrait();
    }

    // endregion

    // region 定时上传断点

    private void startPlayTimer() {
        // Uploads or stores the break point every 10 seconds, with the first run after 1 second;
        // each call cancels any earlier Timer before making a new one.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and hands the save to the handler, where
                // savePlayHistory reads view-bound state.
                handler.sendEmptyMessage(SAVE_PLAY_HISTORY);
            }
        }, 1000, 1000 * 10);
    }

    /**
     * A cancelled Timer cannot schedule again, so startPlayTimer always builds a new one.
     * playPosition is cleared only when a timer existed.
     */
    private void stopPlayTimer() {
        if (progressTimer != null) {
            playPosition = 0;
            progressTimer.cancel();
        }
    }

    // endregion

    // region Countdown

    private void initPayCountdown() {
        // The countdown instance is created once, but the listener is set on every call, replacing
        // the earlier one.
        if (payCountdown == null) {
            payCountdown = CountdownTimer2.getInstance(getActivity());
        }
        payCountdown.setOnTimerListener(new CountdownTimer2.OnTimerListener() {

            @Override
            public void onTick(int leftTime) {
                // Ticks with no deadline, for example after onVodInfo cleared it, leave the text
                // untouched.
                if (!TextUtils.isEmpty(deadline)) {
                    updatePayCountdown(deadline);
                }
            }

            @Override
            public void onFinish() {
                payTimeView.setVisibility(View.GONE);
            }
        });
    }

    // endregion

    // region Advertisement

    @Override
    public boolean onScreenTouch(MotionEvent event) {
        // ACTION_MASK strips the pointer index, so an up event from multi-touch also hides the
        // fast-forward overlay; false leaves the touch unconsumed.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            fastForwardLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * 广告界面的显示回调
     */
    @Override
    public void onAdStateChanged(boolean show) {
        // Showing an ad cancels the auto-hide and shows the ad layout. Speed index 14 hides the ad
        // progress and back button; otherwise they appear, with big or small ad bars depending on
        // isPortrait().
        if (show) {
            cancelHideControls();
            showAdLayout();
            if (14 == playerState.getSpeedIndex()) {
                adProgressLayout.setVisibility(View.GONE);
                adBackButton.setVisibility(View.GONE);
            } else {
                adProgressLayout.setVisibility(View.VISIBLE);
                adBackButton.setVisibility(View.VISIBLE);
                if (playerState.isPortrait()) {
                    setAdControlsVisible(true);
                } else {
                    setAdControlsVisible(false);
                }
            }
        } else {
            postHideControls();
            hideAdLayout();
        }
    }

    private void showAdLayout() {
        // The mute icons are set from the current stream volume, so a phone already at 0 shows
        // muted.
        adContainer.setVisibility(View.VISIBLE);
        if (audioManager != null) {
            int volume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolumeIcons(volume);
        }
        // Normal controls are hidden beneath the ad so they cannot be tapped through it.
        hideAllControls();
    }

    private void hideAdLayout() {
        adContainer.setVisibility(View.GONE);
        // Closing the ad clears the mute flag and resets the icons to sound; it does not restore a
        // volume saved by muteAd.
        CheckFlagStore.getInstance(getActivity()).setNeedCheckAdVolum(false);
        adSmallVolumeButton.setImageResource(R.drawable.btn_ad_player_volume);
        adBigVolumeButton.setImageResource(R.drawable.btn_ad_player_volume);

        showAdGuide();
        // The layout follows isPlayerActive(); restoreControls then hides or shows the controls
        // depending on the lock flag.
        if (isPlayerActive()) {
            showBigControls();
        } else {
            onBackClick();
        }
        restoreControls();
    }

    /**
     * Unlike showLandscapeGuide, this leaves the guide as it is once it has been shown.
     */
    private void showAdGuide() {
        if (playerState.isPortrait() && !playerState.isFavorite()) {
            if (!CheckFlagStore.getInstance(getActivity()).isNeedCheck()) {
                CheckFlagStore.getInstance(getActivity()).setNeedCheck(true);
                gestureGuideLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With the lock flag set the controls stay hidden; otherwise they are shown.
     */
    private void restoreControls() {
        if (playerState.isPlaying()) {
            hideAllControls();
        } else {
            showControls();
        }
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
        // The stream volume read when the key event reaches this method is stored as the restore
        // value and drives the ad mute icons.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
        case KeyEvent.KEYCODE_VOLUME_UP:
        case KeyEvent.KEYCODE_VOLUME_DOWN:
            playerState.setBrightness(volume);
            updateVolumeIcons(volume);
            break;
        default:
            break;
        }
    }

    /**
     * A volume below 1, that is 0, counts as muted and sets the flag that the ad volume button
     * reads.
     */
    private void updateVolumeIcons(int volume) {
        CheckFlagStore flagStore = CheckFlagStore.getInstance(getActivity());
        if (volume < 1) {
            flagStore.setNeedCheckAdVolum(true);
            adSmallVolumeButton
                    .setImageResource(R.drawable.btn_ad_player_volume_mute);
            adBigVolumeButton
                    .setImageResource(R.drawable.btn_ad_player_volume_mute);
        } else {
            flagStore.setNeedCheckAdVolum(false);
            adSmallVolumeButton.setImageResource(R.drawable.btn_ad_player_volume);
            adBigVolumeButton.setImageResource(R.drawable.btn_ad_player_volume);
        }
    }

    // endregion

    // region Lifecycle Cleanup

    @Override
    public void onPause() {
        // The break point is saved before onStop's stopPlayTimer resets playPosition to 0, which
        // would make savePlayHistory skip the save.
        savePlayHistory();
        super.onPause();
        PageTracker.onPageEnd(getClass());
    }

    @Override
    public void onStop() {
        // Closes the collector record with the pause time measured so far, then stops the
        // countdown and save timer.
        PlaybackActionCollector.getInstance(getActivity()).endVod(accumulatedPlayMillis);
        if (payCountdown != null) {
            payCountdown.stop();
        }
        stopPlayTimer();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The clock timer lives with the view, and is cancelled here so it stops posting
        // UPDATE_TIME once the view is gone.
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The countdown and save timer are stopped again here as well as in onStop.
        super.onDestroy();
        if (payCountdown != null) {
            payCountdown.stop();
        }
        stopPlayTimer();
    }

    // endregion

    // region Utils

    private void showToast(String text) {
        // Toasts only while attached to a live activity, using the application context so the
        // toast does not hold the activity.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            Toaster.show(getActivity().getApplicationContext(), text);
        } else {
            Logs.i("showCustomToast: getActivity() is null");
        }
    }

    // endregion

    // region Player Callbacks

    @Override
    public void onTitleUpdated(int type, String title) {
        // An empty title keeps the current text; the poll restarts and the total time labels are
        // refreshed from the view's duration.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        sendProgressUpdate();
        PlaybackView view = playerState.getPlayerView();
        if (view != null) {
            int duration = view.getDuration();
            // The view reports milliseconds, so 7200000 shows as the text for 7200 seconds.
            bigTotalTimeView.setText(DateUtil.formatDuration(duration / 1000));
            smallTotalTimeView.setText(DateUtil.formatDuration(duration / 1000));
            fastForwardTotalView.setText(DateUtil.formatDuration(duration / 1000));
        }
    }

    @Override
    public void onProgramSelected(int index, Tv tv, Epg epg, VOD vod,
                                  int position, int type) {
        // Type 0 clears the start hour so updateTitle shows the plain name. Series store the total
        // amount and the entry's sequence for the "(current/total)" suffix.
        if (vod.getType() == 0){
            playerState.setStartHour(null);
            playerState.setPlayUrl(vod.getName());
        } else {
            String rootCategory = vod.getRootCategory();
            VodSeriesList vodSeriesList = vod.getSeriesList().get(position);
            playerState.setStartHour(vod.getAmount());
            playerState.setStartMinute(vodSeriesList.getSeriesList_seq());
            String name;
            // Categories "综艺" and "纪实" use the entry's sub-name, others its name; a null or empty
            // category uses the name.
            if (rootCategory != null && !TextUtils.isEmpty(rootCategory)) {
                if (rootCategory.equals("综艺") || rootCategory.equals("纪实")) {
                    name = vodSeriesList.getSeriesList_subName();
                } else {
                    name = vodSeriesList.getSeriesList_name();
                }
                playerState.setPlayUrl(name);
            } else {
                String playUrl = vodSeriesList.getSeriesList_name();
                playerState.setPlayUrl(playUrl);
            }
        }
        playerState.setCurrentVod(vod);
        updateTitle();
    }
	// endregion

}
