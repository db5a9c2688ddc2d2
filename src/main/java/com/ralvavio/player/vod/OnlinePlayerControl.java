/*
 * Drives the overlay for live-channel playback: it shows and hides the control bars, a clock, the
 * bitrate menu, the favorite, share, cast and lock buttons and the ad control bars, and keeps the
 * seek bar in step with the current program. Shared playback state lives in the PlayerState
 * singleton, which this fragment reads and writes next to the observer managers it notifies
 * (PlayerCommandManager, AdManager, PlayControlManager, PlaybackNotifier). The program cycle runs
 * loadEpgIfNeeded, then loadCurrentEpgs, applyCurrentEpg and applyEpgTiming, which starts
 * CountdownTimer2; its onFinish starts the cycle again when the program ends. Deferred UI work,
 * such as auto-hiding the controls and the once-a-second clock, goes through the handler's message
 * codes. onCreateView must run first because it injects the views and sets up the loaders and
 * timers that onDestroy later stops and unregisters.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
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
import com.ralvavio.bean.TvGroup;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.EpgListLoader;
import com.ralvavio.formwork.data.FavoriteChannelLoader;
import com.ralvavio.formwork.data.FavoriteEpgLoader;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.CollectionGateway;
import com.ralvavio.formwork.gateway.EpgGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.player.definition.DefinitionManager;
import com.ralvavio.player.model.BitrateItem;
import com.ralvavio.player.model.DateItem;
import com.ralvavio.player.observer.AdCommandManager;
import com.ralvavio.player.observer.AdManager;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.observer.PlaybackNotifier;
import com.ralvavio.player.util.CastSender;
import com.ralvavio.player.util.CheckFlagStore;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.HandlerHelper;
import com.ralvavio.player.util.PlayAuthManager;
import com.ralvavio.player.util.PlaybackActionCollector;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ShareHelper;
import com.ralvavio.service.callback.GetEpgsListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.utils.CountdownTimer2;
import com.ralvavio.utils.FavoriteCache;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.TimeFormatUtils;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播控制器
 */
public class OnlinePlayerControl extends BasePlayerFragment implements View.OnClickListener {
    @ViewInject(R.id.container_online)
    private RelativeLayout containerLayout;

    @ViewInject(R.id.online_topRelativeLayout)
    private RelativeLayout topLayout;

    @ViewInject(R.id.online_bottomRelativeLayout)
    private LinearLayout bottomLayout;

    @ViewInject(R.id.online_video_type_relativelayout)
    private RelativeLayout definitionLayout;

    @ViewInject(R.id.online_definitionImageButton)
    private TextView definitionButton;

    @ViewInject(R.id.online_titleTextView)
    private TextView titleView;

    @ViewInject(R.id.online_timenow)
    private TextView currentTimeView;

    @ViewInject(R.id.online_hdmi_textview)
    private TextView superDefView;

    @ViewInject(R.id.online_sd_modes_textview)
    private TextView standardDefView;

    @ViewInject(R.id.online_hdv_modes_textview)
    private TextView highDefView;

    @ViewInject(R.id.online_fluent_modes_textview)
    private TextView smoothDefView;

    @ViewInject(R.id.online_bigSeekBar)
    private SeekBar progressSeekBar;

    @ViewInject(R.id.online_big_FullscreenImageButton)
    private ImageButton fullscreenButton;

    @ViewInject(R.id.online_big_FullscreenImageButton_relativeLayout)
    private RelativeLayout fullscreenLayout;

    @ViewInject(R.id.online_selchannel)
    private TextView channelSelectView;

    @ViewInject(R.id.online_items)
    private TextView itemsView;

    @ViewInject(R.id.online_playerBackImageButton)
    private ImageButton backButton;

    @ViewInject(R.id.online_big_lock)
    private ImageView lockButton;

    @ViewInject(R.id.gesture_guide_timeshift_frameLayout)
    private FrameLayout guideFrame;

    @ViewInject(R.id.online_more_share_imageview)
    private ImageView shareButton;

    @ViewInject(R.id.online_more_collect_imageview)
    private ImageView collectButton;

    @ViewInject(R.id.interaction_right_tuiping)
    private ImageView castButton;

    @ViewInject(R.id.interaction_right_yaokong)
    private ImageView remoteButton;

    @ViewInject(R.id.interaction_right_laping)
    private ImageView jiltButton;

    @ViewInject(R.id.online_bigCurrentChronometer)
    private TextView bigCurrentTimeView;

    @ViewInject(R.id.online_bigTotalChronometer)
    private TextView bigTotalTimeView;

    @ViewInject(R.id.online_big_control_bar_Layout_ad)
    private RelativeLayout bigAdControlBar;

    @ViewInject(R.id.online_small_control_bar_Layout_ad)
    private RelativeLayout smallAdControlBar;

    @ViewInject(R.id.online_small_volume_ad)
    private ImageButton smallAdVolumeButton;

    @ViewInject(R.id.online_big_volume_ad)
    private ImageButton bigAdVolumeButton;

    @ViewInject(R.id.online_small_ad_details)
    private TextView smallAdDetails;

    @ViewInject(R.id.online_big_ad_details)
    private TextView bigAdDetails;

    @ViewInject(R.id.online_progresssLinearLayout_ad)
    private LinearLayout adProgressLayout;

    @ViewInject(R.id.container_online_ad_relativeLayout)
    private RelativeLayout adContainer;

    @ViewInject(R.id.online_playerBackImageButton_ad)
    private ImageButton adBackButton;

    @ViewInject(R.id.online_big_FullscreenImageButton_ad)
    private ImageButton adFullscreenButton;

    /**
     * Flipped on each container tap in the unlocked fullscreen branch of onContainerTap; true
     * means the last action hid the controls. Message 12 sets it to true, so the tap after an
     * auto-hide flips it back and shows the controls.
     */
    private boolean controlsToggled = false;

    /**
     * True goes with the full control set: toggleFullscreen calls showLiveControls and
     * onFullscreenChanged2(true) when it becomes true, and onBackClicked shrinks the layout and
     * clears it.
     */
    private boolean isSmallScreen = false;

    /**
     * Set by onShareClicked; the next onResume then forces landscape, and handler message 1 clears
     * it, so the restore happens once per share.
     */
    private boolean restoreLandscape = false;

    private boolean sideMenuOpen = false;

    /**
     * Index into playerState.getChannelList() whose date applyCurrentEpg uses when it loads the
     * day's program list.
     */
    private int tvIndex = EpgBottomFragment.DEFAULT_POSITION;

    /**
     * Seek bar value captured when a drag starts; it tells a backward drag from a forward one and
     * is the value the bar snaps back to.
     */
    private int lastProgress = 0;

    /**
     * Index into urlInfos of the chosen bitrate; onCreateView overwrites the default 3 with
     * playerState.getStartOffset().
     */
    private int urlInfoId = 3;

    /**
     * Counts program-end reloads in applyEpgTiming to cap retries; a successful two-program fetch
     * and onStop reset it to 0.
     */
    private int epgRequestCount = 0;

    private BitrateItem selectedUrl = null;

    /**
     * Bitrate list from DefinitionManager, fetched again whenever the live controls or the bitrate
     * menu are shown; its size decides which quality sits at which index.
     */
    private List<BitrateItem> urlInfos = null;

    /**
     * Request token handed to onPrepare of the add-favorite call; a token still set from an
     * earlier request is passed to SystemGateway before being replaced, and failure, exception and
     * success all clear it.
     */
    private String collectToken = null;

    /**
     * Same role as collectToken, for the remove-favorite call.
     */
    private String uncollectToken = null;

    /**
     * Seconds elapsed in the current program as shown on the seek bar; applyEpgTiming sets it and
     * each countdown tick adds one.
     */
    private int progressSeconds = 0;

    private FavoriteEpgLoader epgLoader;

    private FavoriteEpgLoader.FavoriteEpgObserver tvGroupListener;

    private EpgListLoader epgDateLoader;

    private EpgListLoader.EpgListListener epgDateListener;

    private FavoriteChannelLoader tvListLoader;

    private FavoriteChannelLoader.FavoriteChannelListener tvListListener;

    /**
     * Background timer whose only job is posting message 2, so the clock view is changed on the
     * handler's thread rather than the timer thread.
     */
    private Timer progressTimer;

    /**
     * Created on the first clock update and reused afterwards.
     */
    private SimpleDateFormat timeFormat;

    private AudioManager audioManager;

