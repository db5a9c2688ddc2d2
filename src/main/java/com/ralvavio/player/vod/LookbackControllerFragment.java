/*
 * Runs the control overlay for replaying a past program: it shows and hides the top and bottom
 * bars, keeps the seek bar and clock text current, and handles seeking, definition choice,
 * favorites, sharing, set-top-box casting and the ad control bars. Shared playback state lives in
 * the PlayerState singleton (dataManager), which both the player callbacks and the click handlers
 * read and write. Work that must run on the UI thread goes through one Handler keyed by message
 * codes: 7 polls the PlaybackView position each second and re-posts itself, 3 saves a breakpoint
 * from a Timer every 10 seconds, 12 hides the controls, and 14 performs a delayed precise seek.
 * onPlayerPrepared sets the bar maximum and starts the tick chain and breakpoint timer. onPause
 * saves the last position, onStop stops the ticks, and onDestroy cancels the clock timer and
 * removes the favorites observer.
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
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.FavoriteChannelLoader;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.CollectionGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.player.observer.AdManager;
import com.ralvavio.player.observer.AdCommandManager;
import com.ralvavio.player.observer.ChannelSwitcher;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.PlaybackNotifier;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.definition.DefinitionManager;
import com.ralvavio.player.model.BitrateItem;
import com.ralvavio.player.model.DateItem;
import com.ralvavio.player.util.CheckFlagStore;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.EpgDayScheduler;
import com.ralvavio.player.util.HandlerHelper;
import com.ralvavio.player.util.CastSender;
import com.ralvavio.player.util.PlaybackActionCollector;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ShareHelper;
import com.ralvavio.player.view.PlaybackView;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.utils.FavoriteCache;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.view.Toaster;
import com.umeng.socialize.controller.UMServiceFactory;
import com.zero.tools.debug.Logs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Overrides the BasePlayerFragment callbacks (prepared, loading end, completion, ad state, key and
 * touch events) so that player events drive the bar, buttons and timers here, and handles every
 * button click itself through onClick.
 */
public class LookbackControllerFragment extends BasePlayerFragment implements View.OnClickListener {

    @ViewInject(R.id.lookback_bigCurrentChronometer)
    private Chronometer currentChronometer;// 当前播放时间
    @ViewInject(R.id.lookback_bigTotalChronometer)
    private Chronometer totalChronometer;// 总时间
    @ViewInject(R.id.lookback_bigSeekBar)
    private SeekBar seekBar;// 进度条
    @ViewInject(R.id.lookback_bigPlayerImageButton)
    private ImageButton playButton;// 播放、暂停按钮
    @ViewInject(R.id.lookback_topRelativeLayout)
    private RelativeLayout topLayout;// 顶层布局
    @ViewInject(R.id.lookback_progresssLinearLayout)
    private LinearLayout bottomLayout;// 底层布局
    /**
     * Touches on this root container toggle the controls. See initListeners for why its listener
     * returns false.
     */
    @ViewInject(R.id.container_lookback)
    private RelativeLayout container;// 大面板初始化

    @ViewInject(R.id.lookback_video_type_relativelayout)
    private RelativeLayout definitionMenu;// 节目清晰度菜单面板
    @ViewInject(R.id.lookback_definitionImageButton)
    private TextView definitionButton;// 清晰度按钮（背景图片）
    @ViewInject(R.id.lookback_titleTextView)
    private TextView titleText;// 标题
    @ViewInject(R.id.lookback_hdv_modes_textview)
    private TextView hdvModeText;// 高清
    @ViewInject(R.id.lookback_sd_modes_textview)
    private TextView sdModeText;// 标清
    @ViewInject(R.id.lookback_hdmi_textview)
    private TextView hdmiModeText;// 超清
    @ViewInject(R.id.lookback_fluent_modes_textview)
    private TextView fluentModeText;// 流畅
    @ViewInject(R.id.lookback_items)
    private TextView itemsText;// 节目按钮
    @ViewInject(R.id.lookback_selchannel)
    private TextView selChannelText;// 频道按钮
    @ViewInject(R.id.lookback_playerBackImageButton)
    private ImageButton playerBackButton;// 播放器返回按钮
    @ViewInject(R.id.lookback_big_FullscreenImageButton)
    private ImageButton fullscreenButton;// 全屏按钮
    @ViewInject(R.id.lookback_big_FullscreenImageButton_relativeLayout)
    private RelativeLayout bigFullscreenLayout;
    @ViewInject(R.id.lookback_timenow)
    private TextView nowTimeText;// 当前时间
    @ViewInject(R.id.lookback_more_collect_imageview)
    private ImageView collectImage;// 收藏按钮
    @ViewInject(R.id.lookback_more_share_imageview)
    private ImageView shareImage;// 分享按钮
    @ViewInject(R.id.gesture_guide_frameLayout)
    private FrameLayout gestureGuideLayout;// 手势引导面板
    @ViewInject(R.id.lookback_big_lock)
    private ImageView lockImage;// 锁屏按钮
    @ViewInject(R.id.interaction_right_tuiping)
    private ImageView pushImage;// 推屏
    @ViewInject(R.id.interaction_right_yaokong)
    private ImageView remoteImage;// 遥控器
    @ViewInject(R.id.interaction_right_laping)
    private ImageView jiltImage;// 拉屏
    @ViewInject(R.id.lookback_player_ff_or_back_relativelayout)
    private LinearLayout seekHintLayout;// 快进和快退提示面板
    @ViewInject(R.id.lookback_player_ff_or_back_add_textview)
    private TextView seekAddText;// 快进和快退时间改变标志（+和-）
    @ViewInject(R.id.lookback_player_ff_or_back_time_textview)
    private TextView seekTimeText;// 快进和快退时间改变提示

    @ViewInject(R.id.container_lookback_ad_relativeLayout)
    private RelativeLayout adContainer;// 初始化广告面板
    @ViewInject(R.id.lookback_playerBackImageButton_ad)
    private ImageButton adBackButton;// 广告返回按钮
    @ViewInject(R.id.lookback_big_FullscreenImageButton_ad)
    private ImageButton adFullscreenButton;// 广告全屏按钮
    @ViewInject(R.id.lookback_small_control_bar_Layout_ad)
    private RelativeLayout smallAdControlBar;// 广告窗口控制栏
    @ViewInject(R.id.lookback_big_control_bar_Layout_ad)
    private RelativeLayout bigAdControlBar;// 广告全屏控制栏
    @ViewInject(R.id.lookback_small_volume_ad)
    private ImageButton smallAdVolume;// 广告窗口下的静音按钮
    @ViewInject(R.id.lookback_big_volume_ad)
    private ImageButton bigAdVolume;// 广告全屏下的静音按钮
    @ViewInject(R.id.lookback_small_ad_details)
    private TextView smallAdDetails;// 广告窗口下的了解详情按钮
    @ViewInject(R.id.lookback_big_ad_details)
    private TextView bigAdDetails;// 广告全屏下的了解详情按钮
    @ViewInject(R.id.lookback_progresssLinearLayout_ad)
    private LinearLayout adProgressLayout;// 广告进度条面板

    @ViewInject(R.id.lookback_player_ff_or_back_all_time_textview)
    private TextView allTimeText;// 总时间显示
    @ViewInject(R.id.bg_full_lookback_flag_textView)
    private TextView fullLookbackFlagText;// 回看标志

    /**
     * Created by startBreakTimer and cancelled by stopBreakTimer. onPause sets it to null, so a
     * later stopBreakTimer leaves playedSeconds alone until a new timer is started.
     */
    Timer breakTimer = null;// 定时器
    /**
     * Posts message 2 each second. onDestroy cancels it so the task stops posting to the handler.
     */
    private Timer clockTimer = null;
    // 控制栏是否已隐藏
    private boolean controlsHidden = false;
    /**
     * Request id handed back by addFavorite's onPrepare. Every outcome clears it. If an earlier id
     * is still set when a new request starts, that id is passed to
     * SystemGateway.isDeviceRegistered before it is replaced.
     */
    String pendingCollectId = null;
    /**
     * Same role as pendingCollectId, but for removeFavorite requests.
     */
    String pendingCancelId = null;
    /**
     * Fetched lazily in registerTvListListener. Message 6 asks it to reload after a favorite is
     * added or removed.
     */
    private FavoriteChannelLoader tvListLoader;
    private FavoriteChannelLoader.FavoriteChannelListener tvListListener;

    // 判断回看是竖屏还是横屏 false竖屏，true横屏
    private boolean fullscreen = false;
    /**
     * Set by share(). onResume then reports play state 2 and posts message 1 each time the
     * fragment comes back.
     */
    private boolean shareSent = false;// 是否跳转到了分享界面
    private boolean rotationLocked = false;
    /**
     * Index into the definitions list used by applyDefinition. loadDefaultDefinition first fills
     * it with the stored level from dataManager.getDefinition(), and the select methods then
     * overwrite it with list positions.
     */
    private int definitionIndex = 3;
    /**
     * Progress value the current drag or step sequence started from. updateFastForwardIcon
     * compares against it to choose the forward or backward icon.
     */
    private int seekStartProgress = 0;// 开始拖动进度条起点
    /**
     * Copied from seekBar.getMax() on every progress change, so onStopTrackingTouch can tell
     * whether the release point is short of the end.
     */
    private int maxProgress = 0;// 拖动进度条最大值

    public SimpleDateFormat timeFormat;// 时间格式
    private PlayerState dataManager;
    private ControllerListener controllerListener;

    /**
     * Entry picked by the last select method. Its URL is sent to PlaybackNotifier when the level
     * really changes.
     */
    private BitrateItem selectedDefinition = null;
    private List<BitrateItem> definitions = null;
    private AudioManager audioManager;

    /**
     * Last progress value written by onProgressTick, in seconds. It is the value saved as a
     * breakpoint, and it is reset to 0 by stopBreakTimer and by a type-2 onPlayInfo.
     */
    private int playedSeconds = 0;
    /**
     * Position in dataManager.getChannelList() of the day being shown. requestNextDayEpg reads the
     * entry one past it.
     */
    private int epgIndex = EpgBottomFragment.DEFAULT_POSITION;

    /**
     * The same listener handles user drags and the per-second setProgress calls from
     * onProgressTick, so the end-of-program checks in onProgressChanged also run during normal
     * playback.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        // Releasing the thumb re-arms auto-hide. A release short of the end seeks there; a release
        // at the end disables the bar instead of seeking.
        public void onStopTrackingTouch(SeekBar seekBar) {
            scheduleAutoHide();
            if (LookbackControllerFragment.this.seekBar != null) {
                LookbackControllerFragment.this.seekBar.setProgress(LookbackControllerFragment.this.seekBar.getProgress());
                // Example: with max 3600, a release at 3599 seeks to 3599000 ms, while a release
                // at 3600 only calls disableSeekBar.
                if (maxProgress > LookbackControllerFragment.this.seekBar.getProgress()) {
                    seekToProgress(LookbackControllerFragment.this.seekBar.getProgress());
                } else {
                    disableSeekBar();
                }
                seekHintLayout.setVisibility(View.GONE);
            }
        }

        // Cancelling the pending hide keeps the bars on screen while the finger is down, and the
        // start point is kept for the direction icon.
        public void onStartTrackingTouch(SeekBar seekBar) {
            cancelAutoHide();
            seekHintLayout.setVisibility(View.GONE);
            if (LookbackControllerFragment.this.seekBar != null) {
                seekStartProgress = LookbackControllerFragment.this.seekBar.getProgress();
            }
        }

        // progress and num hold the same value here. The time text, the end-of-program hint or
        // auto-advance, and the direction icon all refresh on each change.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (LookbackControllerFragment.this.seekBar != null) {
                int num = LookbackControllerFragment.this.seekBar.getProgress();

                maxProgress = LookbackControllerFragment.this.seekBar.getMax();
                updateTimeDisplay(progress, seekStartProgress);

                List<Epg> list = dataManager.getEpgList();

                checkNextEpgPrompt(list, maxProgress, num);

                updateFastForwardIcon(progress, seekStartProgress);

            }
        }
    };

    /**
     * Every UI change triggered from timers or network callbacks is posted here so that it runs on
     * the thread that owns this Handler.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Posted through HandlerHelper by scheduleAutoHide. cancelAutoHide removes it
                // while a finger is on the bars.
                case 12: // 控制层隐藏
                    hideControls();
                    controlsHidden = true;
                    break;
                // refreshCollectIcon and onPlayInfo post this right after setting the same
                // drawable, so it is applied again on the next message loop pass.
                case 4: // 收藏《收藏》
                    collectImage.setImageResource(R.drawable.btn_player_collection_live);
                    break;
                // Relays code 1 to the AdManager observers; sendPendingShareStat and toggleLock
                // post it.
                case 1:
                    AdManager.getInstance().notifyObservers(1);
                    break;
                // Fed by clockTimer every second. The format is built on first use and shows
                // server time from DateUtil rather than the device clock.
                case 2: // 刷新当前时间
                    if (nowTimeText != null) {
                        if (timeFormat == null) {
                            timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
                        }
                        nowTimeText.setText(timeFormat.format(new Date(DateUtil.currentServerTimeMillis())));
                    }
                    break;
                // One step of the progress chain; onProgressTick posts the next 7 itself.
                case 7: // 计时器
                    onProgressTick();
                    break;
                // Posted after a favorite add or remove succeeds. unregisterTvListListener
                // actually calls tvListLoader.load(), so this refreshes the favorites list.
                case 6:
                    unregisterTvListListener();
                    break;
                // Posted by addFavorite when onFail reports code 1, turning the repeated add into
                // a removal of the current channel.
                case 5: // 点击已经收藏的频道再次收藏，取消收藏
                    Tv temp = dataManager.getCurrentTv();
                    if (temp != null) {
                        removeFavorite(temp);
                    }
                    break;
                // Uses playedSeconds as it is when the message runs, not when the Timer fired.
                case 3: // 生成断点
                    saveBreakPoint(playedSeconds);// 保存断点记录
                    break;
                // Fired one second after the last gesture step (scheduleSeekMessage). Progress is
                // in seconds and seekTo takes milliseconds, so 95 becomes 95000.
                case 14: // 拖动进度条后回到精准的seek时间播放
                    PlaybackView playbackView = dataManager.getPlayerView();
                    if (playbackView != null && seekBar != null) {
                        playbackView.seekTo(seekBar.getProgress() * 1000);
                    } else {
                        Log.i("TGH", "回看的播放对象为空");
                    }
                    // Lets the next gesture sequence record a fresh start point in stepProgress,
                    // and restarts the tick chain that scheduleSeekMessage cancelled.
                    firstProgressPending = true;
                    scheduleProgressTick();//发送消息
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Server time when playback was last paused by togglePlayPause. Resuming adds the elapsed gap
     * to playedTotal.
     */
    private long playStartTime = 0;
    /**
     * Time total reported to PlaybackActionCollector.endLookBack in onResume, onPlayInfo and
     * onStop. onPlayerPrepared resets it for a new program.
     */
    private long playedTotal = 0;
    /**
     * True until the first gesture step after a precise seek, so stepProgress captures the start
     * point only once per sequence.
     */
    private boolean firstProgressPending = true;
    /**
     * -1 means no over-range position has been seen yet for this program. computeProgress uses it,
     * and onPlayerPrepared resets it.
     */
    private long previousProgress = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.lookback_player_control, container, false);
        ViewUtils.inject(this, contentView);

        dataManager = PlayerState.getInstance();

        initListeners();
        registerTvListListener();
        // Despite its name, onBackClick only attaches seekListener to the seek bar.
        onBackClick();

        startClock();

        onViewsBound();

        this.scheduleAutoHide();

        // 禁用进度条
        this.disableSeekBar();

        UMServiceFactory.getUMSocialService("com.umeng.share");


        loadDefaultDefinition();
        // muteAd, unmuteAd and onKeyEvent read audioManager, so this must run before any ad volume
        // click or key event arrives.
        initAudioManager();

        return contentView;
    }

    private void onViewsBound() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        bindClickListeners();
        applyInitialVisibility();

        // Returning false leaves the event unconsumed after toggling, so other touch handling on
        // the screen still receives it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onContentTouched();
                return false;
            }
        });

        // The bars consume their own touches (return true), so a tap on a bar does not reach the
        // container and toggle the controls off.
        bottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onControlTouch(event);
                return true;
            }
        });

        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onControlTouch(event);
                return true;
            }
        });
    }

    private void bindClickListeners() {
        itemsText.setOnClickListener(this);
        selChannelText.setOnClickListener(this);
        playerBackButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        definitionButton.setOnClickListener(this);
        collectImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        hdvModeText.setOnClickListener(this);
        sdModeText.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        lockImage.setOnClickListener(this);
        pushImage.setOnClickListener(this);
        remoteImage.setOnClickListener(this);
        jiltImage.setOnClickListener(this);
        fluentModeText.setOnClickListener(this);
        hdmiModeText.setOnClickListener(this);
        adBackButton.setOnClickListener(this);
        adFullscreenButton.setOnClickListener(this);
        smallAdVolume.setOnClickListener(this);
        bigAdVolume.setOnClickListener(this);
        smallAdDetails.setOnClickListener(this);
        bigAdDetails.setOnClickListener(this);
    }

    /**
     * When isCanStop() is true the controls open in the full layout only if a lookback is
     * available, and fullscreen is marked so the back button returns to the windowed layout.
     * Otherwise the controls are always shown.
     */
    private void applyInitialVisibility() {
        if (dataManager.isCanStop()) {
            if (dataManager.isLookbackAvailable()) {
                showControls();
                fullscreen = true;
            }
        } else {
            showControls();
        }
    }

    /**
     * Every tap first hides the gesture guide. In the isFullScreen and not-isPlaying case taps
     * alternate between the two states below, unless isFavorite() is true, in which case the ad
     * container is shown instead of the controls.
     */
    private void onContentTouched() {
        gestureGuideLayout.setVisibility(View.GONE);
        if (dataManager.isFullScreen() && !dataManager.isPlaying()) {
            if (!dataManager.isFavorite()) {
                controlsHidden = !controlsHidden;
                if (controlsHidden) {
                    showFullControls();
                    hideControls();
                } else {
                    hideAllControls();
                    scheduleAutoHide();
                }
            } else {
                showGestureGuideIfNeeded();
                Logs.i("开启了广告功能，控制器不能显示");
            }
        } else {
            toggleControlsVisibility();
        }
    }

    /**
     * Down cancels the pending hide and up re-arms it, so the bars stay visible for as long as a
     * finger rests on them.
     */
    private void onControlTouch(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            scheduleAutoHide();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelAutoHide();
        }
    }

    /**
     * Sends -1, -2 and -6 to the PlayerCommandManager observers in that order; how those observers
     * react is defined outside this class.
     */
    private void showFullControls() {
        PlayerCommandManager.getInstance().notifyObservers(-1);
        PlayerCommandManager.getInstance().notifyObservers(-2);
        PlayerCommandManager.getInstance().notifyObservers(-6);
    }

    /**
     * Only the lock icon is toggled here. When it is hidden, it is shown again only in landscape,
     * and auto-hide is re-armed.
     */
    private void toggleControlsVisibility() {
        if (lockImage.getVisibility() == View.VISIBLE) {
            lockImage.setVisibility(View.GONE);
        } else {
            if (!isLandscape()) {
                lockImage.setVisibility(View.GONE);
            } else {
                lockImage.setVisibility(View.VISIBLE);
            }
            scheduleAutoHide();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onBackClick() {
        this.seekBar.setOnSeekBarChangeListener(seekListener);
    }

    /**
     * progress is in seconds and seekTo takes milliseconds, so 125 becomes 125000. Pending tick
     * messages are dropped before a new one is posted so that only one progress chain keeps
     * running.
     */
    private void seekToProgress(int progress) {
        OnlinePlayerFragment allPlayer = dataManager.getPlayerListener();
        if (allPlayer != null) {
            allPlayer.seekTo(progress * 1000);
            cancelMessages(7);
            scheduleProgressTick();
        } else {
            Logs.i("allPlayer is null");
        }
    }

    /**
     * The same formatted time goes to the bar's chronometer and to the seek hint panel.
     */
    private void updateTimeDisplay(int progress, int seekStart) {
        String time = DateUtil.formatDuration((long) progress);
        currentChronometer.setText(time);
        seekTimeText.setText(time);
    }

    /**
     * The hint fires only when exactly 10 seconds remain and playPosition is above 0, for example
     * max 3600 and progress 3590. Reaching or passing max saves the end breakpoint, starts the
     * next list entry if there is one, and stops the ticks.
     */
    private void checkNextEpgPrompt(List<Epg> list, int max, int progress) {
        if (list != null && dataManager.getPlayPosition() > 0 && max - progress == 10 && list.size() > 0) {
            showNextProgramHint(list);
        } else if (max <= progress) {
            saveMaxBreakPoint();
            if (list != null && list.size() > dataManager.getPlayPosition() + 1) {
                playEpg(list.get(dataManager.getPlayPosition() + 1));
                Logs.i("回看控制器中setSeekBarProgressToast方法，进行播放下一个节目 ");
            } else {
                Logs.i("epgs_list is null or epgs_list size is 0");
            }
            cancelMessages(7);
        }
    }

    /**
     * The flag of the next entry picks the toast: 1 announces the next replay, 2 announces the
     * switch to live, and any other flag gets the third text.
     */
    private void showNextProgramHint(List<Epg> list) {
        if (list != null && list.size() > dataManager.getPlayPosition() + 1) {
            Epg epg = list.get(dataManager.getPlayPosition() + 1);
            if (epg.getFlag() == 1) {
                showToast("即将播放下一个回看节目");
            } else if (epg.getFlag() == 2) {
                showToast("即将切换到直播");
            } else {
                showToast("下一节目是预约，此方法不能走");
            }
        } else {
            Logs.i("epgs_list is null or epgs_list size is 0");
        }
    }

    /**
     * Saves the full length (seekBar.getMax()) as the breakpoint, but only after more than 5
     * played seconds. It always writes to LocalRecordDb, whatever the login state.
     */
    private void saveMaxBreakPoint() {
        Epg epg = dataManager.getPlaybackEpg();
        if (epg != null && playedSeconds > 5 && seekBar != null) {
            epg.setBreakPoint(seekBar.getMax() + "");
            LocalRecordDb.getInstance(getActivity()).savePlayRecordEpg(epg);
        }
    }

    /**
     * Flag 1 plays the entry and advances playPosition. Flag 2 plays the current channel live and
     * leaves playPosition unchanged. Any other flag only shows a toast, and the tick chain is left
     * as it is in that case.
     */
    private void playEpg(Epg epg) {
        if (epg.getFlag() == 1) {
            PlayerLauncher.getInstance(getActivity()).playEpgWithTrack(true, epg, "_", "", "9");
            dataManager.setPlayPosition(dataManager.getPlayPosition() + 1);
            cancelMessages(7);
        } else if (epg.getFlag() == 2) {
            Tv tv = dataManager.getCurrentTv();
            PlayerLauncher.getInstance(getActivity()).playTvWithTrack(isLandscape(), tv, "_", "", "9");
            cancelMessages(7);
        } else {
            Toaster.show(getActivity(), "此节目是预约节目");
        }
    }

    /**
     * Equal values count as backward: progress 100 with a start of 100 shows the fast-backward
     * icon.
     */
    private void updateFastForwardIcon(int progress, int seekStart) {
        if (progress > seekStart) {
            seekAddText.setBackgroundResource(R.drawable.ic_player_fast_forward);
        } else {
            seekAddText.setBackgroundResource(R.drawable.ic_player_fast_backward);
        }
    }

    /**
     * Besides disabling the bar, this sends -2 and -1 to the PlayerCommandManager observers on
     * every call.
     */
    private void disableSeekBar() {
        if (seekBar != null) {
            seekBar.setEnabled(false);
        }
        PlayerCommandManager.getInstance().notifyObservers(-2);
        PlayerCommandManager.getInstance().notifyObservers(-1);
    }

    private void enableSeekBar() {
        if (seekBar != null) {
            seekBar.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        restoreReplayState();
        updateTitle();
        sendPendingShareStat();
        refreshCollectIcon();
        syncDefinitionSelection();
        super.onResume();
    }

    /**
     * Runs only when dataManager.isReminder() is set, and clears both reminder and scheduled so it
     * acts once. Scheduled reports the time total; otherwise getResumeProgress() of 1 sends
     * play-control state 9 and any other value sends 7.
     */
    private void restoreReplayState() {
        if (dataManager.isReminder()) {
            if (dataManager.isScheduled()) {
                PlaybackActionCollector.getInstance(
                        getActivity()).endLookBack(playedTotal);
            } else {
                if (dataManager.getResumeProgress() == 1) {
                    PlayControlManager.getInstance().notifyState(9);
                } else {
                    PlayControlManager.getInstance().notifyState(7);
                }
            }
            dataManager.setReminder(false);
            dataManager.setScheduled(false);
        } else {
            Logs.i("走了回看的 onresume 的方法");
        }
    }

    /**
     * The program name is appended only when isPortrait() is true and the name is non-empty and
     * not the placeholder text. onConfigurationChanged sets isPortrait(true) when the screen turns
     * landscape. Example: "CCTV1: News".
     */
    private void updateTitle() {
        boolean screenPortrait = dataManager.isPortrait();
        String epgName = dataManager.getEpgName();
        String tvName = dataManager.getTvName();
        if (screenPortrait) {
            if (epgName != null && !TextUtils.isEmpty(epgName)
                    && !epgName.equals("暂无节目信息")) {
                titleText.setText(tvName + ": " + epgName);
            } else {
                titleText.setText(tvName);
            }
        } else {
            titleText.setText(tvName);
        }
    }

    private void sendPendingShareStat() {
        if (this.shareSent) {
            PlayControlManager.getInstance().notifyState(2);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns without changes when there is no current channel. The icon chosen comes from the
     * channel id being present in FavoriteCache.
     */
    private void refreshCollectIcon() {
        Tv currentTv = dataManager
                .getCurrentTv();
        Log.i("0000", "setCollectView: " + currentTv);
        if (currentTv == null) {
            return;
        }

        boolean hasFavorite = FavoriteCache.getInstance(getActivity())
                .contains(currentTv.getId());
        Log.i("0000", "回看控制器中收藏匹配 setCollectView: " + hasFavorite);
        if (hasFavorite) {
            collectImage.setImageResource(R.drawable.btn_player_collect_normal);
        } else {
            collectImage.setImageResource(R.drawable.btn_player_collection_live);
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Lets the host activity align the fullscreen flag that handleBackClick and toggleFullscreen
     * branch on.
     */
    public void setFullscreenFlag(boolean landscape) {
        this.fullscreen = landscape;
    }

    /**
     * Does not unregister anything: it switches the overlay to the windowed layout by hiding the
     * landscape-only widgets and showing the fullscreen button. It returns early when the fragment
     * is detached or its views were never injected.
     */
    public void unregisterObservers() {
        if (getActivity() == null || !isAdded() || selChannelText == null) {
            return;
        }

        selChannelText.setVisibility(View.GONE);
        itemsText.setVisibility(View.GONE);
        nowTimeText.setVisibility(View.GONE);
        collectImage.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        lockImage.setVisibility(View.GONE);

        bigFullscreenLayout.setVisibility(View.VISIBLE);
        fullscreenButton.setVisibility(View.VISIBLE);
        definitionButton.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        PlayerCommandManager.getInstance().notifyObservers(-1);
        PlayerCommandManager.getInstance().notifyObservers(-2);

        pushImage.setVisibility(View.GONE);
        remoteImage.setVisibility(View.GONE);
        jiltImage.setVisibility(View.GONE);
        seekHintLayout.setVisibility(View.GONE);
        PlayerCommandManager.getInstance().notifyObservers(-2);
        // Switches the ad bars to the small windowed form; setAdMode does this only when
        // isFavorite() is true.
        this.setAdMode(false);
    }

    /**
     * The full landscape layout. The bottom and top bars are shown only when
     * dataManager.isPlaying() is false, and the hide timer, interaction buttons and definition
     * button are refreshed each time.
     */
    public void showControls() {
        collectImage.setVisibility(View.VISIBLE);
        shareImage.setVisibility(View.VISIBLE);

        selChannelText.setVisibility(View.VISIBLE);
        itemsText.setVisibility(View.VISIBLE);
        nowTimeText.setVisibility(View.VISIBLE);

        lockImage.setVisibility(View.VISIBLE);

        bigFullscreenLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);

        if (!dataManager.isPlaying()) {
            bottomLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        } else {
            Logs.i("为什么显示不出来控制器的下半部分");
        }
        this.scheduleAutoHide();
        updateInteractionButtons();
        updateDefinitionVisibility();
    }

    /**
     * Uses INVISIBLE rather than GONE so that the button keeps its space in the bar when no
     * bitrates are available.
     */
    private void updateDefinitionVisibility() {
        definitions = DefinitionManager.getDefinitions();
        if (definitions != null && definitions.size() > 0) {
            definitionButton.setVisibility(View.VISIBLE);
        } else {
            definitionButton.setVisibility(View.INVISIBLE);
        }
    }

    // 隐藏
    public void scheduleAutoHide() {
        // Goes through HandlerHelper with code 12, so the pending hide is replaced rather than
        // queued a second time; cancelAutoHide removes it.
        HandlerHelper.getInstance()
                .replaceDelayedMessage(handler, 12);
    }

    public void cancelAutoHide() {
        HandlerHelper.getInstance()
                .removeMessages(handler, 12);
    }

    /**
     * Despite its name, in landscape this brings the bottom bar back if it is not visible; in
     * portrait it sets the windowed layout. In both cases the top bar is shown and -2 is sent to
     * the PlayerCommandManager observers.
     */
    public void hideAllControls() {
        if (isLandscape()) {
            if (bottomLayout.getVisibility() != View.VISIBLE) {
                bottomLayout.setVisibility(View.VISIBLE);
                bigFullscreenLayout.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.GONE);
                lockImage.setVisibility(View.VISIBLE);
                updateInteractionButtons();
            }
        } else {
            lockImage.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            bigFullscreenLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            definitionMenu.setVisibility(View.GONE);
        }
        topLayout.setVisibility(View.VISIBLE);
        PlayerCommandManager.getInstance().notifyObservers(-2);
    }

    /**
     * Hides every control group and records the hidden state in dataManager, so other player parts
     * can read it.
     */
    public void hideControls() {
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        definitionMenu.setVisibility(View.GONE);
        lockImage.setVisibility(View.GONE);
        bigFullscreenLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        pushImage.setVisibility(View.GONE);
        remoteImage.setVisibility(View.GONE);
        jiltImage.setVisibility(View.GONE);
        dataManager.setControlsHidden(true);
    }

    /**
     * A non-empty dataManager.getTitle() is the same condition pushToStb and pullFromStb check
     * before casting. Without it all three cast buttons are hidden.
     */
    private void updateInteractionButtons() {
        if (!TextUtils.isEmpty(dataManager.getTitle())) {
            pushImage.setVisibility(View.VISIBLE);
            remoteImage.setVisibility(View.VISIBLE);
            jiltImage.setVisibility(View.VISIBLE);
        } else {
            pushImage.setVisibility(View.GONE);
            remoteImage.setVisibility(View.GONE);
            jiltImage.setVisibility(View.GONE);
        }
    }

    /**
     * Posts an immediate 7. The chain then keeps itself alive through onProgressTick's delayed
     * re-post until cancelMessages(7) or a missing view or bar stops it.
     */
    public void scheduleProgressTick() {
        if (handler != null) {
            handler.sendEmptyMessage(7);
        }
    }

    /**
     * Keeps calling removeMessages while any message with this code is still queued.
     */
    public void cancelMessages(int what) {
        if (handler != null) {
            while (handler.hasMessages(what)) {
                handler.removeMessages(what);
            }
        }
    }

    /**
     * Reads the player position in milliseconds and converts it to whole seconds, for example
     * 63500 becomes 63. If the view or the bar is null, the chain ends because no next tick is
     * posted.
     */
    private void onProgressTick() {
        PlaybackView playbackView = dataManager.getPlayerView();
        if (playbackView != null && seekBar != null) {
            long position = playbackView.getCurrentPosition() / 1000;
            int progress = computeProgress(seekBar.getMax(), position);
            seekBar.setProgress(progress);
            playedSeconds = progress;
            syncPlayerPosition();
            Message message = new Message();
            message.what = 7;
            handler.sendMessageDelayed(message, 1000L);
        }
    }

    // 位置超过总时长时按第一次取到的位置为起点计算进度
    private int computeProgress(int max, long position) {
        int progress;
        if (max < position) {
            if (this.previousProgress == -1L) {
                this.previousProgress = 0L;
                progress = 0;
            } else if (this.previousProgress == 0L) {
                this.previousProgress = position;
                progress = 1;
            } else {
                progress = (int) (position - this.previousProgress);
            }
        } else {
            progress = (int) position;
        }
        return progress;
    }

    /**
     * Positions under 10 seconds are not passed to the player fragment as a resume point.
     */
    private void syncPlayerPosition() {
        OnlinePlayerFragment allPlayer = dataManager.getPlayerListener();
        if (allPlayer != null && playedSeconds >= 10) {
            allPlayer.setLastBreakPoint(playedSeconds);
        }
    }

    @Override
    public void onClick(View view) {
        // The ad and normal variants of the back, fullscreen and details buttons share one handler
        // each.
        switch (view.getId()) {
            case R.id.lookback_playerBackImageButton_ad:
            case R.id.lookback_playerBackImageButton:
                handleBackClick();
                break;
            case R.id.lookback_small_volume_ad:
            // The stored flag being true means the ad audio is muted, so a tap unmutes and clears
            // it, otherwise it mutes and sets it. Both ad bars' icons are kept in step.
            case R.id.lookback_big_volume_ad: {
                CheckFlagStore flagStore = CheckFlagStore.getInstance(getActivity());
                if (flagStore.isNeedCheckAdVolum()) {
                    flagStore.setNeedCheckAdVolum(false);
                    unmuteAd();
                    smallAdVolume.setImageResource(R.drawable.btn_ad_player_volume);
                    bigAdVolume.setImageResource(R.drawable.btn_ad_player_volume);
                    break;
                }
                muteAd();
                flagStore.setNeedCheckAdVolum(true);
                smallAdVolume.setImageResource(R.drawable.btn_ad_player_volume_mute);
                bigAdVolume.setImageResource(R.drawable.btn_ad_player_volume_mute);
                break;
            }
            case R.id.lookback_big_FullscreenImageButton_ad:
            case R.id.lookback_big_FullscreenImageButton:
                toggleFullscreen();
                break;
            case R.id.lookback_small_ad_details:
            case R.id.lookback_big_ad_details:
                // Hands code 20 to the ad observable to open the ad's details link.
                ActuateAdObservable.getInstance().onGetUrlLink(20);
                break;
            case R.id.lookback_more_share_imageview:
                share();
                break;
            case R.id.lookback_more_collect_imageview:
                toggleCollect();
                break;
            case R.id.lookback_selchannel:
                // Channel and program list buttons send different panel and command codes to the
                // same helpers.
                openPanel(2, 1);
                notifyAdPanel(3);
                break;
            case R.id.lookback_items:
                openPanel(1, 2);
                notifyAdPanel(2);
                break;
            case R.id.lookback_big_lock:
                toggleLock();
                break;
            case R.id.interaction_right_tuiping:
                pushToStb();
                break;
            case R.id.interaction_right_laping:
                pullFromStb();
                break;
            case R.id.lookback_bigPlayerImageButton:
                togglePlayPause();
                break;
            case R.id.lookback_definitionImageButton:
                toggleDefinitionMenu();
                break;
            case R.id.lookback_hdmi_textview:
                selectUltraHd();
                break;
            case R.id.lookback_hdv_modes_textview:
                selectHd();
                break;
            case R.id.lookback_sd_modes_textview:
                selectSd();
                break;
            case R.id.lookback_fluent_modes_textview:
                selectFluent();
                break;
            default:
                break;
        }
    }

    /**
     * The command goes to PlayerCommandManager, then the controls are hidden, and only then is the
     * panel code sent to AdManager.
     */
    private void openPanel(int panel, int command) {
        PlayerCommandManager.getInstance().notifyObservers(command);
        hideControls();
        AdManager.getInstance().notifyObservers(panel);
    }

    /**
     * AdCommandManager observers are notified only when AppConfig2.adEnabled is set.
     */
    private void notifyAdPanel(int panel) {
        if (AppConfig2.adEnabled) {
            AdCommandManager.getInstance().notifyObservers(panel);
        } else {
            Logs.i("广告功能没有开启");
        }
    }

    /**
     * Does nothing without a controllerListener. Fullscreen with isCanStop() returns to the
     * windowed layout (the ad bars instead when isFavorite() is true); every other case sets the
     * big ad bar and asks the listener to exit.
     */
    private void handleBackClick() {
        if (controllerListener != null) {
            if (dataManager.isCanStop()) {
                if (fullscreen) {
                    if (!dataManager.isFavorite()) {
                        unregisterObservers();
                    } else {
                        setAdMode(false);
                    }
                    controllerListener.onReplayOrientation(false);
                    fullscreen = false;
                } else {
                    setAdMode(true);
                    controllerListener.onExit();
                }
            } else {
                setAdMode(true);
                controllerListener.onExit();
            }
        }
    }

    /**
     * Acts only when isFavorite() is true: true shows the big ad bar and hides the ad fullscreen
     * button, false shows the small bar with that button.
     */
    private void setAdMode(boolean fullscreenAd) {
        if (dataManager.isFavorite()) {
            if (fullscreenAd) {
                smallAdControlBar.setVisibility(View.GONE);
                bigAdControlBar.setVisibility(View.VISIBLE);
                adFullscreenButton.setVisibility(View.GONE);
            } else {
                smallAdControlBar.setVisibility(View.VISIBLE);
                bigAdControlBar.setVisibility(View.GONE);
                adFullscreenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Toggles on the player fragment's isPlaying. Pausing stops breakpoint saving and stamps
     * playStartTime. Resuming restarts it and adds now minus playStartTime to playedTotal.
     * Example: playStartTime 1000, resume at 4000 adds 3000, in DateUtil.currentServerTimeMillis() units.
     */
    private void togglePlayPause() {
        OnlinePlayerFragment allPlayer = dataManager.getPlayerListener();
        if (allPlayer != null && allPlayer.isVideoPlaying()) {
            PlayControlManager.getInstance().notifyState(3);
            playButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
            stopBreakTimer();
            playStartTime = DateUtil.currentServerTimeMillis();
        } else {
            PlayControlManager.getInstance().notifyState(2);
            playButton.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
            startBreakTimer();
            // playedTotal is reported to PlaybackActionCollector on source change and on stop.
            // onPlayerPrepared zeroes it when a new lookback starts.
            playedTotal = DateUtil.currentServerTimeMillis() - playStartTime + playedTotal;
        }
    }

    private void toggleRotationLock() {
        rotationLocked = !rotationLocked;
        if (rotationLocked) {
            PlayerCommandManager.getInstance().notifyObservers(8);
            rotationLocked = false;
            hideControls();
        } else {
            PlayerCommandManager.getInstance().notifyObservers(-8);
        }
    }

    /**
     * Rebuilds the rows from the current list size each time the menu opens: 4 shows every row, 3
     * drops ultra, 2 keeps standard and fluent, 1 keeps only fluent. A size above 4 matches no
     * branch, so the menu stays hidden.
     */
    private void toggleDefinitionMenu() {
        definitions = DefinitionManager.getDefinitions();
        if (definitionMenu.getVisibility() == View.GONE) {
            if (definitions != null && definitions.size() > 0) {
                int size = definitions.size();
                Log.i("YG", "回看多码率的个数   ：" + size);
                if (size == 3) {
                    definitionMenu.setVisibility(View.VISIBLE);
                    hdmiModeText.setVisibility(View.GONE);
                    hdvModeText.setVisibility(View.VISIBLE);
                    sdModeText.setVisibility(View.VISIBLE);
                    fluentModeText.setVisibility(View.VISIBLE);
                } else if (size == 2) {
                    definitionMenu.setVisibility(View.VISIBLE);
                    hdmiModeText.setVisibility(View.GONE);
                    hdvModeText.setVisibility(View.GONE);
                    sdModeText.setVisibility(View.VISIBLE);
                    fluentModeText.setVisibility(View.VISIBLE);
                } else if (size == 1) {
                    definitionMenu.setVisibility(View.VISIBLE);
                    hdmiModeText.setVisibility(View.GONE);
                    hdvModeText.setVisibility(View.GONE);
                    sdModeText.setVisibility(View.GONE);
                    fluentModeText.setVisibility(View.VISIBLE);
                } else if (size == 0) {
                    definitionMenu.setVisibility(View.GONE);
                } else if (size == 4) {
                    definitionMenu.setVisibility(View.VISIBLE);
                    hdmiModeText.setVisibility(View.VISIBLE);
                    hdvModeText.setVisibility(View.VISIBLE);
                    sdModeText.setVisibility(View.VISIBLE);
                    fluentModeText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            definitionMenu.setVisibility(View.GONE);
        }
    }

    /**
     * The list is indexed from the highest quality: with 4 entries HD is index 1, with 3 entries
     * it is index 0. With fewer entries, definitionIndex keeps its previous value.
     */
    private void selectHd() {
        definitionMenu.setVisibility(View.GONE);
        highlightDefinition(1, "高清");
        if (definitions != null) {
            if (definitions.size() == 4) {
                selectedDefinition = definitions.get(1);
                definitionIndex = 1;
            } else if (definitions.size() == 3) {
                selectedDefinition = definitions.get(0);
                definitionIndex = 0;
            }
            applyDefinition();
        }
    }

    /**
     * Standard sits at index 2 of 4, 1 of 3 or 0 of 2.
     */
    private void selectSd() {
        definitionMenu.setVisibility(View.GONE);
        highlightDefinition(2, "标清");
        if (definitions != null) {
            if (definitions.size() == 4) {
                selectedDefinition = definitions.get(2);
                definitionIndex = 2;
            } else if (definitions.size() == 3) {
                selectedDefinition = definitions.get(1);
                definitionIndex = 1;
            } else if (definitions.size() == 2) {
                selectedDefinition = definitions.get(0);
                definitionIndex = 0;
            }
            applyDefinition();
        }
    }

    /**
     * Ultra exists only in a 4-entry list, at index 0.
     */
    private void selectUltraHd() {
        definitionMenu.setVisibility(View.GONE);
        highlightDefinition(0, "超清");
        if (definitions != null) {
            if (definitions.size() == 4) {
                selectedDefinition = definitions.get(0);
                definitionIndex = 0;
            }
            applyDefinition();
        }
    }

    /**
     * Fluent is always the last entry: index 3 of 4, 2 of 3, 1 of 2 or 0 of 1.
     */
    private void selectFluent() {
        definitionMenu.setVisibility(View.GONE);
        highlightDefinition(3, "流畅");
        if (definitions != null) {
            if (definitions.size() == 4) {
                selectedDefinition = definitions.get(3);
                definitionIndex = 3;
            } else if (definitions.size() == 3) {
                selectedDefinition = definitions.get(2);
                definitionIndex = 2;
            } else if (definitions.size() == 2) {
                selectedDefinition = definitions.get(1);
                definitionIndex = 1;
            } else if (definitions.size() == 1) {
                selectedDefinition = definitions.get(0);
                definitionIndex = 0;
            }
            applyDefinition();
        }
    }

    /**
     * Copies the stored level into definitionIndex at view creation, before any menu choice
     * replaces it with a list position.
     */
    private void loadDefaultDefinition() {
        definitionIndex = dataManager.getDefinition();
    }

    /**
     * Acts only when the chosen entry's level differs from the stored one. It stores the new
     * level, saves the bar position so playback can resume there, and publishes the entry's URL
     * through PlaybackNotifier unless the URL is made only of digits.
     */
    private void applyDefinition() {
        if (isDefinitionChanged(definitionIndex)) {
            dataManager.setDefinition(definitions.get(definitionIndex).getLevel());
            if (seekBar != null) {
                dataManager.setSwitchPosition(seekBar.getProgress());
                if (selectedDefinition != null && !TextUtils.isDigitsOnly(selectedDefinition.getUrl())) {
                    PlaybackNotifier.getInstance().notifyObservers(true, 2, selectedDefinition.getUrl());
                }
            }
        }
    }

    /**
     * Compares the stored level with the level of the list entry at index. A null list counts as
     * no change.
     */
    private boolean isDefinitionChanged(int index) {
        int current = dataManager.getDefinition();
        return definitions != null ? current != definitions.get(index).getLevel() : false;
    }

    /**
     * The flag flips on every tap, but layout and orientation change only when a listener is set
     * and isCanStop() is true. isFavorite() selects the ad bars instead of the normal controls.
     */
    private void toggleFullscreen() {
        fullscreen = !fullscreen;
        if (controllerListener != null && dataManager.isCanStop()) {
            if (fullscreen) {
                if (!dataManager.isFavorite()) {
                    showControls();
                } else {
                    setAdFullscreen(true);
                }
                controllerListener.onReplayOrientation(true);
            } else {
                if (!dataManager.isFavorite()) {
                    unregisterObservers();
                } else {
                    setAdFullscreen(false);
                }
                controllerListener.onReplayOrientation(false);
            }
        }
    }

    /**
     * The lock state stored is the inverse of isPlaying(), and the branch then reads isPlaying()
     * again. One path hides the controls and shows the locked icon, the other restores the bars
     * and shows the unlocked icon.
     */
    private void toggleLock() {
        dataManager.setLocked(!dataManager.isPlaying());
        if (dataManager.isPlaying()) {
            hideControls();
            lockImage.setBackgroundResource(R.drawable.btn_player_controller_lock);
            lockImage.setVisibility(View.VISIBLE);
            scheduleAutoHide();
            showToast("锁定屏幕旋转");
        } else {
            hideAllControls();
            lockImage.setBackgroundResource(R.drawable.btn_player_controller_unlock);
            lockImage.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(1);
            showToast("开启屏幕旋转");
        }
    }

    /**
     * Logged-in users add or remove through the server. Otherwise, if local favorites are enabled,
     * the cache is changed on the spot; with neither, the login prompt is shown.
     */
    private void toggleCollect() {
        boolean loggedIn = LoginProxy.getInstance(getActivity()).isLoggedIn();
        Tv tv = dataManager.getCurrentTv();
        if (tv != null) {
            Log.i("YG", "当前的tv   ：" + tv);
            boolean hasFavorite = FavoriteCache.getInstance(getActivity()).contains(tv.getId());
            if (loggedIn) {
                if (hasFavorite) {
                    removeFavorite(tv);
                } else {
                    addFavorite(tv);
                }
            } else if (AppConfig2.localCollectEnabled) {
                if (hasFavorite) {
                    collectImage.setImageResource(R.drawable.btn_player_collection_live);
                    FavoriteCache.getInstance(getActivity()).removeById(tv.getId());
                    showToast("成功移除喜爱频道");
                } else {
                    collectImage.setImageResource(R.drawable.btn_player_collect_normal);
                    addLocalFavorite(tv);
                    showToast("成功添加喜爱频道");
                }
            } else {
                LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
            }
        }
    }

    /**
     * Without a current channel the share text is built from empty names with no image. shareSent
     * makes onResume report play state 2 when the user returns from the share screen.
     */
    private void share() {
        Tv tv = dataManager.getCurrentTv();
        ShareHelper shareHelper = ShareHelper.getInstance(getActivity());
        String content;
        String imageLink;
        if (tv != null) {
            content = shareHelper.buildShareText(tv.getName(), dataManager.getEpgName(), 2);
            imageLink = tv.getImageLink();
        } else {
            content = shareHelper.buildShareText("", "", 2);
            imageLink = "";
        }
        shareHelper.showShare(content, imageLink, false);
        shareSent = true;
        hideControls();
    }

    /**
     * A VOD sends "tui" with the bar position; otherwise "BackLook" is sent with the channel and
     * program, and only when both exist. The position is in seconds. Without a title, a toast asks
     * the user to connect the set-top box.
     */
    private void pushToStb() {
        if (dataManager.getTitle() != null && !dataManager.getTitle().equals("") && seekBar != null) {
            if (dataManager.isVodPlaying() && dataManager.getCurrentVod() != null) {
                CastSender.getInstance(getActivity()).sendMessage("tui", null, null, null, seekBar.getProgress());
            } else {
                Tv tv = dataManager.getCurrentTv();
                Epg epg = dataManager.getPlaybackEpg();
                if (epg != null && tv != null) {
                    CastSender.getInstance(getActivity()).sendMessage("BackLook", tv, epg, null, seekBar.getProgress());
                }
            }
        } else {
            Toast.makeText(getActivity(), "请连接机顶盒", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * start2 is called on CastSender before the "RequestJilt" message is sent, under the same
     * title check as pushToStb.
     */
    private void pullFromStb() {
        if (dataManager.getTitle() != null && !dataManager.getTitle().equals("")) {
            CastSender.getInstance(getActivity()).start2();
            CastSender.getInstance(getActivity()).sendMessage("RequestJilt", null, null, null, 0);
        } else {
            Toast.makeText(getActivity(), "请连接机顶盒", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the stored level to a row index as 3 minus the level: level 3 highlights ultra (row 0)
     * and level 0 highlights fluent (row 3). Any other level leaves the highlight unchanged.
     */
    private void syncDefinitionSelection() {
        if (dataManager.getDefinition() == 3) {
            highlightDefinition(0, "超清");
        } else if (dataManager.getDefinition() == 2) {
            highlightDefinition(1, "高清");
        } else if (dataManager.getDefinition() == 1) {
            highlightDefinition(2, "标清");
        } else if (dataManager.getDefinition() == 0) {
            highlightDefinition(3, "流畅");
        }
    }

    /**
     * Row 0 is ultra, 1 HD, 2 standard and 3 fluent; the three other rows are passed in as the
     * ones to grey out.
     */
    private void highlightDefinition(int type, String text) {
        switch (type) {
            case 0:
                applyDefinitionStyle(hdmiModeText, sdModeText, hdvModeText, fluentModeText, text);
                break;
            case 1:
                applyDefinitionStyle(hdvModeText, sdModeText, hdmiModeText, fluentModeText, text);
                break;
            case 2:
                applyDefinitionStyle(sdModeText, hdvModeText, hdmiModeText, fluentModeText, text);
                break;
            case 3:
                applyDefinitionStyle(fluentModeText, hdvModeText, hdmiModeText, sdModeText, text);
                break;
            default:
                break;
        }
    }

    /**
     * Reads colors through getActivity(), so this needs the fragment to be attached. The button
     * caption takes the chosen row's text.
     */
    private void applyDefinitionStyle(TextView selected, TextView other1, TextView other2, TextView other3, String text) {
        selected.setTextColor(getActivity().getResources().getColor(R.color.white));
        other1.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));
        other2.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));
        other3.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));
        selected.setBackgroundResource(R.drawable.bg_player_mulairate_item_pressed);
        other1.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        other2.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        other3.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        definitionButton.setText(text);
    }

    /**
     * Gives the channel the next sequence number after the last saved local favorite, for example
     * 7 becomes 8, or 1 when none are saved, then adds it to FavoriteCache.
     */
    private void addLocalFavorite(Tv tv) {
        List<Tv> list = LocalRecordDb.getInstance(getActivity()).getAllTvCollect();
        if (list != null && list.size() > 0) {
            tv.setSeq(list.get(list.size() - 1).getSeq() + 1);
        } else {
            tv.setSeq(1);
        }
        FavoriteCache.getInstance(getActivity()).add(tv);
    }

    private void initAudioManager() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The current music volume is stored in dataManager through setBrightness before the stream is
     * set to 0, so unmuteAd can restore it. Flag 0 makes the change without showing the system
     * volume UI.
     */
    private void muteAd() {
        dataManager.setAdMuted(true);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        dataManager.setBrightness(streamVolume);
        Logs.i("用户在广告的过程中点击了静音键，原来音量为  ：" + streamVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    /**
     * Restores the saved volume. It is also refreshed by volume key presses in onKeyEvent.
     */
    private void unmuteAd() {
        dataManager.setAdMuted(false);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, dataManager.getBrightness(), 0);
    }

    /**
     * Posts message 2 every second to refresh the wall-clock text. The Timer is kept in
     * clockTimer, replaced on each call and cancelled in onDestroy.
     */
    public void startClock() {
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        clockTimer = new Timer();
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 0L, 1000L);
    }

    /**
     * Posts message 3 (save breakpoint) after 1 second and then every 10 seconds. Each call
     * cancels any earlier Timer before making a new one.
     */
    public void startBreakTimer() {
        if (breakTimer != null) {
            breakTimer.cancel();
        }
        breakTimer = new Timer();
        breakTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(3);
            }
        }, 1000L, 10000L);
    }

    /**
     * playedSeconds is cleared only when a timer exists. The cancelled Timer stays in the field
     * until startBreakTimer replaces it or onPause sets it to null.
     */
    public void stopBreakTimer() {
        if (breakTimer != null) {
            playedSeconds = 0;
            breakTimer.cancel();
        }
    }

    /**
     * Positions of 5 seconds or less are not saved. Logged-in users upload the breakpoint;
     * otherwise, if local breakpoints are enabled, it is stored locally with the program date as
     * play time, or the current time in "yyyy-MM-dd HH:mm:ss" when there is no date.
     */
    private void saveBreakPoint(int seconds) {
        Epg epg = dataManager.getPlaybackEpg();
        if (epg != null && seconds > 5) {
            if (LoginProxy.getInstance(getActivity()).isLoggedIn()) {
                epg.setBreakPoint("" + seconds);
                EpgDayScheduler.getInstance(getActivity()).uploadEpg(epg);
            } else if (AppConfig2.localBreakPointEnabled) {
                if (TextUtils.isEmpty(epg.getDate())) {
                    epg.setPlayTime(DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                } else {
                    epg.setPlayTime(epg.getDate());
                }
                epg.setBreakPoint("" + seconds);
                LocalRecordDb.getInstance(getActivity()).savePlayRecordEpg(epg);
            } else {
                Logs.i("用户未登录，断点不往数据库里存");
            }
        }
    }

    /**
     * The first time the flag is unset it is set and the guide is shown, so later calls hide it.
     * Nothing happens unless isPortrait() is true and isFavorite() is false.
     */
    private void updateGestureGuide() {
        if (dataManager.isPortrait() && !dataManager.isFavorite()) {
            if (!CheckFlagStore.getInstance(getActivity()).isNeedCheck()) {
                CheckFlagStore.getInstance(getActivity()).setNeedCheck(true);
                gestureGuideLayout.setVisibility(View.VISIBLE);
            } else {
                gestureGuideLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dataManager.setPortrait(true);
            if (20 == dataManager.getAdFlag()) {
                setAdMode(true);
            } else {
                updateGestureGuide();
            }
        } else {
            gestureGuideLayout.setVisibility(View.GONE);
            if (19 == dataManager.getAdFlag()) {
                exitAdMode();
            } else if (dataManager.isFavorite()) {
                topLayout.setVisibility(View.GONE);
                bigFullscreenLayout.setVisibility(View.GONE);
                setAdMode(false);
            }
        }
        updateTitle();
        super.onConfigurationChanged(configuration);
    }

    /**
     * Receives onExit and onReplayOrientation from the back and fullscreen buttons; nothing is
     * sent while it is null.
     */
    public void setControllerListener(ControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    @Override
    public void onPlayStateChanged(int what, boolean flag) {
        disableSeekBar();
        playButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
    }

    @Override
    public void onLoadingEnd() {
        enableSeekBar();
        if (!dataManager.isPaused()) {
            playButton.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
        }
        if (dataManager.isFavorite()) {
            playButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
        }
    }

    /**
     * duration is used directly as the bar max in seconds and formatted as is. onTitleUpdated
     * instead divides getDuration() by 1000.
     */
    @Override
    public void onPlayerPrepared(FvMediaPlayer player, int duration) {
        if (seekBar != null) {
            scheduleProgressTick();
            seekBar.setMax(duration);
            previousProgress = -1L;
            totalChronometer.setText(DateUtil.formatDuration((long) duration));
            allTimeText.setText(DateUtil.formatDuration((long) duration));
            // Stopping first clears playedSeconds, and the new timer makes the first breakpoint
            // save come 1 second after preparation.
            stopBreakTimer();
            startBreakTimer();
            Tv tv = dataManager.getCurrentTv();
            // The time total is reset and a new start is reported only when both a replay program
            // and a channel are known.
            if (dataManager.getPlaybackEpg() != null && tv != null) {
                playedTotal = 0L;
                PlaybackActionCollector.getInstance(getActivity()).startLookBack(dataManager.getPlaybackEpg(), tv);
            }
        }
    }

    @Override
    public void onPlaybackCompleted() {
        Logs.i("回看控制器的 onCompletion方法");
        cancelMessages(7);
        stopBreakTimer();
        if (seekBar != null) {
            saveBreakPoint(seekBar.getMax());
        }
        List<Epg> list = dataManager.getEpgList();
        if (list.size() > 0) {
            if (dataManager.getPlayPosition() >= list.size() - 1) {
                requestNextDayEpg();
            } else {
                Epg epg = list.get(dataManager.getPlayPosition() + 1);
                if (epg.getFlag() == 1) {
                    PlayerLauncher.getInstance(getActivity()).playEpgWithTrack(isLandscape(), epg, "_", "", "9");
                    dataManager.setPlayPosition(dataManager.getPlayPosition() + 1);
                } else if (epg.getFlag() == 2) {
                    Tv tv = dataManager.getCurrentTv();
                    PlayerLauncher.getInstance(getActivity()).playTvWithTrack(isLandscape(), tv, "_", "", "9");
                } else {
                    Toaster.show(getActivity(), "此节目是预约节目");
                }
            }
        } else {
            requestNextDayEpg();
        }
    }

    /**
     * Runs only while the fragment is attached and EpgDayScheduler.getCurrentHour() is below 10.
     * It resets playPosition to 0 and asks ChannelSwitcher (code 3) for the date following the
     * entry at epgIndex + 1; with epgIndex 3 that is the date after list[4].
     */
    private void requestNextDayEpg() {
        if (getActivity() != null && isAdded()) {
            if (EpgDayScheduler.getInstance(getActivity()).getCurrentHour() < 10L) {
                List<DateItem> list = dataManager.getChannelList();
                if (list != null && list.size() > 0) {
                    DateItem epgDate = list.get(epgIndex + 1);
                    dataManager.setPlayPosition(0);
                    ChannelSwitcher.getInstance().notifyChange(3, getNextDate(epgDate.getDate()));
                }
            } else {
                Logs.i("时间没有到24时，不能进行下一天epg列表请求");
            }
        }
    }

    /**
     * Needs more than seven day entries. A date equal to entry 0 through 6 returns the next
     * entry's date, for example entry 2 gives entry 3. Any other date, including entry 7 itself,
     * gives null.
     */
    private String getNextDate(String date) {
        Logs.i("播放记录的日期   ：" + date);
        List<DateItem> list = dataManager.getChannelList();
        if (list != null && list.size() > 7) {
            String day0 = list.get(0).getDate();
            String day1 = list.get(1).getDate();
            String day2 = list.get(2).getDate();
            String day3 = list.get(3).getDate();
            String day4 = list.get(4).getDate();
            String day5 = list.get(5).getDate();
            String day6 = list.get(6).getDate();
            String day7 = list.get(7).getDate();
            if (day0.equals(date)) {
                return day1;
            }
            if (day1.equals(date)) {
                return day2;
            }
            if (day2.equals(date)) {
                return day3;
            }
            if (day3.equals(date)) {
                return day4;
            }
            if (day4.equals(date)) {
                return day5;
            }
            if (day5.equals(date)) {
                return day6;
            }
            if (day6.equals(date)) {
                return day7;
            }
            if (TextUtils.isEmpty(date)) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onPlayerError(FvMediaPlayer player, int what, int extra) {
        playButton.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
    }

    @Override
    public void onPlayInfo(boolean success, int type, Tv tv, Epg epg, VOD vod, int position) {
        CheckFlagStore.getInstance(getActivity()).setNeedCheckAdVolum(false);
        syncDefinitionSelection();
        PlaybackActionCollector.getInstance(getActivity()).endLookBack(playedTotal);
        if (success) {
            showControls();
            fullscreen = true;
            if (type == 2) {
                playedSeconds = 0;
                Tv currentTv = dataManager.getCurrentTv();
                if (currentTv != null) {
                    if (FavoriteCache.getInstance(getActivity()).contains(currentTv.getId())) {
                        collectImage.setImageResource(R.drawable.btn_player_collection_live);
                        handler.sendEmptyMessage(4);
                    } else {
                        collectImage.setImageResource(R.drawable.btn_player_collect_normal);
                    }
                }
            }
        }
    }

    /**
     * The two 10000 arguments are passed through to CollectionGateway unchanged. Results arrive
     * through the listener: code 1 from onFail posts message 5 to remove the channel, code 0 is
     * only logged, and any other code shows a retry toast.
     */
    public void addFavorite(Tv tv) {
        CollectionGateway.getInstance(getActivity()).addTvCollection2(tv, 10000, 10000, new UserStateListener() {
            @Override
            public void onPrepare(String requestId) {
                if (pendingCollectId != null) {
                    SystemGateway.getInstance(getActivity()).isDeviceRegistered(pendingCollectId);
                }
                pendingCollectId = requestId;
            }

            @Override
            public void onFail(int code) {
                Logs.i("tv 收藏失败   ：" + code);
                pendingCollectId = null;
                if (code == 1) {
                    handler.sendEmptyMessage(5);
                } else if (code == 0) {
                    Log.i("TGH", "收藏成功");
                } else {
                    showToast("添加失败 请重试！");
                }
            }

            @Override
            public void onExection(Exception e) {
                Logs.i("tv 收藏异常   ：" + e);
                pendingCollectId = null;
                showToast("添加失败 请重试！");
            }

            @Override
            public void onSuccess() {
                showToast("成功添加喜爱频道");
                pendingCollectId = null;
                collectImage.setImageResource(R.drawable.btn_player_collect_normal);
                addLocalFavorite(dataManager.getCurrentTv());
                handler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * Mirrors addFavorite. onSuccess removes the channel that is current at callback time from
     * FavoriteCache, which is not necessarily the tv passed in.
     */
    public void removeFavorite(Tv tv) {
        CollectionGateway.getInstance(getActivity()).removeTvCollection(tv, 10000, 10000, new UserStateListener() {
            @Override
            public void onPrepare(String requestId) {
                if (pendingCancelId != null) {
                    SystemGateway.getInstance(getActivity()).isDeviceRegistered(pendingCancelId);
                }
                pendingCancelId = requestId;
            }

            @Override
            public void onFail(int code) {
                Logs.i("取消频道收藏失败   ：" + code);
                pendingCancelId = null;
                showToast("取消失败 请重试！");
            }

            @Override
            public void onExection(Exception e) {
                Logs.i("取消频道收藏异常   ：" + e);
                pendingCancelId = null;
                showToast("取消失败 请重试！");
            }

            @Override
            public void onSuccess() {
                showToast("成功移除喜爱频道");
                pendingCancelId = null;
                collectImage.setImageResource(R.drawable.btn_player_collection_live);
                Tv currentTv = dataManager.getCurrentTv();
                FavoriteCache.getInstance(getActivity()).removeById(currentTv.getId());
                handler.sendEmptyMessage(6);
            }
        });
    }

    @Override
    public void onPause() {
        // playedSeconds is read before stopBreakTimer clears it; otherwise the breakpoint and
        // resume point saved here would be 0.
        int seconds = playedSeconds;
        stopBreakTimer();
        saveBreakPoint(seconds);
        OnlinePlayerFragment allPlayer = dataManager.getPlayerListener();
        if (allPlayer != null) {
            allPlayer.setLastBreakPoint(seconds);
        }
        breakTimer = null;
        super.onPause();
    }

    /**
     * Ticks stop here; onPlayerStateChanged state 2 or scheduleProgressTick restarts them.
     */
    @Override
    public void onStop() {
        // A stop always reports the time total and ends the tick chain. The breakpoint was already
        // saved in onPause.
        PlaybackActionCollector.getInstance(getActivity()).endLookBack(playedTotal);
        cancelMessages(7);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Removes the observer registered in registerTvListListener and ends the clock timer so it
        // no longer posts to the handler.
        super.onDestroy();
        if (tvListLoader != null && tvListListener != null) {
            tvListLoader.removeObserver(tvListListener);
        }
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
    }

    @Override
    public boolean onDragProgress(int step) {
        if (dataManager.isPlaying()) {
            seekHintLayout.setVisibility(View.GONE);
        } else {
            seekHintLayout.setVisibility(View.VISIBLE);
        }
        stepProgress(step);
        updateFastForwardIcon(step, 0);
        return false;
    }

    /**
     * Example: progress 100 with step 15 becomes 115 and, being below max, schedules a precise
     * seek in 1 second; reaching max clamps there and no seek is scheduled. Steps are ignored
     * while isPlaying() is true.
     */
    private void stepProgress(int step) {
        if (!dataManager.isPlaying()) {
            if (seekBar != null) {
                seekBar.setProgress(seekBar.getProgress() + step);
                int max = seekBar.getMax();
                if (seekBar.getProgress() >= max) {
                    seekBar.setProgress(max);
                } else {
                    scheduleSeekMessage(14);
                }
                if (firstProgressPending) {
                    seekStartProgress = seekBar.getProgress();
                    firstProgressPending = false;
                }
            }
        } else {
            Log.i("TGH", "回看的播放器处于锁屏状态");
        }
    }

    /**
     * The ticks are cancelled so that the player position does not overwrite the stepped bar. Any
     * pending seek of the same code is replaced, so several steps within one second produce a
     * single seek.
     */
    private void scheduleSeekMessage(int what) {
        cancelMessages(7);
        while (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        Message message = new Message();
        message.what = what;
        handler.sendMessageDelayed(message, 1000L);
    }

    /**
     * Both listener callbacks are empty; the observer is kept so onDestroy can remove it again.
     */
    private void registerTvListListener() {
        if (tvListLoader == null) {
            tvListLoader = FavoriteChannelLoader.getInstance(getActivity());
        }
        tvListListener = new FavoriteChannelLoader.FavoriteChannelListener() {
            @Override
            public void onFavoritesLoaded(List<Tv> list) {
            }

            @Override
            public void onError(int code, Integer status, String message) {
            }
        };
        tvListLoader.addObserver(tvListListener);
    }

    /**
     * Only triggers tvListLoader.load(); no observer is removed here.
     */
    private void unregisterTvListListener() {
        if (tvListLoader != null) {
            tvListLoader.load();
        }
    }

    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onPlayerStateChanged(int state) {
        if (state == 2) {
            scheduleProgressTick();
            playButton.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
        } else if (state == 3) {
            cancelMessages(7);
            playButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
        }
    }

    @Override
    public void onTitleUpdated(int type, String title) {
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        scheduleProgressTick();
        PlaybackView playbackView = dataManager.getPlayerView();
        if (playbackView != null) {
            int duration = playbackView.getDuration();
            totalChronometer.setText(DateUtil.formatDuration((long) (duration / 1000)));
            allTimeText.setText(DateUtil.formatDuration((long) (duration / 1000)));
        }
    }

    @Override
    public boolean onScreenTouch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                seekHintLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Like setAdMode, but entering the big ad bar also hides the normal fullscreen button and its
     * layout.
     */
    private void setAdFullscreen(boolean fullscreenAd) {
        if (dataManager.isFavorite()) {
            if (fullscreenAd) {
                smallAdControlBar.setVisibility(View.GONE);
                bigAdControlBar.setVisibility(View.VISIBLE);
                adFullscreenButton.setVisibility(View.GONE);
                bigFullscreenLayout.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.GONE);
            } else {
                bigAdControlBar.setVisibility(View.GONE);
                smallAdControlBar.setVisibility(View.VISIBLE);
                adFullscreenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the ad container in place of the replay marker, syncs the mute icons with the current
     * volume, and hides the normal controls.
     */
    private void showGestureGuideIfNeeded() {
        adContainer.setVisibility(View.VISIBLE);
        fullLookbackFlagText.setVisibility(View.GONE);
        if (audioManager != null) {
            updateMuteIcons(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        hideControls();
    }

    /**
     * Marks the ad audio as muted and shows the mute icons, so the next volume tap unmutes. It
     * then shows the guide once, picks the landscape or windowed layout, and reapplies the lock
     * state.
     */
    private void exitAdMode() {
        adContainer.setVisibility(View.GONE);
        fullLookbackFlagText.setVisibility(View.VISIBLE);
        CheckFlagStore.getInstance(getActivity()).setNeedCheckAdVolum(true);
        smallAdVolume.setImageResource(R.drawable.btn_ad_player_volume_mute);
        bigAdVolume.setImageResource(R.drawable.btn_ad_player_volume_mute);
        showGestureGuideOnce();
        if (isLandscape()) {
            showControls();
        } else {
            unregisterObservers();
        }
        restoreLockState();
    }

    /**
     * Same one-time rule as updateGestureGuide, but it never hides the guide.
     */
    private void showGestureGuideOnce() {
        if (dataManager.isPortrait() && !dataManager.isFavorite()
                && !CheckFlagStore.getInstance(getActivity()).isNeedCheck()) {
            CheckFlagStore.getInstance(getActivity()).setNeedCheck(true);
            gestureGuideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isPlaying() true keeps the controls hidden behind the locked icon; otherwise the bars come
     * back through hideAllControls.
     */
    private void restoreLockState() {
        if (dataManager.isPlaying()) {
            lockImage.setBackgroundResource(R.drawable.btn_player_controller_lock);
            hideControls();
        } else {
            hideAllControls();
        }
    }

    @Override
    public void onAdStateChanged(boolean showing) {
        Logs.i("回看控制器中收到广告的消息   ：" + showing);
        if (showing) {
            cancelAutoHide();
            showGestureGuideIfNeeded();
            if (19 == dataManager.getAdFlag()) {
                adProgressLayout.setVisibility(View.GONE);
                adBackButton.setVisibility(View.GONE);
            } else {
                adProgressLayout.setVisibility(View.VISIBLE);
                adBackButton.setVisibility(View.VISIBLE);
                if (dataManager.isPortrait()) {
                    setAdMode(true);
                } else {
                    setAdMode(false);
                }
            }
        } else {
            scheduleAutoHide();
            exitAdMode();
        }
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                dataManager.setBrightness(streamVolume);
                updateMuteIcons(streamVolume);
                break;
            default:
                break;
        }
    }

    /**
     * A volume of 0 counts as muted: flag set and mute icons shown. Any volume of 1 or more clears
     * the flag and shows the normal icons.
     */
    private void updateMuteIcons(int volume) {
        CheckFlagStore flagStore = CheckFlagStore.getInstance(getActivity());
        if (volume < 1) {
            flagStore.setNeedCheckAdVolum(true);
            smallAdVolume.setImageResource(R.drawable.btn_ad_player_volume_mute);
            bigAdVolume.setImageResource(R.drawable.btn_ad_player_volume_mute);
        } else {
            flagStore.setNeedCheckAdVolum(false);
            smallAdVolume.setImageResource(R.drawable.btn_ad_player_volume);
            bigAdVolume.setImageResource(R.drawable.btn_ad_player_volume);
        }
    }

    /**
     * The toast uses the application context, and only while the fragment is attached and its
     * activity is not finishing; otherwise the text is just logged.
     */
    private void showToast(String text) {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            Toaster.show(getActivity().getApplicationContext(), text);
        } else {
            Logs.i("showCustomToast: getActivity() is null");
        }
    }

    @Override
    public void onFavoriteUpdated() {
        refreshCollectIcon();
    }

    /**
     * onExit is called when back is pressed outside the fullscreen isCanStop case.
     * onReplayOrientation(true or false) comes from toggleFullscreen and from handleBackClick when
     * leaving fullscreen.
     */
    public interface ControllerListener {
        void onExit();

        void onReplayOrientation(boolean fullscreen);
    }

}