    private ControlListener controlListener;

    /**
     * Shared PlayerState singleton set in onCreateView; the control and program logic reads its
     * flags and writes the current program, bitrate level and lock values back for other
     * components.
     */
    private PlayerState playerState;

    /**
     * Counts down the seconds left in the current program; ticks advance the seek bar and onFinish
     * reloads the program info.
     */
    private CountdownTimer2 countdownTimer;

    /**
     * Message codes: 12 hides the controls, 2 redraws the clock from server time, 3 removes the
     * current channel from favorites, 6 reloads the favorite channel list, and 1 notifies
     * AdManager with 1 and clears restoreLandscape.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 12:
                    hideControls();
                    // Recording the hide lets the next container tap, which flips this flag, show
                    // the controls again.
                    controlsToggled = true;
                    break;
                case 2:
                    if (currentTimeView != null) {
                        if (timeFormat == null) {
                            timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
                        }

                        // Uses server time rather than the device clock, the same source
                        // applyEpgTiming measures program progress against.
                        currentTimeView.setText(timeFormat.format(new Date(DateUtil.currentServerTimeMillis())));
                    }
                    break;
                case 3:
                    // Posted when adding a favorite fails with code 1.
                    removeFavorite(playerState.getCurrentTv());
                    break;
                case 6:
                    refreshTvList();
                    break;
                case 1:
                    AdManager.getInstance().notifyObservers(1);
                    restoreLandscape = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.online_player_control, container, false);

        // Views must be injected before any step below, since each of them touches views.
        ViewUtils.inject(this, rootView);

        // Read before setupTouchListeners because its initControlState checks the player flags.
        playerState = PlayerState.getInstance();

        setupTouchListeners();

        initTvGroupLoader();

        initEpgDateLoader();

        initTvListLoader();

        initSeekBarListener();

        // The clock starts at once and keeps ticking until onDestroy cancels the timer.
        startProgressTimer();

        scheduleAutoHide();

        updateCollectIcon();

        initCountdownListener();

        unregisterObservers();

        // Restores urlInfoId from the bitrate level saved in playerState before any bitrate choice
        // is compared.
        restoreUrlInfoId();

        // Starts the program cycle for a channel that is already playing, when the channel list is
        // large enough.
        refreshCurrentEpg();

        // Must run before any mute, unmute or key handling, which use audioManager without a null
        // check.
        initAudioManager();

        return rootView;
    }

    private void unregisterObservers() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupTouchListeners() {
        setupClickListeners();

        initControlState();

        containerLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the toggle runs while the event
                // keeps going to other handlers.
                onContainerTap();
                return false;
            }
        });

        topLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleTopTouch(event);
                // Consuming touches on the bars keeps them from reaching the container's toggle.
                return true;
            }
        });

        bottomLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                handleTopTouch(event);
                return true;
            }
        });
    }

    /**
     * Three cases: fullscreen and unlocked with playerState.isFavorite() false toggles all
     * controls; fullscreen and unlocked with it true shows the ad overlay instead; every other
     * state only toggles the lock button.
     */
    private void onContainerTap() {
        // Any tap dismisses the gesture guide first.
        guideFrame.setVisibility(View.GONE);

        if (playerState.isFullScreen() && !playerState.isPlaying()) {
            if (!playerState.isFavorite()) {
                controlsToggled = !controlsToggled;
                if (controlsToggled) {
                    hideAdOverlays();
                    hideControls();
                } else {
                    showControls();
                    scheduleAutoHide();
                }
            } else {
                showAdOverlay();
                Logs.i("\u5f00\u542f\u4e86\u5e7f\u544a\u529f\u80fd\uff0c\u63a7\u5236\u5668\u4e0d\u80fd\u663e\u793a");
            }
        } else {
            toggleControlsVisibility();
        }
    }

    /**
     * Pressing a bar pauses the auto-hide and releasing it restarts the delay, so controls stay up
     * while the user works them.
     */
    private void handleTopTouch(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            scheduleAutoHide();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelAutoHide();
        }
    }

    private void setupClickListeners() {
        itemsView.setOnClickListener(this);
        channelSelectView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        definitionButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        superDefView.setOnClickListener(this);
        standardDefView.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        castButton.setOnClickListener(this);
        remoteButton.setOnClickListener(this);
        jiltButton.setOnClickListener(this);
        highDefView.setOnClickListener(this);
        smoothDefView.setOnClickListener(this);

        adBackButton.setOnClickListener(this);
        adFullscreenButton.setOnClickListener(this);
        smallAdVolumeButton.setOnClickListener(this);
        bigAdVolumeButton.setOnClickListener(this);
        smallAdDetails.setOnClickListener(this);
        bigAdDetails.setOnClickListener(this);
    }

    /**
     * Three start-up cases: without fast-forward the full live controls show; with fast-forward
     * and lookback the same controls show and isSmallScreen becomes true; with fast-forward but no
     * lookback only the lock button is hidden.
     */
    private void initControlState() {
        if (!playerState.isCanFastForward()) {
            showLiveControls();
        } else if (playerState.isLookbackAvailable()) {
            showLiveControls();

            isSmallScreen = true;
            Log.i("TGH", "\u521d\u6b21\u8fdb\u5165   \u662f\u5c0f\u5c4f");
        } else {
            lockButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sends player commands -1, -2 and -6 to PlayerCommandManager observers before the controls
     * are hidden.
     */
    private void hideAdOverlays() {
        PlayerCommandManager.getInstance().notifyObservers(-1);
        PlayerCommandManager.getInstance().notifyObservers(-2);
        PlayerCommandManager.getInstance().notifyObservers(-6);
    }

    /**
     * Only the lock button is toggled here; in portrait it stays hidden, and whenever the call is
     * not hiding it the auto-hide is restarted.
     */
    private void toggleControlsVisibility() {
        if (lockButton.getVisibility() == View.VISIBLE) {
            lockButton.setVisibility(View.GONE);
        } else {
            if (!isLandscape()) {
                lockButton.setVisibility(View.GONE);
            } else {
                lockButton.setVisibility(View.VISIBLE);
            }

            scheduleAutoHide();
        }
    }

    private void cancelAutoHide() {
        HandlerHelper.getInstance().removeMessages(handler, 12);
    }

    /**
     * Registers a logging-only observer on the shared FavoriteEpgLoader, the same loader
     * applyEpgTiming asks for a reload; onDestroy removes the observer.
     */
    private void initTvGroupLoader() {
        if (epgLoader == null) {
            epgLoader = FavoriteEpgLoader.getInstance(getActivity());
        }

        tvGroupListener = new FavoriteEpgLoader.FavoriteEpgObserver() {

            @Override
            public void onLoaded(TvGroup tvGroup, Map<String, List<Epg>> epgMap) {
                Log.i("TGH", "onLoaded: \u6210\u529f ");
            }

            @Override
            public void onFailed(TvGroup tvGroup, int errorType, Integer retCode, String message) {
                Log.i("TGH", "onFail: \u5931\u8d25");
            }
        };

        epgLoader.addObserver(tvGroupListener);
    }

    private void initEpgDateLoader() {
        if (epgDateLoader == null) {
            epgDateLoader = EpgListLoader.getInstance(getActivity());
        }

        epgDateListener = new EpgListLoader.EpgListListener() {

            @Override
            public void onEpgsLoaded(List<Epg> epgList, String date) {
            }

            @Override
            public void onError(int retryType, Integer retCode, String message) {
                // Return code -2 logs the user out through LoginProxy; other codes are only logged
                // and a null code is ignored.
                if (retCode != null) {
                    if (retCode == -2) {
                        LoginProxy.getInstance(getActivity()).onLogout();
                    } else {
                        Logs.i("onFail: retCode is null ");
                    }
                }
            }
        };

        if (epgDateLoader != null) {
            epgDateLoader.addObserver(epgDateListener);
        }
    }

    /**
     * Asks the program list loader for the given date through loadDelayed; skipped before
     * initEpgDateLoader has set the loader.
     */
    private void loadEpgForDate(Tv tv, String date) {
        if (epgDateLoader != null) {
            Log.i("6666", " \u4e0b\u8f7d\u5bf9\u5e94\u65e5\u671f\u7684epg\u5217\u8868***************** ");
            epgDateLoader.loadDelayed(tv, date);
        }
    }

    /**
     * Registers an empty listener with the shared favorite channel loader so onDestroy can remove
     * it; refreshTvList, reached through message 6, triggers the load.
     */
    private void initTvListLoader() {
        if (tvListLoader == null) {
            tvListLoader = FavoriteChannelLoader.getInstance(getActivity());
        }

        tvListListener = new FavoriteChannelLoader.FavoriteChannelListener() {

            @Override
            public void onFavoritesLoaded(List<Tv> tvList) {
            }

            @Override
            public void onError(int errorType, Integer retCode, String message) {
            }
        };

        tvListLoader.addObserver(tvListListener);
    }

    private void refreshTvList() {
        if (tvListLoader != null) {
            tvListLoader.load();
        }
    }

    /**
     * Only backward drags are honored: a drag that ends below its starting value requests a time
     * shift, while a forward drag or a release at the same value snaps back and shows the
     * no-fast-forward toast.
     */
    private void initSeekBarListener() {
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                scheduleAutoHide();

                Tv tv = playerState.getCurrentTv();

                // For example, a drag from 900 to 600 calls seekTimeShift with 900 and 600, a
                // shift of 300; a drag from 900 to 1000 reverts to 900.
                if (lastProgress > bar.getProgress() && tv != null) {
                    seekTimeShift(tv, lastProgress, bar.getProgress());
                } else {
                    revertSeekProgress(lastProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekbar) {
                cancelAutoHide();
                lastProgress = seekbar.getProgress();
            }

            @Override
            public void onProgressChanged(SeekBar seekbar, int progresss, boolean fromUser) {
            }
        });
    }

    /**
     * The shift passed to PlayAuthManager is old minus new progress, in the seek bar's units,
     * which applyEpgTiming sets as seconds; the bar returns to its old value right after the
     * request.
     */
    private void seekTimeShift(Tv tv, int oldProgress, int newProgress) {
        if (AppConfig2.timeShiftEnabled) {
            // seek operation
            PlayAuthManager.getInstance(getActivity()).authorizeTimeShift(true, tv, (oldProgress - newProgress));
            progressSeekBar.setProgress(oldProgress);
        } else {
            showToast(getResources().getString(R.string.playe_online_no_back));
        }
    }

    private void revertSeekProgress(int oldProgress) {
        progressSeekBar.setProgress(oldProgress);
        showToast(getResources().getString(R.string.playe_online_no_fast_forward));
    }

    /**
     * The first run is immediate, then one every 1000 ms; the task only posts message 2 because it
     * runs off the main thread.
     */
    private void startProgressTimer() {
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 0, 1000);
    }

    /**
     * Hands message 12 to HandlerHelper.replaceDelayedMessage; cancelAutoHide removes the same
     * message, so the pair pauses and restarts the hide.
     */
    private void scheduleAutoHide() {
        HandlerHelper.getInstance().replaceDelayedMessage(handler, 12);
    }

    /**
     * Icon rule used throughout: a channel held in FavoriteCache gets btn_player_collect_normal
     * and any other gets btn_player_collection_live; with no current channel the icon is left
     * unchanged.
     */
    private void updateCollectIcon() {
        Tv tv = playerState.getCurrentTv();

        if (tv != null) {
            if (FavoriteCache.getInstance(getActivity()).contains(tv.getId())) {
                collectButton.setImageResource(R.drawable.btn_player_collect_normal);
            } else {
                collectButton.setImageResource(R.drawable.btn_player_collection_live);
            }
        }
    }

    /**
     * onTick moves the seek bar forward one step from the elapsed value applyEpgTiming set;
     * onFinish stops the timer and restarts the program fetch for the current channel.
     */
    private void initCountdownListener() {
        if (countdownTimer == null) {
            countdownTimer = CountdownTimer2.getInstance(getActivity());
        }

        countdownTimer.setOnTimerListener(new CountdownTimer2.OnTimerListener() {

            @Override
            public void onTick(int time) {
                progressSeconds++;

                if (progressSeekBar != null) {
                    progressSeekBar.setProgress(progressSeconds);
                }
            }

            @Override
            public void onFinish() {
                countdownTimer.stop();

                Tv tv = playerState.getCurrentTv();

                if (tv != null) {
                    loadEpgIfNeeded(tv);
                }
            }
        });
    }

    /**
     * Failure or exception falls back to the program already stored in playerState; a null or
     * empty result applies a blank Epg; success resets epgRequestCount, applies the first entry
     * and stores the names of both entries.
     */
    private void loadCurrentEpgs(Tv tv) {
        Log.i("YG", "2\u6761epg\u8282\u76ee    onLoaded  \u4e0b\u8f7d\u5f53\u524d\u540e\u7ee72\u6761epg");
        // 返回当前的和下一个的epg
        EpgGateway.getInstance(getActivity()).getEpgs(tv, 2, 10000, 10000, new GetEpgsListener() {
            @Override
            public void onPrepare(String s) {

            }

            @Override
            public void onFail(int i) {
                Logs.i("\u73b0\u62ff\u76842\u6761epg\u6570\u636e \u5931\u8d25  \uff1a" + i);
                applyCurrentEpg(playerState.getPlaybackEpg());
            }

            @Override
            public void onExection(Exception e) {
                Logs.i("\u73b0\u62ff\u76842\u6761epg\u6570\u636e\u5f02\u5e38   \uff1a" + e);
                applyCurrentEpg(playerState.getPlaybackEpg());
            }

            @Override
            public void onSuccess(List<Epg> list) {
                epgRequestCount = 0;

                if (list != null && list.size() > 0) {
                    Epg epg = list.get(0);
                    applyCurrentEpg(epg);

                    // With a single entry, the next-program name falls back to the no-data string
                    // in setEpgNames.
                    if (list.size() > 1) {
                        Epg epg2 = list.get(1);
                        setEpgNames(epg, epg2);
                    } else {
                        setEpgNames(epg, null);
                    }
                    onEpgLoaded();
                } else {
                    Logs.i("\u6ca1\u6709\u62ff\u5230\u5f53\u524d\u76842\u6761epg\u8282\u76ee");
                    applyCurrentEpg(new Epg());
                }
            }

        });
    }

    /**
     * Skips everything while the fragment is detached, since the fallback text needs the
     * activity's resources.
     */
    private void setEpgNames(Epg epg, Epg epg2) {
        if (getActivity() != null && isAdded()) {
            if (epg != null) {
                playerState.setEpgName(epg.getEventName());
            } else {
                playerState.setEpgName(getActivity().getResources().getString(R.string.nodata));
            }

            if (epg2 != null) {
                playerState.setNextEpgName(epg2.getEventName());
            } else {
                playerState.setNextEpgName(getActivity().getResources().getString(R.string.nodata));
            }
        }
    }

    private void onEpgLoaded() {
    }

    /**
     * Even with a null epg it still reloads the day's program list; that step needs a current
     * channel and a channel list entry at tvIndex.
     */
    private void applyCurrentEpg(Epg epg) {
        if (epg != null) {
            applyEpgTiming(epg);
            // Times are held as hours and minutes, the format applyEpgTiming parses, so ':00' is
            // appended for display: '20:00' shows as '20:00:00'.
            bigCurrentTimeView.setText(epg.getStartTime() + ":00");
            bigTotalTimeView.setText(epg.getEndTime() + ":00");
            playerState.setPlaybackEpg(epg);
            playerState.setEpgId(epg.getId());
        }

        Tv tv3 = playerState.getCurrentTv();

        if (tv3 != null) {
            loadEpgForDate(tv3, playerState.getChannelList().get(tvIndex).getDate());
        } else {
            Log.i("6666", "temporary_tv  is null ");
        }
    }

    /**
     * Both times are read as today's date by server time in 'yyyy-MM-dd HH:mm'. Example: start
     * 20:00, end 21:00 and now 20:15 give a seek bar max of 3600, a countdown of 2700 seconds and
     * progress 900.
     */
    private void applyEpgTiming(Epg epg) {
        String startTimeString = epg.getStartTime();
        String endTimeString = epg.getEndTime();

        String dateTimeString = TimeFormatUtils.formatDate(new Date(DateUtil.currentServerTimeMillis()), "yyyy-MM-dd");

        long startTime = TimeFormatUtils.parseTimeMillis(dateTimeString + " " + startTimeString, "yyyy-MM-dd HH:mm");
        long endTime = TimeFormatUtils.parseTimeMillis(dateTimeString + " " + endTimeString, "yyyy-MM-dd HH:mm");
        long currentTime = DateUtil.currentServerTimeMillis();

        long timeLeft = endTime - currentTime;
        long timeElapsed = currentTime - startTime;

        progressSeekBar.setMax((int) (endTime - startTime) / 1000);

        // A program that has already ended counts as 5 minutes (300 seconds) left and asks
        // FavoriteEpgLoader for a reload; the counter going from 0 to 1 allows the reload, while a
        // value of 2 or more skips it until the counter is reset.
        if (timeLeft <= 0) {
            timeLeft = 5 * 60 * 1000;
            epgRequestCount++;

            if (epgRequestCount < 2 && epgLoader != null) {
                TvGroup group = new TvGroup();
                group.setType(0);
                epgLoader.loadEpg(group);
            } else {
                Logs.i("\u4e0d\u4f1a\u518d\u62ff2\u6761epg\u4e86");
            }
        }

        // The countdown restarts with the remaining seconds, so its onFinish fires at the
        // program's end and drives the next fetch.
        countdownTimer.start((int) timeLeft / 1000);
        progressSeconds = (int) timeElapsed / 1000;
        progressSeekBar.setProgress(progressSeconds);
    }

    @Override
    public void onResume() {
        handleLoginState();

        updateTitle();

        restoreOrientation();

        updateCollectState();

        // The countdown is stopped here and only restarts when applyEpgTiming runs again, once a
        // later program fetch applies a program.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }

        // Re-highlights the bitrate item from the level saved in playerState.
        updateDefinitionButtons();

        super.onResume();
        PageTracker.onPageStart(getClass());
    }

    /**
     * Acts only when the reminder flag is set: a scheduled play reauthorizes the channel,
     * otherwise PlayControlManager gets state 9 when resume progress is 1 and state 7 for any
     * other value. Both flags are then cleared so the branch runs once per request.
     */
    private void handleLoginState() {
        if (playerState.isReminder()) {
            if (playerState.isScheduled()) {
                PlayAuthManager.getInstance(getActivity()).authTvAfterLogin();
            } else if (playerState.getResumeProgress() == 1) {
                PlayControlManager.getInstance().notifyState(9);
            } else {
                PlayControlManager.getInstance().notifyState(7);
            }

            playerState.setScheduled(false);
            playerState.setReminder(false);
        } else {
            Log.i("6666", "\u76f4\u64ad\u63a7\u5236\u5668 onResume\u4e2d\u7ba1\u7406\u9274\u6743\u767b\u9646\u72b6\u6001\u7684\u65b9\u6cd5");
        }
    }

    private void refreshCurrentEpg() {
        Tv tv = playerState.getCurrentTv();

        if (tv != null) {
            loadEpgIfNeeded(tv);
        } else {
            Logs.i("\u5f53\u524d\u7684tv \u8282\u76ee\u4e3a\u7a7a");
        }
    }

    /**
     * When playerState.isPortrait() is true the title becomes 'channel: program', unless the
     * program name is empty or equals the placeholder text compared below; otherwise only the
     * channel name shows.
     */
    private void updateTitle() {
        String epgCurrentName = playerState.getEpgName();
        boolean mOrientation = playerState.isPortrait();
        String title = playerState.getTvName();
        Log.i("TGH", "\u76f4\u64ad\u63a7\u5236\u5668\u4e2d\u6807\u9898\u7684\u8282\u76ee\u540d  setTitleAndPlayingName: epgCurrentName  :" + epgCurrentName + "   mOrientation  :" + mOrientation);
        if (mOrientation) {
            if (epgCurrentName != null && !TextUtils.isEmpty(epgCurrentName) && !epgCurrentName.equals("\u6682\u65e0\u8282\u76ee\u4fe1\u606f")) {
                titleView.setText(title + ": " + playerState.getEpgName());
            } else {
                titleView.setText(title);
            }
        } else {
            titleView.setText(title);
        }
    }

    /**
     * Runs only after a share set restoreLandscape: it reports state 2, requests landscape and
     * posts message 1, whose handling clears the flag.
     */
    private void restoreOrientation() {
        if (restoreLandscape) {
            PlayControlManager.getInstance().notifyState(2);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            handler.sendEmptyMessage(1);
        }
    }

    private void updateCollectState() {
        Tv tv = playerState.getCurrentTv();

        if (tv != null) {
            boolean isCollection = FavoriteCache.getInstance(getActivity()).contains(tv.getId());
            Log.i("0000", "\u76f4\u64ad\u8fdb\u884c\u4e86\u68c0\u6d4b\u662f\u5426\u6536\u85cf   isCollect: " + isCollection);

            if (isCollection) { // 收藏实现的状态
                collectButton.setImageResource(R.drawable.btn_player_collect_normal);
            } else {
                collectButton.setImageResource(R.drawable.btn_player_collection_live);
            }
        } else {
            Log.i("TGH", "\u63a5\u6536\u5230\u6536\u85cf\u7684\u6d88\u606f\u65f6\uff0c\u76f4\u64ad\u6570\u636e\u4e3a\u7a7a  ");
        }
    }

    /**
     * In landscape this acts as a toggle: a visible bottom bar means everything is hidden,
     * otherwise the top and bottom bars and lock button appear and the fullscreen button hides. In
     * portrait only the top bar and the fullscreen button show. Observers get command -2 in both
     * orientations.
     */
    private void showControls() {
        if (isLandscape()) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hideControls();
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                fullscreenLayout.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.GONE);
                lockButton.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                updateInteractionButtons();
            }
        } else {
            lockButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            fullscreenLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            definitionLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        }

        PlayerCommandManager.getInstance().notifyObservers(-2);
    }

    /**
     * Besides hiding the controls it sets playerState's fullscreen flag to true; no other code in
     * this class writes that flag, and onContainerTap reads it.
     */
    private void hideControls() {
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        definitionLayout.setVisibility(View.GONE);
        fullscreenLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        castButton.setVisibility(View.GONE);
        remoteButton.setVisibility(View.GONE);
        jiltButton.setVisibility(View.GONE);
        playerState.setFullScreen(true);
    }

    public void setSmallScreen(boolean isSmallScreen) {
        this.isSmallScreen = isSmallScreen;
    }

    // 小屏
    public void onBackClick() {
        // Public entry point, so it returns early while detached or before onCreateView has
        // injected the views.
        if (getActivity() == null || !isAdded() || collectButton == null) {
            return;
        }

        collectButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        channelSelectView.setVisibility(View.GONE);
        itemsView.setVisibility(View.GONE);
        currentTimeView.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        fullscreenLayout.setVisibility(View.VISIBLE);
        fullscreenButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        castButton.setVisibility(View.GONE);
        remoteButton.setVisibility(View.GONE);
        jiltButton.setVisibility(View.GONE);
        guideFrame.setVisibility(View.GONE);

        // Observers get commands -1 and -2 once the small layout is in place.
        PlayerCommandManager.getInstance().notifyObservers(-1);
        PlayerCommandManager.getInstance().notifyObservers(-2);
    }

    // 大屏
    private void showLiveControls() {
        shareButton.setVisibility(View.VISIBLE);
        collectButton.setVisibility(View.VISIBLE);
        channelSelectView.setVisibility(View.VISIBLE);
        itemsView.setVisibility(View.VISIBLE);
        lockButton.setVisibility(View.VISIBLE);
        currentTimeView.setVisibility(View.VISIBLE);
        fullscreenLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);

        // A locked screen (playerState.isPlaying() true) keeps the bars hidden while the other
        // buttons still appear.
        if (!playerState.isPlaying()) {
            bottomLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }

        scheduleAutoHide();

        updateInteractionButtons();

        // The bitrate button shows only when DefinitionManager has definitions; INVISIBLE keeps
        // its space in the bar.
        urlInfos = DefinitionManager.getDefinitions();

        if (urlInfos != null && urlInfos.size() > 0) {
            Log.i("TGH", "\u76f4\u64ad\u591a\u7801\u7387\u7684\u6761\u6570   \uff1a" + urlInfos.size());
            definitionButton.setVisibility(View.VISIBLE);
        } else {
            definitionButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The cast and remote buttons and jiltButton show only when playerState has a non-empty title,
     * the same test onCastClicked and onRemoteClicked make before acting.
     */
    private void updateInteractionButtons() {
        if (!TextUtils.isEmpty(playerState.getTitle())) {
            castButton.setVisibility(View.VISIBLE);
            remoteButton.setVisibility(View.VISIBLE);
            jiltButton.setVisibility(View.VISIBLE);
        } else {
            castButton.setVisibility(View.GONE);
            remoteButton.setVisibility(View.GONE);
            jiltButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the gesture guide only while the stored check flag is false, then sets it, so later
     * calls hide the guide.
     */
    private void showGuideIfNeeded() {
        if (!CheckFlagStore.getInstance(getActivity()).isNeedCheck()) {
            CheckFlagStore.getInstance(getActivity()).setNeedCheck(true);
            guideFrame.setVisibility(View.VISIBLE);
        } else {
            guideFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each ad variant of a button shares its case with the normal counterpart.
        switch (view.getId()) {
            case R.id.interaction_right_tuiping:
                onCastClicked();
                break;
            case R.id.interaction_right_laping:
                onRemoteClicked();
                break;
            case R.id.online_playerBackImageButton:// 返回
            case R.id.online_playerBackImageButton_ad:// 广告的返回
                onBackClicked();
                break;
            case R.id.online_small_volume_ad:// 广告的小屏静音
            case R.id.online_big_volume_ad:// 广告的大屏静音
                CheckFlagStore checkFlagStore = CheckFlagStore.getInstance(getActivity());

                // The stored flag doubles as the mute state: true means muted, so a click unmutes,
                // restores the volume and clears it, while false mutes and sets it; icons on both
                // ad bars follow.
                if (checkFlagStore.isNeedCheckAdVolum()) {
                    checkFlagStore.setNeedCheckAdVolum(false);

                    unmuteAds();

                    smallAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume);
                    bigAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume);
                } else {
                    muteAds();

                    checkFlagStore.setNeedCheckAdVolum(true);
                    smallAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume_mute);
                    bigAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume_mute);
                }

                break;
            case R.id.online_big_FullscreenImageButton_ad:// 广告的切换大小屏
            case R.id.online_big_FullscreenImageButton:// 切换大小屏
                Log.i("TGH", "onClick: \u70b9\u51fb\u4e86\u5207\u6362\u5927\u5c0f\u5c4f\u7684\u6309\u94ae");
                toggleFullscreen();
                break;
            case R.id.online_small_ad_details:
            case R.id.online_big_ad_details:
                Log.i("TGH", "onClick: \u70b9\u51fb\u4e86\u5e7f\u544a\u7684\u8be6\u60c5\u6309\u94ae");
                ActuateAdObservable.getInstance().onGetUrlLink(31);
                break;
            case R.id.online_more_share_imageview:// 分享
                onShareClicked();
                break;
            case R.id.online_more_collect_imageview:// 收藏
                onCollectClicked();
                break;
            case R.id.online_selchannel:
                onChannelSelectClicked();
                break;
            case R.id.online_items:
                onItemsClicked();
                break;
            case R.id.online_big_lock:
                onLockClicked();
                break;
            case R.id.online_definitionImageButton:
                toggleDefinitionMenu();
                Log.i("6666", "onClick: \u591a\u7801\u7387\u5207\u6362");
                break;
            case R.id.online_hdmi_textview:// 超清
                selectSuperDef();
                break;
            case R.id.online_hdv_modes_textview:// 高清
                selectHighDef();
                break;
            case R.id.online_sd_modes_textview:// 标清
                selectStandardDef();
                break;
            case R.id.online_fluent_modes_textview:// 流畅
                selectSmoothDef();
                break;
        }
    }

    /**
     * Sends player command 2, hides the controls, notifies AdManager with 1 and, when ads are on,
     * ad action 2; onChannelSelectClicked follows the same order with 1, 2 and 3.
     */
    private void onItemsClicked() {
        PlayerCommandManager.getInstance().notifyObservers(2);
        hideControls();
        AdManager.getInstance().notifyObservers(1);
        triggerAdAction(2);
    }

    private void onChannelSelectClicked() {
        PlayerCommandManager.getInstance().notifyObservers(1);
        hideControls();
        AdManager.getInstance().notifyObservers(2);
        triggerAdAction(3);
    }

    /**
     * Forwards to AdCommandManager only when AppConfig2.adEnabled is true.
     */
    private void triggerAdAction(final int adAction) {
        if (AppConfig2.adEnabled) {
            AdCommandManager.getInstance().notifyObservers(adAction);
        } else {
            Logs.i("\u5e7f\u544a\u529f\u80fd\u6ca1\u6709\u5f00\u542f");
        }
    }

    /**
     * No listener means no action. With fast-forward allowed and isSmallScreen true, the layout
     * shrinks (small ad bar or onBackClick), the listener hears onFullscreenChanged2(false) and
     * the flag clears; in the other cases the big ad bar is set and the listener's onBackClick
     * handles leaving.
     */
    private void onBackClicked() {
        if (controlListener == null) {
            return;
        }

        if (playerState.isCanFastForward()) {
            if (isSmallScreen) {
                if (!playerState.isFavorite()) {
                    onBackClick();
                } else {
                    setAdControlsMode(false);
                }

                controlListener.onFullscreenChanged2(false);
                isSmallScreen = false;
            } else {
                setAdControlsMode(true);
                controlListener.onBackClick();
            }
        } else {
            setAdControlsMode(true);
            controlListener.onBackClick();
        }
    }

    private void toggleSideMenu() {
        sideMenuOpen = !sideMenuOpen;

        if (sideMenuOpen) {
            PlayerCommandManager.getInstance().notifyObservers(8);
            sideMenuOpen = false;
            hideControls();
        } else {
            PlayerCommandManager.getInstance().notifyObservers(-8);
        }
    }

    /**
     * Opens the menu with rows matched to the list size: one shows only smooth, two add standard,
     * three add high, four add super; an empty or missing list keeps it closed, and a click while
     * it is open closes it.
     */
    private void toggleDefinitionMenu() {
        urlInfos = DefinitionManager.getDefinitions();

        if (definitionLayout.getVisibility() == View.GONE) {
            if (urlInfos != null && urlInfos.size() > 0) {
                int definitions = urlInfos.size();
                Log.i("YG", "\u76f4\u64ad\u591a\u7801\u7387\u7684\u4e2a\u6570   \uff1a" + definitions);

                if (definitions == 3) {
                    definitionLayout.setVisibility(View.VISIBLE);

                    superDefView.setVisibility(View.GONE);
                    highDefView.setVisibility(View.VISIBLE);
                    standardDefView.setVisibility(View.VISIBLE);
                    smoothDefView.setVisibility(View.VISIBLE);
                } else if (definitions == 2) {
                    definitionLayout.setVisibility(View.VISIBLE);

                    superDefView.setVisibility(View.GONE);
                    highDefView.setVisibility(View.GONE);
                    standardDefView.setVisibility(View.VISIBLE);
                    smoothDefView.setVisibility(View.VISIBLE);
                } else if (definitions == 1) {
                    definitionLayout.setVisibility(View.VISIBLE);

                    superDefView.setVisibility(View.GONE);
                    highDefView.setVisibility(View.GONE);
                    standardDefView.setVisibility(View.GONE);
                    smoothDefView.setVisibility(View.VISIBLE);
                } else if (definitions == 0) {
                    definitionLayout.setVisibility(View.GONE);
                } else if (definitions == 4) {
                    definitionLayout.setVisibility(View.VISIBLE);

                    superDefView.setVisibility(View.VISIBLE);
                    highDefView.setVisibility(View.VISIBLE);
                    standardDefView.setVisibility(View.VISIBLE);
                    smoothDefView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            definitionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With four bitrates high is index 1, with three it is index 0; other sizes keep the previous
     * urlInfoId and selectedUrl before applySelectedUrl compares levels.
     */
    private void selectHighDef() {
        definitionLayout.setVisibility(View.GONE);

        highDefView.setTextColor(getActivity().getResources().getColor(R.color.white));
        selectDefinitionMode(1, "\u9ad8\u6e05");

        if (urlInfos != null) {
            if (urlInfos.size() == 4) {
                selectedUrl = urlInfos.get(1);
                urlInfoId = 1;
            } else if (urlInfos.size() == 3) {
                selectedUrl = urlInfos.get(0);
                urlInfoId = 0;
            }

            applySelectedUrl();
        }
    }

    /**
     * Standard is index 2 of four, 1 of three and 0 of two.
     */
    private void selectStandardDef() {
        definitionLayout.setVisibility(View.GONE);

        selectDefinitionMode(2, "\u6807\u6e05");

        if (urlInfos != null) {
            if (urlInfos.size() == 4) {
                selectedUrl = urlInfos.get(2);
                urlInfoId = 2;
            } else if (urlInfos.size() == 3) {
                selectedUrl = urlInfos.get(1);
                urlInfoId = 1;
            } else if (urlInfos.size() == 2) {
                selectedUrl = urlInfos.get(0);
                urlInfoId = 0;
            }

            applySelectedUrl();
        }
    }

    /**
     * Super exists only in a four-entry list, at index 0; for other sizes the previous choice is
     * passed to applySelectedUrl again.
     */
    private void selectSuperDef() {
        definitionLayout.setVisibility(View.GONE);

        selectDefinitionMode(0, "\u8d85\u6e05");

        if (urlInfos != null) {
            int definitions = urlInfos.size();

            if (definitions == 4) {
                selectedUrl = urlInfos.get(0);
                urlInfoId = 0;
            } else {
                Log.i("6666", "setOnlineHdmiModes urlinfo size is : " + definitions + "    urlinfoId :" + urlInfoId);
            }

            applySelectedUrl();
        } else {
            Log.i("6666", "setOnlineHdmiModes: urlinfo is null ");
        }
    }

    /**
     * Smooth is the last entry for lists of one to four: index 3, 2, 1 or 0 respectively.
     */
    private void selectSmoothDef() {
        definitionLayout.setVisibility(View.GONE);

        selectDefinitionMode(3, "\u6d41\u7545");

        if (urlInfos == null) {
            return;
        }

        if (urlInfos.size() == 4) {
            selectedUrl = urlInfos.get(3);
            urlInfoId = 3;
        } else if (urlInfos.size() == 3) {
            selectedUrl = urlInfos.get(2);
            urlInfoId = 2;
        } else if (urlInfos.size() == 2) {
            selectedUrl = urlInfos.get(1);
            urlInfoId = 1;
        } else if (urlInfos.size() == 1) {
            selectedUrl = urlInfos.get(0);
            urlInfoId = 0;
        }

        applySelectedUrl();
    }

    /**
     * Switches streams only when the chosen entry's level differs from the saved one: the level is
     * stored as the start offset, the end offset resets to 0, and PlaybackNotifier gets the new
     * URL unless it is digits only. Example: saved level 2 and chosen level 1 switches; choosing
     * level 2 again does nothing.
     */
    private void applySelectedUrl() {
        boolean duoMaLvSame = isQualityChanged(urlInfoId);

        if (duoMaLvSame) {
            playerState.setEndOffset(0);
            playerState.setStartOffset(urlInfos.get(urlInfoId).getLevel());

            if (selectedUrl != null && !TextUtils.isDigitsOnly(selectedUrl.getUrl())) {
                PlaybackNotifier.getInstance().notifyObservers(true, 1, selectedUrl.getUrl());
            } else {
                Log.i("6666", "setOnlineHdmiModes: menu is null");
            }
        } else {
            Log.i("6666", "setOnlineHdmiModes: duoMaLvSame is :" + duoMaLvSame);
        }
    }

    private void restoreUrlInfoId() {
        urlInfoId = playerState.getStartOffset();
    }

    /**
     * Compares playerState.getStartOffset() with the level of the urlInfos entry at selectedId,
     * which must be a valid index; with no list it reports no change, so nothing is switched.
     */
    private boolean isQualityChanged(int selectedId) {
        int oldDuomaLv = playerState.getStartOffset();
        int duoMaLv;
        boolean changed;

        if (urlInfos != null) {
            duoMaLv = urlInfos.get(selectedId).getLevel();
            Log.i("6666", "isDuoMaLvSame  duoMaLv: " + oldDuomaLv + "    id :" + duoMaLv);
            changed = (oldDuomaLv != duoMaLv);
        } else {
            Log.i("6666", "isDuoMaLvSame: urlinfo is null");
            changed = false;
        }
        return changed;
    }

    /**
     * The flag flips before the listener and fast-forward checks, so it changes even when no
     * layout change follows. True shows the full controls (or the big ad bar) and reports
     * onFullscreenChanged2(true); false switches to the small layout (or small ad bar) and reports
     * false.
     */
    private void toggleFullscreen() {
        isSmallScreen = !isSmallScreen;

        if (controlListener != null) {
            if (playerState.isCanFastForward()) {
                if (isSmallScreen) {
                    if (!playerState.isFavorite()) {
                        showLiveControls();
                    } else {
                        setFullscreenLayout(true);
                    }

                    controlListener.onFullscreenChanged2(true);
                } else {
                    if (!playerState.isFavorite()) {
                        onBackClick();
                    } else {
                        setFullscreenLayout(false);
                    }
                    controlListener.onFullscreenChanged2(false);
                }
            } else {
                Logs.i("\u4e0d\u5141\u8bb8\u6709\u5c0f\u5c4f\u64ad\u653e\u5668");
            }
        }
    }

    /**
     * Acts only when playerState.isFavorite() is true: big swaps in the big ad bar and hides the
     * fullscreen buttons, small swaps in the small bar with its fullscreen button.
     */
    private void setFullscreenLayout(boolean isBig) {
        if (playerState.isFavorite()) {
            if (isBig) {
                smallAdControlBar.setVisibility(View.GONE);
                bigAdControlBar.setVisibility(View.VISIBLE);

                adFullscreenButton.setVisibility(View.GONE);
                fullscreenLayout.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.GONE);
            } else {
                bigAdControlBar.setVisibility(View.GONE);
                smallAdControlBar.setVisibility(View.VISIBLE);
                adFullscreenButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Logged-in users go through the server calls, which change the icon on success. Logged-out
     * users change FavoriteCache and the icon at once when AppConfig2.localCollectEnabled is on
     * and otherwise see the login prompt. Nothing happens without a current channel.
     */
    private void onCollectClicked() {
        boolean isLogin = LoginProxy.getInstance(getActivity()).isLoggedIn();
        Tv tv = playerState.getCurrentTv();

        if (tv != null) {
            boolean isCollection = FavoriteCache.getInstance(getActivity()).contains(tv.getId());

            if (isLogin) {
                if (isCollection) {
                    removeFavorite(tv);
                } else {
                    addToFavorites(tv);
                }
            } else {
                if (AppConfig2.localCollectEnabled) {
                    if (isCollection) {
                        collectButton.setImageResource(R.drawable.btn_player_collection_live);
                        FavoriteCache.getInstance(getActivity()).removeById(tv.getId());
                        showToast("\u6210\u529f\u79fb\u9664\u559c\u7231\u9891\u9053");
                    } else {
                        collectButton.setImageResource(R.drawable.btn_player_collect_normal);
                        saveFavoriteTv(tv);
                        showToast("\u6210\u529f\u6dfb\u52a0\u559c\u7231\u9891\u9053");
                    }
                } else {
                    LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
                }
            }
        }
    }

    private void onShareClicked() {
        Tv tv = playerState.getCurrentTv();

        String title;
        String imageLink = "";

        ShareHelper shareHelper = ShareHelper.getInstance(getActivity());

        // Without a current channel the share text is built from empty names and no image link is
        // sent.
        if (tv != null) {
            title = shareHelper.buildShareText(tv.getName(), playerState.getEpgName(), 1);
            imageLink = tv.getImageLink();
        } else {
            title = shareHelper.buildShareText("", "", 1);
        }

        shareHelper.showShare(title, imageLink, false);

        // Makes the next onResume request landscape again.
        restoreLandscape = true;

        hideControls();
    }

    /**
     * playerState.isPlaying() serves as the lock flag here and each click flips it. Locking hides
     * the controls but keeps the lock button up until auto-hide; unlocking shows the controls and
     * posts message 1.
     */
    private void onLockClicked() {
        if (playerState.isPlaying()) {
            playerState.setPlaying(false);
        } else {
            playerState.setPlaying(true);
        }

        if (playerState.isPlaying()) {
            hideControls();
            lockButton.setBackgroundResource(R.drawable.btn_player_controller_lock);
            lockButton.setVisibility(View.VISIBLE);
            scheduleAutoHide();
            showToast("\u9501\u5b9a\u5c4f\u5e55\u65cb\u8f6c");
        } else {
            showControls();
            lockButton.setBackgroundResource(R.drawable.btn_player_controller_unlock);
            lockButton.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(1);
            showToast("\u5f00\u542f\u5c4f\u5e55\u65cb\u8f6c");
        }
    }

    /**
     * Needs a non-empty title in playerState. With network available and a stored last message it
     * sends 'tui' with the seek position; otherwise it sends the current channel as 'Tv', or
     * nothing without one.
     */
    private void onCastClicked() {
        if (playerState.getTitle() == null || playerState.getTitle().equals("")) {
            Toast.makeText(getActivity(), "\u8bf7\u8fde\u63a5\u673a\u9876\u76d2", Toast.LENGTH_SHORT).show();
        } else {
            if (playerState.isNetworkAvailable() && playerState.getLastMessage() != null) {
                CastSender.getInstance(getActivity()).sendMessage("tui", null, null, null, progressSeekBar.getProgress());
            } else {
                Tv tv = playerState.getCurrentTv();

                if (tv != null) {
                    CastSender.getInstance(getActivity()).sendMessage("Tv", tv, null, null, progressSeekBar.getProgress());
                }
            }
        }
    }

    /**
     * Same title check as casting; start2 runs before the RequestJilt message is sent.
     */
    private void onRemoteClicked() {
        if (playerState.getTitle() == null || playerState.getTitle().equals("")) {
            Toast.makeText(getActivity(), "\u8bf7\u8fde\u63a5\u673a\u9876\u76d2", Toast.LENGTH_SHORT).show();
        } else {
            CastSender.getInstance(getActivity()).start2();
            CastSender.getInstance(getActivity()).sendMessage("RequestJilt", null, null, null, 0);
        }
    }

    /**
     * Maps the saved level to a menu highlight: 3 super, 2 high, 1 standard, 0 smooth; any other
     * value leaves the highlight unchanged.
     */
    private void updateDefinitionButtons() {
        if (playerState.getStartOffset() == 3) {
            selectDefinitionMode(0, "\u8d85\u6e05");
        } else if (playerState.getStartOffset() == 2) {
            selectDefinitionMode(1, "\u9ad8\u6e05");
        } else if (playerState.getStartOffset() == 1) {
            selectDefinitionMode(2, "\u6807\u6e05");
        } else if (playerState.getStartOffset() == 0) {
            selectDefinitionMode(3, "\u6d41\u7545");
        }
    }

    /**
     * Index 0 to 3 makes super, high, standard or smooth the selected view; other indexes do
     * nothing.
     */
    private void selectDefinitionMode(int index, String name) {
        switch (index) {
            case 0:
                highlightDefinition(superDefView, standardDefView, highDefView, smoothDefView, name);
                break;
            case 1:
                highlightDefinition(highDefView, standardDefView, superDefView, smoothDefView, name);
                break;
            case 2:
                highlightDefinition(standardDefView, highDefView, superDefView, smoothDefView, name);
                break;
            case 3:
                highlightDefinition(smoothDefView, highDefView, superDefView, standardDefView, name);
                break;
            default:
                break;
        }
    }

    /**
     * The selected view gets white text and the pressed background, the other three grey text and
     * the normal background; the bitrate button shows the chosen name.
     */
    private void highlightDefinition(TextView selectedView, TextView view2, TextView view3, TextView view4, String name) {
        selectedView.setTextColor(getActivity().getResources().getColor(R.color.white));
        view2.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));
        view3.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));
        view4.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));

        selectedView.setBackgroundResource(R.drawable.bg_player_mulairate_item_pressed);
        view2.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        view3.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        view4.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);

        definitionButton.setText(name);
    }

    private void initAudioManager() {
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Saves the music-stream volume through playerState.setBrightness and sets the stream to 0;
     * for example volume 7 is stored and unmuteAds later puts back 7. setLocked(true) records the
     * muted state.
     */
    private void muteAds() {
        playerState.setLocked(true);

        int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        playerState.setBrightness(oldVolume);

        Logs.i("\u7528\u6237\u5728\u5e7f\u544a\u7684\u8fc7\u7a0b\u4e2d\u70b9\u51fb\u4e86\u9759\u97f3\u952e\uff0c\u539f\u6765\u97f3\u91cf\u4e3a  \uff1a" + oldVolume);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    /**
     * Restores the value last stored with setBrightness, which volume key presses also update.
     */
    private void unmuteAds() {
        playerState.setLocked(false);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, playerState.getBrightness(), 0);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // In landscape, speed index 31 selects the big ad bar and other values may show the
        // gesture guide; in portrait with playerState.isFavorite() true the top bar and fullscreen
        // button hide and the small ad bar shows.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (31 == playerState.getSpeedIndex()) {
                setAdControlsMode(true);
            } else {
                showGuideIfNeeded();
            }
        } else if (playerState.isFavorite()) {
            topLayout.setVisibility(View.GONE);
            fullscreenLayout.setVisibility(View.GONE);
            setAdControlsMode(false);
        }

        // The title is rebuilt because its format depends on playerState.isPortrait().
        updateTitle();

        super.onConfigurationChanged(config);
    }

    /**
     * True shows the big ad bar without its fullscreen button, false the small bar with it;
     * ignored unless playerState.isFavorite() is true.
     */
    private void setAdControlsMode(boolean flag) {
        if (playerState.isFavorite()) {
            if (flag) {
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
     * Server add: onPrepare keeps the request token, first passing any previous one to
     * SystemGateway. Failure code 1 posts message 3, which runs removeFavorite on the current
     * channel. Success stores the channel locally with the next sequence number and posts message
     * 6 to reload the favorite list.
     */
    private void addToFavorites(Tv tv) {
        CollectionGateway.getInstance(getActivity()).addTvCollection2(tv, 10000, 10000, new UserStateListener() {
            @Override
            public void onPrepare(String s) {
                if (collectToken != null) {
                    SystemGateway.getInstance(getActivity()).isDeviceRegistered(collectToken);
                }

                collectToken = s;
            }

            @Override
            public void onFail(int i) {
                Log.i("0000", "tv \u6536\u85cf\u5931\u8d25   \uff1a" + i);
                collectToken = null;

                if (i == 1) {
                    handler.sendEmptyMessage(3);
                } else if (i == 0) {
                    Log.i("TGH", "\u6536\u85cf\u6210\u529f");
                }
            }

            @Override
            public void onExection(Exception e) {
                Log.i("0000", "tv \u6536\u85cf\u5f02\u5e38   \uff1a" + e);
                collectToken = null;
            }

            @Override
            public void onSuccess() {
                showToast("\u6210\u529f\u6dfb\u52a0\u559c\u7231\u9891\u9053");
                collectToken = null;

                collectButton.setImageResource(R.drawable.btn_player_collect_normal);
                saveFavoriteTv(playerState.getCurrentTv());
                handler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * The new sequence is one past the last saved record's, so a last seq of 4 gives 5; an empty
     * store gives 1, and a null last record leaves seq unchanged.
     */
    private void saveFavoriteTv(Tv tv) {
        if (tv != null && getActivity() != null) {
            List<Tv> list = LocalRecordDb.getInstance(getActivity()).getAllTvCollect();

            if (list != null && list.size() > 0) {
                Tv temp = list.get(list.size() - 1);

                if (temp != null) {
                    tv.setSeq(temp.getSeq() + 1);
                }
            } else {
                tv.setSeq(1);
            }

            FavoriteCache.getInstance(getActivity()).add(tv);
        }
    }

    /**
     * Failures and exceptions clear the token and show a retry toast. Success removes the current
     * playerState channel, not the argument, from FavoriteCache, so it expects a current channel,
     * then posts message 6.
     */
    private void removeFavorite(Tv tv) {
        CollectionGateway.getInstance(getActivity()).removeTvCollection(tv, 10000, 10000, new UserStateListener() {

            @Override
            public void onPrepare(String s) {
                if (uncollectToken != null) {
                    SystemGateway.getInstance(getActivity()).isDeviceRegistered(uncollectToken);
                }

                uncollectToken = s;
            }

            @Override
            public void onFail(int i) {
                Log.i("0000", "\u53d6\u6d88\u9891\u9053\u6536\u85cf\u5931\u8d25   \uff1a" + i);
                uncollectToken = null;
                showToast("\u53d6\u6d88\u5931\u8d25 \u8bf7\u91cd\u8bd5\uff01");
            }

            @Override
            public void onExection(Exception e) {
                Log.i("0000", "\u53d6\u6d88\u9891\u9053\u6536\u85cf\u5f02\u5e38   \uff1a" + e);
                uncollectToken = null;
                showToast("\u53d6\u6d88\u5931\u8d25 \u8bf7\u91cd\u8bd5\uff01");
            }

            @Override
            public void onSuccess() {
                showToast("\u6210\u529f\u79fb\u9664\u559c\u7231\u9891\u9053");
                uncollectToken = null;

                collectButton.setImageResource(R.drawable.btn_player_collection_live);

                Tv tv = playerState.getCurrentTv();
                FavoriteCache.getInstance(getActivity()).removeById(tv.getId());
                handler.sendEmptyMessage(6);
            }
        });
    }

    @Override
    public void onPlayInfo(boolean isNormal, int state, Tv temporary_tv, Epg temporary_Epg, VOD temporary_VOD, int VodID) {
        // Each channel change ends the live statistics of the previous channel before the UI
        // updates.
        onEpgLoaded();
        updateDefinitionButtons();

        PlaybackActionCollector.getInstance(getActivity()).endLive(); // 直播统计 上条频道结束

        updateTitle();

        Log.i("caiji", "changeChannel: \u76f4\u64ad\u7684\u63a7\u5236\u5668");

        // State 1 on a normal play shows the full controls, sets isSmallScreen and refreshes the
        // favorite icon; state 3 stops the countdown; other states and non-normal plays only log.
        if (isNormal) {
            if (state == 1) {
                showLiveControls();
                isSmallScreen = true;

                Tv tv = playerState.getCurrentTv();

                if (tv != null) {
                    if (FavoriteCache.getInstance(getActivity()).contains(tv.getId())) {
                        collectButton.setImageResource(R.drawable.btn_player_collect_normal);
                    } else {
                        collectButton.setImageResource(R.drawable.btn_player_collection_live);
                    }
                }
            } else if (state == 3) {
                if (countdownTimer != null) {
                    countdownTimer.stop();
                }
            } else {
                Logs.i("changeChannel: type is not have");
            }
        } else {
            Logs.i("changeChannel: \u5904\u4e8e\u5c0f\u5c4f\u72b6\u6001");
        }
    }

    public void setControlListener(ControlListener listener) {
        this.controlListener = listener;
    }

    /**
     * Callbacks to the host: onBackClick when leaving, and onFullscreenChanged2 with the new
     * isSmallScreen value whenever the layout switches.
     */
    public interface ControlListener {
        void onBackClick();

        void onFullscreenChanged2(boolean isSmallScreen);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops both timers so no tick or clock message reaches a destroyed fragment, then removes
        // the observers from the shared loaders, which would otherwise keep calling into it.
        if (countdownTimer != null) {
            countdownTimer.stop();
        }

        if (progressTimer != null) {
            progressTimer.cancel();
        }

        if (epgLoader != null && tvGroupListener != null) {
            epgLoader.removeObserver(tvGroupListener);
        }

        if (epgDateLoader != null && epgDateListener != null) {
            epgDateLoader.removeObserver(epgDateListener);
        }

        if (tvListLoader != null && tvListListener != null) {
            tvListLoader.removeObserver(tvListListener);
        }
    }

    @Override
    public void onPlayerPrepared(FvMediaPlayer player, int status) {
        // Once the player is ready the program fetch runs and live statistics start for the
        // current channel.
        Tv tv = playerState.getCurrentTv();

        if (tv != null) {
            loadEpgIfNeeded(tv);
            PlaybackActionCollector.getInstance(getActivity()).startLive(tv); // 直播统计 开始播放当前频道
        } else {
            Logs.i("temporary_tv is null");
        }
    }

    /**
     * Fetches only when the channel list has more than five entries: six loads, while five or a
     * null list skips.
     */
    private void loadEpgIfNeeded(Tv tv) {
        List<DateItem> epgList = playerState.getChannelList();

        if (epgList != null && epgList.size() > 5) {
            loadCurrentEpgs(tv);
        }
    }

    /**
     * Any orientation other than landscape, including undefined, counts as not landscape.
     */
    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return false;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(getClass());
    }

    @Override
    public void onStop() {
        if (countdownTimer != null) {
            countdownTimer.stop();
        }

        // Resetting the counter restores the program reload allowance for the next start.
        epgRequestCount = 0;

        PlaybackActionCollector.getInstance(getActivity()).endLive(); // 直播统计 播放器生命周期结束

        Log.i("caiji", "onStop: \u76f4\u64ad\u63a7\u5236\u5668");

        super.onStop();
    }

    @Override
    public void onTitleUpdated(int playingStateType, String name) {
        // An empty name keeps the current title.
        if (!TextUtils.isEmpty(name)) {
            titleView.setText(name);
        }
    }

    /**
     * 广告的展示与隐藏
     */
    @Override
    public void onAdStateChanged(boolean isShowAd) {
        Log.i("TGH", "\u76f4\u64ad\u63a7\u5236\u5668\u4e2d\u6536\u5230\u5e7f\u544a\u7684\u6d88\u606f   \uff1a" + isShowAd);
        // Ad shown: the pending auto-hide is cancelled, the overlay with its progress and back
        // button appears, and the big ad bar is used when playerState.isPortrait() is true, the
        // small one otherwise. Ad hidden: auto-hide restarts and hideAdOverlay brings the controls
        // back.
        if (isShowAd) {
            cancelAutoHide();
            showAdOverlay();

            adProgressLayout.setVisibility(View.VISIBLE);
            adBackButton.setVisibility(View.VISIBLE);

            if (playerState.isPortrait()) {
                setAdControlsMode(true);
            } else {
                setAdControlsMode(false);
            }
        } else {
            scheduleAutoHide();
            hideAdOverlay();
        }
    }

    /**
     * Sets the ad volume icons from the current music volume when audioManager exists, then hides
     * the normal controls.
     */
    private void showAdOverlay() {
        adContainer.setVisibility(View.VISIBLE);

        if (audioManager != null) {
            int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            updateVolumeIcons(oldVolume);
        }

        hideControls();
    }

    /**
     * The mute flag and icons reset to muted for the next ad. The normal controls return for the
     * current orientation, and restoreLockState runs last so a locked screen ends with the
     * controls hidden.
     */
    private void hideAdOverlay() {
        adContainer.setVisibility(View.GONE);

        CheckFlagStore.getInstance(getActivity()).setNeedCheckAdVolum(true);
        smallAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume_mute);
        bigAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume_mute);

        showGuideAfterAd();

        if (isLandscape()) {
            showLiveControls();
        } else {
            onBackClick();
        }

        restoreLockState();
    }

    /**
     * Uses the same once-only flag as showGuideIfNeeded, but only when playerState.isPortrait() is
     * true and isFavorite() is false.
     */
    private void showGuideAfterAd() {
        if (playerState.isPortrait() && !playerState.isFavorite()) {
            if (!CheckFlagStore.getInstance(getActivity()).isNeedCheck()) {
                CheckFlagStore.getInstance(getActivity()).setNeedCheck(true);
                guideFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    private void restoreLockState() {
        if (playerState.isPlaying()) {
            lockButton.setBackgroundResource(R.drawable.btn_player_controller_lock);
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * 监听按键事件
     */
    @Override
    public void onKeyEvent(int code, KeyEvent event) {
        // Volume keys store the music volume read when the event arrives, through setBrightness,
        // which is the value unmuteAds restores, and refresh the ad icons; back only logs.
        // audioManager must already be set.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        switch (code) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                playerState.setBrightness(volume);
                updateVolumeIcons(volume);
                break;
            case KeyEvent.KEYCODE_BACK:
                Log.i("6666", "onKeyDown: \u70b9\u51fb\u5e7f\u544a");
                break;
            default:
                break;
        }
    }

    /**
     * A volume below 1, that is 0, sets the muted flag and icons; for example 0 shows muted and 3
     * shows the volume icon and clears the flag.
     */
    private void updateVolumeIcons(int volume) {
        CheckFlagStore checkFlagStore = CheckFlagStore.getInstance(getActivity());

        if (volume < 1) {
            checkFlagStore.setNeedCheckAdVolum(true);
            smallAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume_mute);
            bigAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume_mute);
        } else {
            checkFlagStore.setNeedCheckAdVolum(false);
            smallAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume);
            bigAdVolumeButton.setImageResource(R.drawable.btn_ad_player_volume);
        }
    }

    /**
     * Drops the message while the fragment is detached or the activity is finishing; the toast
     * uses the application context.
     */
    private void showToast(String message) {
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            Logs.i("showCustomToast: getActivity() is null");
            return;
        }

        Toaster.show(getActivity().getApplicationContext(), message);
    }

    @Override
    public void onFavoriteUpdated() {
        updateCollectState();
    }
}
