/*
 * Runs the on-screen controls of a four-hour look-back player. The seek bar has 14400 one-second
 * steps, and each position maps to server time minus four hours plus that many seconds. A drag
 * release, or a swipe step, either plays a time-shift link with an npt offset or, at the right
 * end, relaunches live play. A single Handler handles the timed work: the one-second clock tick,
 * auto-hide, the delayed seek and live switch, and the collect follow-ups. Timer threads and
 * network callbacks post message codes to it. Shared flags live in the PlayerState singleton and
 * are read and written here; views are injected in onCreateView before any listener, timer or
 * callback uses them, and onDestroyView and onDestroy stop the timer and the loader observer.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bravafen.fvmediaplayer.FvMediaPlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.data.FavoriteChannelLoader;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.CollectionGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.player.model.BitrateItem;
import com.ralvavio.player.definition.DefinitionManager;
import com.ralvavio.player.observer.AdCommandManager;
import com.ralvavio.player.observer.AdManager;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.PlaybackNotifier;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.util.CastSender;
import com.ralvavio.player.util.CheckFlagStore;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.HandlerHelper;
import com.ralvavio.player.util.PlayAuthManager;
import com.ralvavio.player.util.PlaybackActionCollector;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ShareHelper;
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
 * Time-shift playback controller UI.
 * Provides a seek bar over the look-back window, definition switching,
 * full-screen switching, favourite/collect actions, sharing and set-top box interaction.
 */
public class TimeShiftController extends BasePlayerFragment implements View.OnClickListener {

    // ---- Public interface for controlling time-shift playback ----
    public interface TimeShiftControlListener {
        /**
         * Called by the back button when seeking is not allowed, or when seeking is allowed but
         * this controller is not in full-screen mode; the host decides where back leads.
         */
        void onBack();
        /**
         * Called with true when the full-screen button enters full screen, and with false when
         * back or that button leaves it; both calls happen only while PlayerState reports that
         * seeking is possible.
         */
        void setFullscreen(boolean fullscreen);
    }

    // ---- UI bindings via ViewUtils injection ----
    @ViewInject(R.id.container_time_shift) private RelativeLayout containerLayout;
    @ViewInject(R.id.time_shift_topRelativeLayout) private RelativeLayout topLayout;
    @ViewInject(R.id.time_shift_bottomRelativeLayout) private LinearLayout bottomLayout;
    @ViewInject(R.id.time_shift_video_type_relativelayout) private RelativeLayout videoTypeLayout;
    @ViewInject(R.id.time_shift_definitionImageButton) private TextView definitionButton;
    @ViewInject(R.id.time_shift_titleTextView) private TextView titleText;
    @ViewInject(R.id.time_shift_timenow) private TextView nowTimeText;
    @ViewInject(R.id.time_shift_hdv_modes_textview) private TextView hdvModeText;
    @ViewInject(R.id.time_shift_sd_modes_textview) private TextView sdModeText;
    @ViewInject(R.id.time_shift_hdmi_textview) private TextView hdmiText;
    @ViewInject(R.id.time_shift_fluent_modes_textview) private TextView fluentModeText;
    /**
     * initSeekBar sets the max to 14400, so one step is one second of the look-back window and the
     * right end is the live edge.
     */
    @ViewInject(R.id.time_shift_bigSeekBar) private SeekBar seekBar;
    @ViewInject(R.id.time_shift_bigPlayerImageButton) private ImageButton playButton;
    @ViewInject(R.id.time_shift_big_FullscreenImageButton) private ImageButton fullscreenButton;
    @ViewInject(R.id.time_shift_big_FullscreenImageButton_relativeLayout) private RelativeLayout fullscreenLayout;
    @ViewInject(R.id.time_shift_selchannel) private TextView selectChannelText;
    @ViewInject(R.id.time_shift_items) private TextView itemsText;
    @ViewInject(R.id.time_shift_playerBackImageButton) private ImageButton backButton;
    @ViewInject(R.id.time_shift_big_lock) private ImageView lockIcon;
    @ViewInject(R.id.interaction_right_tuiping) private ImageView tuipingIcon;
    @ViewInject(R.id.interaction_right_yaokong) private ImageView remoteIcon;
    @ViewInject(R.id.interaction_right_laping) private ImageView jiltIcon;
    /**
     * Overlay shown while swipe steps move the position; the seek bar release, onScreenTouch on
     * ACTION_UP and onBackClick hide it.
     */
    @ViewInject(R.id.time_shift_player_ff_or_back_relativelayout) private LinearLayout fastForwardLayout;
    @ViewInject(R.id.time_shift_player_ff_or_back_add_textview) private TextView fastForwardText;
    /**
     * Shown only on the first landscape change (see showGestureGuide) and hidden by any container
     * touch.
     */
    @ViewInject(R.id.gesture_guide_frameLayout) private FrameLayout gestureGuideLayout;
    @ViewInject(R.id.time_shift_more_collect_imageview) private ImageView collectIcon;
    @ViewInject(R.id.time_shift_more_share_imageview) private ImageView shareButton;
    /**
     * Left label of the window (server time minus four hours), written on every clock tick;
     * totalTimeText below holds the right label, the current server time.
     */
    @ViewInject(R.id.time_shift_bigCurrentChronometer) private TextView currentTimeText;
    @ViewInject(R.id.time_shift_bigTotalChronometer) private TextView totalTimeText;
    @ViewInject(R.id.time_shift_player_ff_or_back_time_textview) private TextView seekTimeText;
    @ViewInject(R.id.time_shift_player_ff_or_back_all_time_textview) private TextView allTimeText;

    /**
     * Used only by updateSeekPreview, which keeps the part after the space, the HH:mm:ss time of
     * day.
     */
    private final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Singleton shared with the other player parts; its playing, full-screen, portrait and offset
     * values decide most branches in this class.
     */
    private PlayerState playerState;
    private FavoriteChannelLoader epgRepository;
    private FavoriteChannelLoader.FavoriteChannelListener epgListener;

    // UI state flags
    private boolean controlsHidden = false;
    private boolean fullScreen = false;
    private boolean shareRequested = false;
    private boolean audioFlag = false;

    // Definition/rate management
    private BitrateItem currentRate = null;
    private List<BitrateItem> rateList = null;
    /**
     * Seek position when a drag or the first swipe step began; it is compared with later positions
     * to pick the forward or backward icon.
     */
    private int dragStartProgress = 0;

    /**
     * Seek bar width in pixels divided by its max, set in onPlayerPrepared and 0 before that.
     * Example: 1440 px / 14400 = 0.1, so progress 7200 places the bubble about 720 px in.
     */
    private float pixelsPerSecond;
    // Index of the selected definition level
    private int rateIndex = 3;
    /**
     * Extra gap in pixels that lifts the preview bubble above the seek bar; createTimeBubble sets
     * it to 60.
     */
    private int bubbleOffset;

    // Pending request tokens of the collect operations
    private String collectToken = null;
    /**
     * Each holds the token from the latest onPrepare until that request succeeds, fails or throws;
     * a newer onPrepare first passes the older token to SystemGateway.
     */
    private String uncollectToken = null;

    /**
     * Created lazily by the first clock tick; until then updateAllTimeText writes nothing.
     */
    private SimpleDateFormat hmFormat;
    private SimpleDateFormat hmsFormat;

    /**
     * Inflated once in createTimeBubble; the PopupWindow below wraps it and is rebuilt on demand
     * if it is null.
     */
    private TextView timeBubbleView;
    private PopupWindow bubbleWindow;

    private TimeShiftControlListener controlListener;
    /**
     * True until a swipe step records dragStartProgress; handling message 5 sets it back, so each
     * swipe run after a played seek gets a fresh start position.
     */
    private boolean firstFastForward = true;
    /**
     * Fires on a background thread and only posts message 2, so the view updates run on the
     * handler's thread.
     */
    private Timer clockTimer;

    /**
     * Message codes used by this class: 1 notifies AdManager with 1, 2 is the clock tick, 3
     * uncollects, 4 switches to live, 5 plays a seek target and 6 reloads favourites. Code 12
     * auto-hides the controls. Senders remove any pending 4 or 5 before posting, so only the
     * latest such request runs.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AdManager.getInstance().notifyObservers(1);
                    break;
                case 2:
                    updateTimeDisplay();
                    break;
                case 3:
                    uncollectChannel(playerState.getCurrentTv());
                    break;
                case 4:
                    switchToLive();
                    break;
                case 5:
                    // sendSeekChange puts the channel in obj and the seek position in seconds in
                    // arg1.
                    Object obj = msg.obj;
                    if (obj != null) {
                        Tv tv = (Tv) obj;
                        int progress = msg.arg1;
                        playTimeShiftUrl(tv, progress);
                        firstFastForward = true;
                    } else {
                        Log.i("TGH", "handler\u4e2d\u65f6\u79fb\u7684\u5bf9\u8c61\u4e3a\u7a7a");
                    }
                    break;
                case 6:
                    loadFavorites();
                    break;
                case 12: // auto-hide controls
                    hideAllControls();
                    // Recorded so that the next full-screen container touch, which flips this
                    // flag, shows the controls again instead of hiding them.
                    controlsHidden = true;
                    break;
            }
        }
    };

    // ---- Lifecycle ----

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.time_shift_player_control, container, false);
        // Binds the @ViewInject fields to views in the inflated layout; every later step reads
        // those fields, so this must run first.
        ViewUtils.inject(this, view);

        playerState = PlayerState.getInstance();
        initListeners();
        // Adds an observer to the favourite loader; onDestroy removes it again.
        registerEpgListener();

        // Sets the max and moves the thumb to the right end before the clock tick starts adding
        // one to the progress each second.
        initSeekBar();

        startClockTimer();
        scheduleHideControls();
        refreshCollectIcon();
        unregisterObservers();

        createTimeBubble(inflater, container);

        UMServiceFactory.getUMSocialService("com.umeng.share");
        // Replaces the field default of 3 with the start offset stored in PlayerState.
        loadRateIndex();
        return view;
    }

    private void unregisterObservers() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        bindClickListeners();
        initPlayerState();

        // Returns false so the touch is not consumed here; the handler only hides the gesture
        // guide and toggles either the controls or the lock icon.
        containerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onContainerTouched();
                return false;
            }
        });

        // Returning true consumes touches on the top and bottom bars, so taps on them never reach
        // the container toggle.
        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchPlayArea(event);
                return true;
            }
        });

        bottomLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchPlayArea(event);
                return true;
            }
        });
    }

    private void bindClickListeners() {
        itemsText.setOnClickListener(this);
        selectChannelText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        definitionButton.setOnClickListener(this);
        hdvModeText.setOnClickListener(this);
        sdModeText.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        collectIcon.setOnClickListener(this);
        lockIcon.setOnClickListener(this);
        playButton.setOnClickListener(this);
        tuipingIcon.setOnClickListener(this);
        remoteIcon.setOnClickListener(this);
        jiltIcon.setOnClickListener(this);
        hdmiText.setOnClickListener(this);
        fluentModeText.setOnClickListener(this);
    }

    /**
     * Without seek support the full time-shift controls show. With seek support they show only
     * when look-back is available, which also marks this controller as full screen.
     */
    private void initPlayerState() {
        if (!playerState.isCanSeek()) {
            showTimeShiftControls();
        } else {
            boolean available = playerState.isLookbackAvailable();
            if (available) {
                showTimeShiftControls();
                fullScreen = true;
                Log.i("TGH", "\u65f6\u79fb \u521d\u6b21\u8fdb\u5165   \u662f\u5c0f\u5c4f");
            } else {
                Logs.i("setTimeShiftSmallPlayer: is small screen");
            }
        }
    }

    // ---- Control visibility toggling ----

    private void onContainerTouched() {
        gestureGuideLayout.setVisibility(View.GONE);

        // The controls toggle only in full screen while the PlayerState playing flag is clear.
        // toggleScreenLock flips that same flag, so while it is set a touch only shows or hides
        // the lock icon.
        if (playerState.isFullScreen() && !playerState.isPlaying()) {
            controlsHidden = !controlsHidden;
            if (controlsHidden) {
                sendStopCommands();
                hideAllControls();
            } else {
                showControls();
                scheduleHideControls();
            }
        } else {
            toggleLockVisibility();
        }
    }

    private void sendStopCommands() {
        PlayerCommandManager.getInstance().notifyObservers(-1);
        PlayerCommandManager.getInstance().notifyObservers(-2);
        PlayerCommandManager.getInstance().notifyObservers(-6);
    }

    /**
     * The lock icon appears only in landscape. Showing it restarts the auto-hide countdown; hiding
     * it does not.
     */
    private void toggleLockVisibility() {
        if (lockIcon.getVisibility() == View.VISIBLE) {
            lockIcon.setVisibility(View.GONE);
        } else {
            if (isLandscape()) {
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
            scheduleHideControls();
        }
    }

    /**
     * Finger down cancels the pending auto-hide and finger up schedules a new one, so the controls
     * stay up while a bar is pressed.
     */
    private void onTouchPlayArea(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            scheduleHideControls();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelHideControls();
        }
    }

    /**
     * The bubble is inflated against the container but not attached to it; it is shown later
     * through the PopupWindow.
     */
    private void createTimeBubble(LayoutInflater inflater, ViewGroup container) {
        timeBubbleView = (TextView) inflater.inflate(R.layout.video_show_time, container, false);
        bubbleWindow = new PopupWindow(timeBubbleView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bubbleOffset = 60;
    }

    @Override
    public void onResume() {
        refreshLoginState();
        refreshTitle();
        // Acts only after shareCurrentChannel has set shareRequested; nothing here resets that
        // flag, so later resumes repeat the notifications.
        resumeShareState();
        updateRateHighlight();
        refreshCollectIcon();

        super.onResume();
        PageTracker.onPageStart(getClass());
    }

    private void refreshLoginState() {
        // A pending reminder is handled once: both flags are cleared after acting. With scheduled
        // set, time-shift authorisation runs after login; otherwise state 9 is sent when resume
        // progress equals 1, else state 7.
        if (playerState.isReminder()) {
            if (playerState.isScheduled()) {
                PlayAuthManager.getInstance(getActivity()).authTimeShiftAfterLogin();
            } else {
                boolean resumeFlag = playerState.getResumeProgress() == 1;
                if (resumeFlag) {
                    PlayControlManager.getInstance().notifyState(9);
                } else {
                    PlayControlManager.getInstance().notifyState(7);
                }
            }
            playerState.setScheduled(false);
            playerState.setReminder(false);
        } else {
            Log.i("6666", "\u65f6\u79fb onResume \u4e2d\u7684\u7ba1\u7406\u767b\u9646\u72b6\u6001\u7684\u65b9\u6cd5");
        }
    }

    /**
     * In portrait the title is "channel: programme", for example "News: Weather". Only the channel
     * name shows when the programme name is null, empty or equal to a fixed placeholder text. In
     * landscape only the channel name shows.
     */
    private void refreshTitle() {
        String epgName = playerState.getEpgName();
        boolean portrait = playerState.isPortrait();
        String tvName = playerState.getTvName();

        if (portrait) {
            if (epgName == null || TextUtils.isEmpty(epgName)
                    || epgName.equals("\u6682\u65e0\u8282\u76ee\u4fe1\u606f")) {
                titleText.setText(tvName);
            } else {
                titleText.setText(tvName + ": " + epgName);
            }
        } else {
            titleText.setText(tvName);
        }
    }

    private void resumeShareState() {
        if (shareRequested) {
            PlayControlManager.getInstance().notifyState(2);
            handler.sendEmptyMessage(1);
        }
    }

    // ---- Control visibility (auto-hide with timer) ----

    private void scheduleHideControls() {
        // Replaces any pending message 12 with a new delayed one, so each call restarts the
        // auto-hide countdown; HandlerHelper decides the delay.
        HandlerHelper.getInstance().replaceDelayedMessage(handler, 12);
    }

    private void cancelHideControls() {
        // With the message removed, the controls stay visible until scheduleHideControls is called
        // again.
        HandlerHelper.getInstance().removeMessages(handler, 12);
    }

    /**
     * In landscape this toggles the bottom bar: if it is already shown, hideAllControls runs. In
     * portrait only the full-screen button area shows. Every branch then sets the top bar visible,
     * even after hideAllControls, and sends command -2.
     */
    private void showControls() {
        boolean landscape = isLandscape();
        if (landscape) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hideAllControls();
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                fullscreenLayout.setVisibility(View.GONE);
                fullscreenButton.setVisibility(View.GONE);
                lockIcon.setVisibility(View.VISIBLE);
                updateInteractionIcons();
            }
        } else {
            lockIcon.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            fullscreenLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            videoTypeLayout.setVisibility(View.GONE);
        }

        topLayout.setVisibility(View.VISIBLE);
        PlayerCommandManager.getInstance().notifyObservers(-2);
    }

    /**
     * Hides every control group and the preview bubble and stores full screen as true in
     * PlayerState; message 12 calls this for the auto-hide.
     */
    private void hideAllControls() {
        topLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        videoTypeLayout.setVisibility(View.GONE);
        fullscreenLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        lockIcon.setVisibility(View.GONE);
        tuipingIcon.setVisibility(View.GONE);
        remoteIcon.setVisibility(View.GONE);
        jiltIcon.setVisibility(View.GONE);
        playerState.setFullScreen(true);
        hidePreviewBubble();
    }

    /**
     * Sets the full-screen flag.
     */
    public void setSmallScreen(boolean smallScreen) {
        this.fullScreen = smallScreen;
    }

    /**
     * Shows the small-screen layout of the controls.
     */
    public void onBackClick() {
        // Does nothing while detached or before injection, when selectChannelText is still null;
        // otherwise switches to the small-screen set with only the full-screen button visible.
        boolean attached = getActivity() != null && isAdded();
        if (attached && selectChannelText != null) {
            selectChannelText.setVisibility(View.GONE);
            itemsText.setVisibility(View.GONE);
            nowTimeText.setVisibility(View.GONE);
            lockIcon.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            collectIcon.setVisibility(View.GONE);
            fullscreenLayout.setVisibility(View.VISIBLE);
            fullscreenButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            tuipingIcon.setVisibility(View.GONE);
            remoteIcon.setVisibility(View.GONE);
            jiltIcon.setVisibility(View.GONE);
            PlayerCommandManager.getInstance().notifyObservers(-1);
            PlayerCommandManager.getInstance().notifyObservers(-2);
            fastForwardLayout.setVisibility(View.GONE);
        }
    }

    // ---- Time-shift specific controls ----

    private void showTimeShiftControls() {
        shareButton.setVisibility(View.VISIBLE);
        collectIcon.setVisibility(View.VISIBLE);
        selectChannelText.setVisibility(View.VISIBLE);
        itemsText.setVisibility(View.VISIBLE);
        lockIcon.setVisibility(View.VISIBLE);
        nowTimeText.setVisibility(View.VISIBLE);
        fullscreenLayout.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);

        // The bottom and top bars appear only while the PlayerState playing flag is clear, which
        // toggleScreenLock uses as the lock state.
        if (!playerState.isPlaying()) {
            bottomLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        }

        // Each display of these controls restarts the auto-hide countdown and rechecks the
        // interaction icons and the definition button.
        scheduleHideControls();
        updateInteractionIcons();
        updateDefinitionVisibility();
    }

    private void updateDefinitionVisibility() {
        rateList = DefinitionManager.getDefinitions();
        if (rateList != null && rateList.size() > 0) {
            definitionButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout when there are no
            // definitions.
            definitionButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * These icons require a non-empty PlayerState title; pushToTv and requestJilt check the same
     * title before sending.
     */
    private void updateInteractionIcons() {
        String title = playerState.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tuipingIcon.setVisibility(View.VISIBLE);
            remoteIcon.setVisibility(View.VISIBLE);
            jiltIcon.setVisibility(View.VISIBLE);
        } else {
            tuipingIcon.setVisibility(View.GONE);
            remoteIcon.setVisibility(View.GONE);
            jiltIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The guide shows only once: the first call stores the flag as true and shows it, and later
     * calls hide it.
     */
    private void showGestureGuide() {
        if (!CheckFlagStore.getInstance(getActivity()).isNeedCheck()) {
            CheckFlagStore.getInstance(getActivity()).setNeedCheck(true);
            gestureGuideLayout.setVisibility(View.VISIBLE);
        } else {
            gestureGuideLayout.setVisibility(View.GONE);
        }
    }

    // ---- Click handling ----

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.interaction_right_tuiping:
                pushToTv();
                break;
            case R.id.interaction_right_laping:
                requestJilt();
                break;
            case R.id.time_shift_playerBackImageButton:
                onBackButtonClicked();
                break;
            case R.id.time_shift_more_share_imageview:
                shareCurrentChannel();
                break;
            case R.id.time_shift_more_collect_imageview:
                toggleCollect();
                break;
            case R.id.time_shift_selchannel:
                // Both list buttons send a command, hide all controls, notify AdManager with a
                // mode value and request an ad slot when ads are enabled; they differ only in
                // those numbers.
                switchPlayerMode(2, 1);
                showAdSlot(3);
                break;
            case R.id.time_shift_items:
                switchPlayerMode(1, 2);
                showAdSlot(2);
                break;
            case R.id.time_shift_big_lock:
                toggleScreenLock();
                break;
            case R.id.time_shift_big_FullscreenImageButton:
                toggleFullscreen();
                break;
            case R.id.time_shift_bigPlayerImageButton:
                togglePlayPause();
                break;
            case R.id.time_shift_definitionImageButton:
                toggleDefinitionMenu();
                break;
            case R.id.time_shift_hdmi_textview:
                selectSuperRate();
                break;
            case R.id.time_shift_hdv_modes_textview:
                selectHdRate();
                break;
            case R.id.time_shift_sd_modes_textview:
                selectSdRate();
                break;
            case R.id.time_shift_fluent_modes_textview:
                selectFluentRate();
                break;
        }
    }

    private void switchPlayerMode(int modeValue, int cmd) {
        PlayerCommandManager.getInstance().notifyObservers(cmd);
        hideAllControls();
        AdManager.getInstance().notifyObservers(modeValue);
    }

    private void showAdSlot(int adSlotType) {
        // Read from a static AppConfig2 switch on each click, so a change there takes effect on
        // the next button press.
        boolean enabled = AppConfig2.adEnabled;
        if (enabled) {
            AdCommandManager.getInstance().notifyObservers(adSlotType);
        } else {
            Logs.i("\u5e7f\u544a\u529f\u80fd\u6ca1\u6709\u5f00\u542f");
        }
    }

    /**
     * Without a registered listener the back click does nothing.
     */
    private void onBackButtonClicked() {
        if (controlListener != null) {
            boolean canSeek = playerState.isCanSeek();
            if (canSeek) {
                // The flag is cleared before onBackClick rebuilds the small-screen layout, so the
                // next back press goes to onBack.
                if (fullScreen) {
                    controlListener.setFullscreen(false);
                    fullScreen = false;
                    onBackClick();
                } else {
                    controlListener.onBack();
                }
            } else {
                controlListener.onBack();
            }
        }
    }

    private void toggleAudioFlag() {
        audioFlag = !audioFlag;
        boolean flag = audioFlag;
        if (flag) {
            PlayerCommandManager.getInstance().notifyObservers(8);
            audioFlag = false;
            hideAllControls();
        } else {
            PlayerCommandManager.getInstance().notifyObservers(-8);
        }
    }

    // ---- Definition / rate menu ----

    private void toggleDefinitionMenu() {
        // The list is re-read on every click. Four definitions show all four buttons, three drop
        // the super button, two keep SD and fluent, and one keeps fluent only. An empty, null or
        // longer list leaves the menu hidden; a second click closes it.
        rateList = DefinitionManager.getDefinitions();
        if (videoTypeLayout.getVisibility() == View.GONE) {
            if (rateList != null && rateList.size() > 0) {
                int count = rateList.size();
                Log.i("YG", "\u65f6\u79fb\u591a\u7801\u7387\u7684\u4e2a\u6570   \uff1a" + count);
                if (count == 3) {
                    videoTypeLayout.setVisibility(View.VISIBLE);
                    hdmiText.setVisibility(View.GONE);
                    hdvModeText.setVisibility(View.VISIBLE);
                    sdModeText.setVisibility(View.VISIBLE);
                    fluentModeText.setVisibility(View.VISIBLE);
                } else if (count == 2) {
                    videoTypeLayout.setVisibility(View.VISIBLE);
                    hdmiText.setVisibility(View.GONE);
                    hdvModeText.setVisibility(View.GONE);
                    sdModeText.setVisibility(View.VISIBLE);
                    fluentModeText.setVisibility(View.VISIBLE);
                } else if (count == 1) {
                    videoTypeLayout.setVisibility(View.VISIBLE);
                    hdmiText.setVisibility(View.GONE);
                    hdvModeText.setVisibility(View.GONE);
                    sdModeText.setVisibility(View.GONE);
                    fluentModeText.setVisibility(View.VISIBLE);
                } else if (count == 0) {
                    videoTypeLayout.setVisibility(View.GONE);
                } else if (count == 4) {
                    videoTypeLayout.setVisibility(View.VISIBLE);
                    hdmiText.setVisibility(View.VISIBLE);
                    hdvModeText.setVisibility(View.VISIBLE);
                    sdModeText.setVisibility(View.VISIBLE);
                    fluentModeText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            videoTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Buttons map to list positions counted from the end. With ranks super 0, HD 1, SD 2 and
     * fluent 3, the index is the rank minus (4 − size); with three definitions, HD gives 1 − 1 =
     * 0. Unhandled sizes keep the previous currentRate and rateIndex, and applyRateChange still
     * runs with them.
     */
    private void selectHdRate() {
        videoTypeLayout.setVisibility(View.GONE);
        highlightRate(1, "\u9ad8\u6e05");

        if (rateList != null) {
            if (rateList.size() == 4) {
                currentRate = rateList.get(1);
                rateIndex = 1;
            } else if (rateList.size() == 3) {
                currentRate = rateList.get(0);
                rateIndex = 0;
            }
            applyRateChange();
        }
    }

    /**
     * SD has rank 2: index 2 for four entries, 1 for three and 0 for two.
     */
    private void selectSdRate() {
        videoTypeLayout.setVisibility(View.GONE);
        highlightRate(2, "\u6807\u6e05");

        if (rateList != null) {
            if (rateList.size() == 4) {
                currentRate = rateList.get(2);
                rateIndex = 2;
            } else if (rateList.size() == 3) {
                currentRate = rateList.get(1);
                rateIndex = 1;
            } else if (rateList.size() == 2) {
                currentRate = rateList.get(0);
                rateIndex = 0;
            }
            applyRateChange();
        }
    }

    /**
     * Only a four-entry list has a super entry, always at index 0.
     */
    private void selectSuperRate() {
        videoTypeLayout.setVisibility(View.GONE);
        highlightRate(0, "\u8d85\u6e05");

        if (rateList != null) {
            if (rateList.size() == 4) {
                currentRate = rateList.get(0);
                rateIndex = 0;
            }
            applyRateChange();
        }
    }

    /**
     * Fluent is always the last entry, index size − 1; for example, index 2 for three entries.
     */
    private void selectFluentRate() {
        videoTypeLayout.setVisibility(View.GONE);
        highlightRate(3, "\u6d41\u7545");

        if (rateList != null) {
            if (rateList.size() == 4) {
                currentRate = rateList.get(3);
                rateIndex = 3;
            } else if (rateList.size() == 3) {
                currentRate = rateList.get(2);
                rateIndex = 2;
            } else if (rateList.size() == 2) {
                currentRate = rateList.get(1);
                rateIndex = 1;
            } else if (rateList.size() == 1) {
                currentRate = rateList.get(0);
                rateIndex = 0;
            }

            applyRateChange();
        }
    }

    /**
     * Copies the stored start offset, which applyRateChange sets to an entry's level, straight
     * into rateIndex.
     */
    private void loadRateIndex() {
        rateIndex = playerState.getStartOffset();
    }

    /**
     * Acts only when the chosen entry's level differs from the stored one. It stores that level as
     * the start offset and the current seek position as the end offset, then announces the entry's
     * link to PlaybackNotifier with code 3.
     */
    private void applyRateChange() {
        if (isRateChanged(rateIndex)) {
            playerState.setStartOffset(rateList.get(rateIndex).getLevel());
            playerState.setEndOffset(seekBar.getProgress());
            if (currentRate != null) {
                // Despite the name, this is true when the URL is not purely digits; only
                // such URLs are announced.
                boolean digitsOnly = !TextUtils.isDigitsOnly(currentRate.getUrl());
                if (digitsOnly) {
                    PlaybackNotifier.getInstance().notifyObservers(true, 3, currentRate.getUrl());
                }
            }
        }
    }

    /**
     * Returns false when no list has been loaded. Example: a stored level of 2 and a chosen entry
     * of level 2 mean no change, so nothing is announced.
     */
    private boolean isRateChanged(int index) {
        int current = playerState.getStartOffset();
        boolean changed = false;
        if (rateList != null) {
            changed = current != rateList.get(index).getLevel();
        }
        return changed;
    }

    // Toggle fullscreen mode
    private void toggleFullscreen() {
        // The flag flips even without a listener or seek support, so the next click takes the
        // other branch.
        fullScreen = !fullScreen;
        if (controlListener != null) {
            boolean canSeek = playerState.isCanSeek();
            if (canSeek) {
                if (fullScreen) {
                    showTimeShiftControls();
                    controlListener.setFullscreen(true);
                } else {
                    onBackClick();
                    controlListener.setFullscreen(false);
                }
            } else {
                Logs.i("setTimeShiftFullScreenImageButton: player is big screen ");
            }
        }
    }

    /**
     * Logged-in users go through the server calls. Logged-out users change the local favourite
     * cache only when localCollectEnabled is set; otherwise a login prompt shows. Nothing happens
     * without a current channel.
     */
    private void toggleCollect() {
        boolean isLoggedIn = LoginProxy.getInstance(getActivity()).isLoggedIn();
        Tv tv = playerState.getCurrentTv();

        if (tv != null) {
            Log.i("YG", "\u5f53\u524d\u7684tv   \uff1a" + tv);
            boolean isCollect = FavoriteCache.getInstance(getActivity()).contains(tv.getId());

            if (isLoggedIn) {
                if (isCollect) {
                    uncollectChannel(tv);
                } else {
                    collectChannel(tv);
                }
            } else {
                boolean appLogin = AppConfig2.localCollectEnabled;
                if (appLogin) {
                    if (isCollect) {
                        // btn_player_collection_live marks a channel that is not collected and
                        // btn_player_collect_normal one that is; refreshCollectIcon and the server
                        // callbacks use the same pairing.
                        collectIcon.setImageResource(R.drawable.btn_player_collection_live);
                        FavoriteCache.getInstance(getActivity()).removeById(tv.getId());
                        showToast("\u6210\u529f\u79fb\u9664\u559c\u7231\u9891\u9053");
                    } else {
                        collectIcon.setImageResource(R.drawable.btn_player_collect_normal);
                        addCollectChannel(tv);
                        showToast("\u6210\u529f\u6dfb\u52a0\u559c\u7231\u9891\u9053");
                    }
                } else {
                    LoginAlertHelper.getInstance(getActivity()).showLoginAlert();
                }
            }
        }
    }

    /**
     * Without a channel, the share text is built from empty strings and the image link is empty.
     * Setting shareRequested makes later resumes run resumeShareState.
     */
    private void shareCurrentChannel() {
        Tv tv = playerState.getCurrentTv();
        ShareHelper shareHelper = ShareHelper.getInstance(getActivity());

        String shareText;
        String imageUrl;

        if (tv != null) {
            String tvName = tv.getName();
            String epgName = playerState.getEpgName();
            shareText = shareHelper.buildShareText(tvName, epgName, 4);
            imageUrl = tv.getImageLink();
        } else {
            imageUrl = "";
            shareText = shareHelper.buildShareText(imageUrl, imageUrl, 4);
        }

        shareHelper.showShare(shareText, imageUrl, false);
        shareRequested = true;
    }

    /**
     * Flips the PlayerState playing flag, used as the lock state. When set, the controls hide, the
     * lock icon stays and the auto-hide restarts. When cleared, the controls show, the activity
     * requests orientation 0 (ActivityInfo's landscape) and message 1 is posted.
     */
    private void toggleScreenLock() {
        playerState.setPlaying(!playerState.isPlaying());
        if (playerState.isPlaying()) {
            hideAllControls();
            lockIcon.setBackgroundResource(R.drawable.btn_player_controller_lock);
            lockIcon.setVisibility(View.VISIBLE);
            scheduleHideControls();
            showToast("\u9501\u5b9a\u5c4f\u5e55\u65cb\u8f6c");
        } else {
            showControls();
            lockIcon.setBackgroundResource(R.drawable.btn_player_controller_unlock);
            lockIcon.setVisibility(View.VISIBLE);
            getActivity().setRequestedOrientation(0);
            handler.sendEmptyMessage(1);
            showToast("\u5f00\u542f\u5c4f\u5e55\u65cb\u8f6c");
        }
    }

    /**
     * Uses the player fragment held by PlayerState. A pause records the server time; the next
     * resume adds the gap since then to playedMillis. Example: paused at 100000 ms and resumed at
     * 130000 ms adds 30000.
     */
    private void togglePlayPause() {
        OnlinePlayerFragment player = playerState.getPlayerListener();

        if (player.isVideoPlaying()) {
            player.unregisterObservers();
            playButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
            pausedAt = DateUtil.currentServerTimeMillis();
        } else {
            player.onBackClick();
            playButton.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
            // Accumulate paused duration
            long pausedDuration = DateUtil.currentServerTimeMillis() - pausedAt;
            playedMillis += pausedDuration;
        }
    }

    /**
     * pausedAt is the server time of the last pause. playedMillis is reset in onPlayerPrepared and
     * reported in onPause and onPlayInfo.
     */
    private long pausedAt = 0L;
    private long playedMillis = 0L;

    /**
     * Needs a non-empty title. With network available and a previous message it sends "tui";
     * otherwise it sends "TimeShift" with the current channel. Both carry the seek position in
     * seconds from the start of the window.
     */
    private void pushToTv() {
        String title = playerState.getTitle();
        boolean hasTitle = (title != null) && (!title.equals(""));

        if (hasTitle) {
            if (playerState.isNetworkAvailable() && playerState.getLastMessage() != null) {
                CastSender.getInstance(getActivity()).sendMessage("tui", null, null, null,
                        seekBar.getProgress());
            } else {
                Tv tv = playerState.getCurrentTv();
                if (tv != null) {
                    CastSender.getInstance(getActivity()).sendMessage("TimeShift", tv, null, null,
                            seekBar.getProgress());
                }
            }
        } else {
            Toast.makeText(getActivity(), "\u8bf7\u8fde\u63a5\u673a\u9876\u76d2", Toast.LENGTH_SHORT).show();
        }
    }

    private void requestJilt() {
        String title = playerState.getTitle();
        boolean hasTitle = (title != null) && (!title.equals(""));

        if (hasTitle) {
            // start2 is called before every RequestJilt message, which carries position 0.
            CastSender.getInstance(getActivity()).start2();
            CastSender.getInstance(getActivity()).sendMessage("RequestJilt", null, null, null, 0);
        } else {
            Toast.makeText(getActivity(), "\u8bf7\u8fde\u63a5\u673a\u9876\u76d2", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the stored level to a button rank of 3 − level: 3 super, 2 HD, 1 SD, 0 fluent. Any
     * other value leaves the highlight and the button text unchanged.
     */
    private void updateRateHighlight() {
        int startOffset = playerState.getStartOffset();
        if (startOffset == 3) {
            highlightRate(0, "\u8d85\u6e05");
        } else if (startOffset == 2) {
            highlightRate(1, "\u9ad8\u6e05");
        } else if (startOffset == 1) {
            highlightRate(2, "\u6807\u6e05");
        } else if (startOffset == 0) {
            highlightRate(3, "\u6d41\u7545");
        }
    }

    /**
     * Highlights the selected rate option and dims others.
     * @param selected index of selected rate (0=super, 1=HD, 2=SD, 3=fluent)
     */
    private void highlightRate(int selected, String rateText) {
        switch (selected) {
            case 0: // Super
                styleRateButtons(hdmiText, sdModeText, hdvModeText, fluentModeText, rateText);
                break;
            case 1: // HD
                styleRateButtons(hdvModeText, sdModeText, hdmiText, fluentModeText, rateText);
                break;
            case 2: // SD
                styleRateButtons(sdModeText, hdvModeText, hdmiText, fluentModeText, rateText);
                break;
            case 3: // Fluent
                styleRateButtons(fluentModeText, hdvModeText, hdmiText, sdModeText, rateText);
                break;
        }
    }

    /**
     * The selected button gets white text and the pressed background and the other three get grey
     * and normal. The definition button text always shows the last highlighted choice.
     */
    private void styleRateButtons(TextView selected, TextView normal1, TextView normal2,
                                   TextView normal3, String rateText) {
        selected.setTextColor(getActivity().getResources().getColor(R.color.white));
        normal1.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));
        normal2.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));
        normal3.setTextColor(getActivity().getResources().getColor(R.color.text_silverygrey));

        selected.setBackgroundResource(R.drawable.bg_player_mulairate_item_pressed);
        normal1.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        normal2.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);
        normal3.setBackgroundResource(R.drawable.bg_player_mulairate_item_normal);

        definitionButton.setText(rateText);
    }

    /**
     * The sequence number follows the last record in the local database: a last seq of 7 gives 8,
     * and an empty or null list gives 1. The channel is then added to FavoriteCache.
     */
    private void addCollectChannel(Tv collectedTv) {
        LocalRecordDb localDb = LocalRecordDb.getInstance(getActivity());
        List<Tv> allCollect = localDb.getAllTvCollect();

        boolean hasCollect = allCollect != null && allCollect.size() > 0;
        if (hasCollect) {
            int lastIndex = allCollect.size() - 1;
            Tv lastTv = allCollect.get(lastIndex);
            int nextSeq = lastTv.getSeq() + 1;
            collectedTv.setSeq(nextSeq);
        } else {
            collectedTv.setSeq(1);
        }
        FavoriteCache.getInstance(getActivity()).add(collectedTv);
    }

    /**
     * Re-reads the cache so the icon matches it after resumes, creation and favourite updates;
     * without a current channel it only logs.
     */
    private void refreshCollectIcon() {
        Tv tv = playerState.getCurrentTv();
        if (tv != null) {
            boolean hasTv = FavoriteCache.getInstance(getActivity()).contains(tv.getId());
            if (hasTv) {
                collectIcon.setImageResource(R.drawable.btn_player_collect_normal);
            } else {
                collectIcon.setImageResource(R.drawable.btn_player_collection_live);
            }
        } else {
            Log.i("TGH",
                    "\u63a5\u6536\u5230\u6536\u85cf\u7684\u6d88\u606f\u65f6\uff0c\u76f4\u64ad\u6570\u636e\u4e3a\u7a7a  ");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The gesture guide is considered only on landscape. The title is rebuilt because
        // refreshTitle depends on the portrait flag.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            showGestureGuide();
        } else {
            gestureGuideLayout.setVisibility(View.GONE);
        }
        refreshTitle();
        super.onConfigurationChanged(newConfig);
    }

    private void startClockTimer() {
        // This timer is cancelled in onDestroyView; updateTimeDisplay checks nowTimeText for null.
        clockTimer = new Timer();
        // Zero initial delay and a 1000 ms period, so the first tick runs right away.
        clockTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(2);
            }
        }, 0L, 1000L);
    }

    // ---- Favourite channel loader registration ----

    private void registerEpgListener() {
        // The loader instance is fetched once. The listener's callbacks are empty, so registering
        // it only subscribes this fragment; load() runs when message 6 arrives.
        boolean repoNull = epgRepository == null;
        if (repoNull) {
            epgRepository = FavoriteChannelLoader.getInstance(getActivity());
        }
        epgListener = new FavoriteChannelLoader.FavoriteChannelListener() {
            @Override
            public void onFavoritesLoaded(List<Tv> tvList) {
            }

            @Override
            public void onError(int errorCode, Integer state, String errMsg) {
            }
        };
        epgRepository.addObserver(epgListener);
    }

    private void loadFavorites() {
        if (epgRepository != null) {
            epgRepository.load();
        }
    }

    // ---- Collect/uncollect API operations ----

    private void collectChannel(final Tv tv) {
        // Outcomes: success updates the icon, records the channel through addCollectChannel and
        // posts message 6. Failure code 1 posts message 3, code 0 only logs and other codes show a
        // toast. Every outcome clears collectToken.
        CollectionGateway.getInstance(getActivity()).addTvCollection2(tv, 10000, 10000,
                new UserStateListener() {
                    @Override
                    public void onPrepare(String avsToken) {
                        // Before the new token is stored, any token left from an earlier request
                        // still pending is passed to SystemGateway.isDeviceRegistered.
                        if (collectToken != null) {
                            SystemGateway.getInstance(getActivity()).isDeviceRegistered(collectToken);
                        }
                        collectToken = avsToken;
                    }

                    @Override
                    public void onFail(int errorCode) {
                        Log.i("0000", "tv \u6536\u85cf\u5931\u8d25   \uff1a" + errorCode);
                        collectToken = null;
                        if (errorCode == 1) {
                            // Message 3 uncollects PlayerState's current channel at handling time,
                            // which is read again rather than taken from tv.
                            handler.sendEmptyMessage(3);
                        } else if (errorCode == 0) {
                            Logs.i("onFail: tv is already collect");
                        } else {
                            showToast("\u6dfb\u52a0\u5931\u8d25 \u8bf7\u91cd\u8bd5\uff01");
                        }
                    }

                    @Override
                    public void onExection(Exception ex) {
                        Log.i("0000", "tv \u6536\u85cf\u5f02\u5e38   \uff1a" + ex);
                        collectToken = null;
                        showToast("\u6dfb\u52a0\u5931\u8d25 \u8bf7\u91cd\u8bd5\uff01");
                    }

                    @Override
                    public void onSuccess() {
                        showToast("\u6210\u529f\u6dfb\u52a0\u559c\u7231\u9891\u9053");
                        collectToken = null;
                        collectIcon.setImageResource(R.drawable.btn_player_collect_normal);
                        addCollectChannel(tv);
                        handler.sendEmptyMessage(6);
                    }
                });
    }

    /**
     * Mirrors collectChannel, but every failure code gets the same toast; success removes the
     * channel from the cache by id and reloads favourites.
     */
    private void uncollectChannel(final Tv tv) {
        CollectionGateway.getInstance(getActivity()).removeTvCollection(tv, 10000, 10000,
                new UserStateListener() {
                    @Override
                    public void onPrepare(String avsToken) {
                        if (uncollectToken != null) {
                            SystemGateway.getInstance(getActivity()).isDeviceRegistered(uncollectToken);
                        }
                        uncollectToken = avsToken;
                    }

                    @Override
                    public void onFail(int errorCode) {
                        Log.i("0000", "\u53d6\u6d88\u9891\u9053\u6536\u85cf\u5931\u8d25   \uff1a" + errorCode);
                        uncollectToken = null;
                        showToast("\u53d6\u6d88\u5931\u8d25 \u8bf7\u91cd\u8bd5\uff01");
                    }

                    @Override
                    public void onExection(Exception ex) {
                        Log.i("0000", "\u53d6\u6d88\u9891\u9053\u6536\u85cf\u5f02\u5e38   \uff1a" + ex);
                        uncollectToken = null;
                        showToast("\u53d6\u6d88\u5931\u8d25 \u8bf7\u91cd\u8bd5\uff01");
                    }

                    @Override
                    public void onSuccess() {
                        showToast("\u6210\u529f\u79fb\u9664\u559c\u7231\u9891\u9053");
                        uncollectToken = null;
                        collectIcon.setImageResource(R.drawable.btn_player_collection_live);
                        FavoriteCache.getInstance(getActivity()).removeById(tv.getId());
                        handler.sendEmptyMessage(6);
                    }
                });
    }

    /**
     * Updates the current time display (HH:mm) and total time.
     */
    private void updateTimeDisplay() {
        // Skips the tick when the view is gone; both formats are created once and reused.
        if (nowTimeText != null) {
            if (hmFormat == null) {
                hmFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            }
            if (hmsFormat == null) {
                hmsFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
            }
            long serverTime = DateUtil.currentServerTimeMillis();
            Date serverDate = new Date(serverTime);
            nowTimeText.setText(hmFormat.format(serverDate));

            // Increment seek bar progress
            seekBar.setProgress(seekBar.getProgress() + 1);
            // The left label is server time minus 14400000 ms (four hours) and the right label is
            // server time, matching seek positions 0 and 14400. SetProgress clamps at the max, so
            // at the live edge the thumb stays put.
            currentTimeText.setText(hmsFormat.format(
                    new Date(serverTime - 14400000L)));
            totalTimeText.setText(hmsFormat.format(serverDate));
        }
    }

    /**
     * Only acts with a current channel; it relaunches live play through PlayerLauncher with track
     * "9".
     */
    private void switchToLive() {
        Tv tv = playerState.getCurrentTv();
        if (tv != null) {
            showToast("\u5373\u5c06\u5207\u6362\u5230\u76f4\u64ad");
            PlayerLauncher.getInstance(getActivity()).playTvWithTrack(true, tv, "", "", "9");
        }
    }

    /**
     * Drops any pending message 4 and posts one after 1 s, so a burst of swipe steps at the right
     * end switches to live once.
     */
    private void scheduleLiveSwitch() {
        while (handler.hasMessages(4)) {
            handler.removeMessages(4);
        }
        Message msg = new Message();
        msg.setData(new Bundle());
        msg.what = 4;
        handler.sendMessageDelayed(msg, 1000L);
    }

    @Override
    public void onPlayInfo(boolean isFullScreen, int type, Tv tv, Epg epg, VOD vod, int index) {
        // Played time is reported before the layout changes. A full-screen call shows the
        // time-shift controls, and type 1 with a channel refreshes the collect icon.
        updateRateHighlight();
        PlaybackActionCollector.getInstance(getActivity()).endTimeShift(playedMillis);

        if (isFullScreen) {
            showTimeShiftControls();
            fullScreen = true;
            if (type == 1 && tv != null) {
                refreshCollectIconFor(tv);
            }
        } else {
            Logs.i("changeChannel: is small screen");
        }
    }

    /**
     * Same icon pairing as refreshCollectIcon, but for the given channel.
     */
    private void refreshCollectIconFor(Tv tv) {
        boolean isCollect = FavoriteCache.getInstance(getActivity()).contains(tv.getId());
        if (isCollect) {
            collectIcon.setImageResource(R.drawable.btn_player_collect_normal);
        } else {
            collectIcon.setImageResource(R.drawable.btn_player_collection_live);
        }
    }

    public void setControlListener(TimeShiftControlListener listener) {
        controlListener = listener;
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer and dropping queued ticks keeps updateTimeDisplay from running after
        // the views are released; other pending messages stay queued.
        if (clockTimer != null) {
            clockTimer.cancel();
            clockTimer = null;
        }
        handler.removeMessages(2);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the observer that registerEpgListener added in onCreateView.
        if (epgRepository != null && epgListener != null) {
            epgRepository.removeObserver(epgListener);
        }
    }

    // ---- Seek bar for time-shift progress ----

    @SuppressLint("ClickableViewAccessibility")
    private void initSeekBar() {
        seekBar.setMax(14400); // 4 hours in seconds
        // Starts at the right end, the live edge.
        seekBar.setProgress(seekBar.getMax());

        // Returning false leaves all touch handling to the SeekBar itself.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                // On release: restart the auto-hide, play or go live at the released position,
                // then hide the bubble and the swipe overlay.
                scheduleHideControls();
                seekBar.setProgress(sb.getProgress());
                onSeekFinished(sb);
                hidePreviewBubble();
                fastForwardLayout.setVisibility(View.GONE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
                fastForwardLayout.setVisibility(View.GONE);
                // Records where the drag began for the direction icon; the bubble shows
                // placeholder text until the first progress change replaces it.
                dragStartProgress = sb.getProgress();
                showPreviewBubble("00:**", sb, sb.getProgress());
                cancelHideControls();
            }

            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                // Also runs for programmatic changes such as the clock tick and swipe steps, not
                // only user drags.
                updateSeekPreview(progress, sb, dragStartProgress);
                updateFastForwardIcon(progress, dragStartProgress);
            }
        });
    }

    private void onSeekFinished(SeekBar sb) {
        int progress = sb.getProgress();
        Tv tv = playerState.getCurrentTv();
        // At the right end, live play is relaunched at once; any other position goes through the
        // 500 ms delayed seek.
        boolean isLive = progress >= seekBar.getMax();
        if (isLive) {
            showToast("\u5373\u5c06\u5207\u6362\u5230\u76f4\u64ad");
            PlayerLauncher.getInstance(getActivity()).playTvWithTrack(true, tv, "", "", "9");
        } else {
            sendSeekChange(tv, (long) sb.getProgress());
        }
    }

    /**
     * Updates the seek preview bubble with time text based on drag progress.
     */
    private void updateSeekPreview(int progress, SeekBar sb, int dragStartProgress) {
        if (sb != null) {
            // Example: progress 3600 gives server time minus three hours. progress * 1000 stays
            // within int because the max of 14400 gives 14400000.
            String fullDate = fullDateFormat.format(
                    new Date(DateUtil.currentServerTimeMillis() - 14400000L + progress * 1000));
            String[] parts = fullDate.split(" ");
            String timeOnly = parts[1];
            updatePreviewBubble(timeOnly, sb, sb.getProgress());
            seekTimeText.setText(timeOnly);
        }
    }

    private void updateFastForwardIcon(int newPos, int oldPos) {
        // Equal positions count as backward.
        if (newPos > oldPos) {
            fastForwardText.setBackgroundResource(R.drawable.ic_player_fast_forward);
        } else {
            fastForwardText.setBackgroundResource(R.drawable.ic_player_fast_backward);
        }
    }

    // ---- BasePlayerFragment callbacks ----

    @Override
    public void onAdBuffer(int bufferCount, boolean started) {
        // Sets the play drawable whatever the buffer count and start flag are.
        playButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
    }

    @Override
    public void onLoadingEnd() {
        boolean isPaused = playerState.isPaused();
        if (!isPaused) {
            // The pause drawable appears only when PlayerState does not report a pause.
            playButton.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
        }
    }

    @Override
    public void onPlayerPrepared(FvMediaPlayer player, int duration) {
        // Read here, after layout, when the bar has a real width; before layout getWidth returns
        // 0.
        pixelsPerSecond = (float) seekBar.getWidth() / seekBar.getMax();

        Tv tv = playerState.getCurrentTv();
        if (tv != null) {
            // Each prepare resets the played time and starts a new time-shift record for the
            // current channel.
            playedMillis = 0L;
            PlaybackActionCollector.getInstance(getActivity()).startTimeShift(tv);
        } else {
            Log.i("caiji", "\u65f6\u79fb  onResume:tv is null ");
        }
    }

    private void sendSeekChange(Tv tv, long seekTime) {
        if (handler != null) {
            // Drops pending seeks and posts the new one after 500 ms, so only the last position
            // within that time is played.
            while (handler.hasMessages(5)) {
                handler.removeMessages(5);
            }
            Message msg = handler.obtainMessage();
            msg.what = 5;
            msg.arg1 = (int) seekTime;
            msg.obj = tv;
            handler.sendMessageDelayed(msg, 500L);
        } else {
            Log.i("TGH", "hander is null ");
        }
    }

    /**
     * Builds link + "?npt=-" + (14400 − offset) + "-". Example: offset 10800 gives
     * "...?npt=-3600-", 3600 s before the window end. It then sends the link to the player,
     * updates the programme names and refreshes the title. An empty link only logs.
     */
    private void playTimeShiftUrl(Tv tv, int offset) {
        boolean isEmpty = TextUtils.isEmpty(tv.getPlayLink());
        if (isEmpty) {
            Log.i("error", "TimeShiftPlayeLink is error  !");
        } else {
            // Build time-shift URL: original URL + npt parameter
            String npt = new StringBuffer().append(tv.getPlayLink()).append("?npt=-")
                    .append(14400000L / 1000L - offset).append("-")
                    .toString();
            playerState.getPlayerListener().seekToPath(npt);
            updateEpgInfo(offset);
            refreshTitle();
        }
    }

    /**
     * Stores the current and next programme names for the given seek offset
     * (seconds from the start of the look-back window).
     */
    private void updateEpgInfo(int offset) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Time of day for the offset, taken from System.currentTimeMillis. Example: offset 7200 is
        // now minus two hours.
        String formatted = sdf.format(new Date(
                System.currentTimeMillis() - 14400000L + offset * 1000));
        String timeOnly = formatted.split(" ")[1];

        List<Epg> epgList = playerState.getEpgList();
        String programName = findCurrentProgram(epgList, timeOnly);

        // When no programme matches, the previous names in PlayerState stay as they are.
        if (!TextUtils.isEmpty(programName)) {
            // The two names are joined with a line break; the negative limit keeps an empty
            // next name as its own element.
            String[] names = programName.split("\n", -1);
            if (TextUtils.isEmpty(names[0])) {
                playerState.setEpgName(getResources().getString(R.string.nodata));
            } else {
                playerState.setEpgName(names[0]);
            }
            // The name string always holds the separator, so names has at least two elements.
            if (TextUtils.isEmpty(names[1])) {
                playerState.setNextEpgName(getResources().getString(R.string.nodata));
            } else {
                playerState.setNextEpgName(names[1]);
            }
        }
    }

    /**
     * Finds the current program being broadcast at the given HH:mm:ss time.
     * @param epgList list of EPG programs
     * @param target time in HH:mm:ss format
     * @return two adjacent program names separated by a line break, or null
     */
    private String findCurrentProgram(List<Epg> epgList, String target) {
        // Entries are scanned in order; the first one with start ≤ target ≤ end, both ends
        // included, returns its name and the next entry's name. Example: 20:00–21:00 matches
        // target 20:30:15. An unparsable time, or a match on the last entry (no next entry),
        // throws and ends in null.
        String result = null;
        try {
            if (epgList != null && epgList.size() > 0) {
                for (int i = 0; i < epgList.size(); i++) {
                    String startTime = epgList.get(i).getStartTime();
                    String endTime = epgList.get(i).getEndTime();

                    long startSec = parseHmSeconds(startTime);
                    long endSec = parseHmSeconds(endTime);
                    long targetSec = parseHmsSeconds(target);

                    boolean inRange = startSec <= targetSec && targetSec <= endSec;
                    if (inRange) {
                        // Return current name + next name (two adjacent programs)
                        result = epgList.get(i).getEventName() + "\n" + epgList.get(i + 1).getEventName();
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            Logs.e(e.getLocalizedMessage());
            result = null;
        }
        return result;
    }

    @SuppressLint("SimpleDateFormat")
    private long parseHmsSeconds(String timeStr) throws Exception {
        // Both parsers use the default time zone and the same reference day, so their results
        // compare as seconds of clock time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        long ms = sdf.parse(timeStr).getTime();
        return ms / 1000;
    }

    @SuppressLint("SimpleDateFormat")
    private long parseHmSeconds(String timeStr) throws Exception {
        // parse stops after the minutes, so a value such as "20:00:00" still reads as 20:00.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        long ms = sdf.parse(timeStr).getTime();
        return ms / 1000;
    }

    @Override
    public boolean onDragProgress(int direction) {
        // Only while the lock flag is clear: each step moves 10 seconds, so direction −1 at 5000
        // gives 4990. SeekBar clamps at 0 and at the max, and applySeekProgress plays the result
        // with a delay.
        boolean playing = playerState.isPlaying();
        if (!playing) {
            seekBar.setProgress(seekBar.getProgress() + direction * 10);
            applySeekProgress();
            fastForwardLayout.setVisibility(View.VISIBLE);
            if (firstFastForward) {
                dragStartProgress = seekBar.getProgress();
                firstFastForward = false;
            }
        } else {
            fastForwardLayout.setVisibility(View.GONE);
            Log.i("TGH", "\u65f6\u79fb\u7684\u64ad\u653e\u5668\u5904\u4e8e\u9501\u5c4f\u72b6\u6001");
        }
        // The icon follows only the sign of the step: positive is forward, zero or negative is
        // backward.
        updateFastForwardIcon(direction, 0);
        // Returns false in both branches.
        return false;
    }

    /**
     * Writes the current server time as the window end in the swipe overlay on finger down;
     * nothing is written before the first clock tick creates hmsFormat.
     */
    private void updateAllTimeText() {
        Log.i("TGH", "setPlayerFfOrBackAllTimeTextview: \u8bbf\u95ee\u4e86\u591a\u6b21\u5417\uff1f");
        long serverTime = DateUtil.currentServerTimeMillis();
        Date serverDate = new Date(serverTime);
        boolean formatReady = hmsFormat != null;
        if (formatReady) {
            allTimeText.setText(hmsFormat.format(serverDate));
        }
    }

    private void applySeekProgress() {
        int maxProgress = seekBar.getMax();
        int progress = seekBar.getProgress();
        // At or past the max, a live switch is scheduled after 1 s instead of a seek.
        if (progress >= maxProgress) {
            scheduleLiveSwitch();
        } else {
            sendSeekChange(playerState.getCurrentTv(), (long) progress);
        }
    }

    @Override
    public boolean onScreenTouch(MotionEvent event) {
        // Masking with 0xFF drops the pointer index bits, so down and up of any pointer match.
        int action = event.getAction() & 0xFF;
        switch (action) {
            case 0: // ACTION_DOWN
                updateAllTimeText();
                break;
            case 1: // ACTION_UP
                fastForwardLayout.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    // ---- PopupWindow bubble for seek preview ----

    private void showPreviewBubble(String text, View anchor, int progress) {
        // A showing bubble is dismissed first so that it reopens at the new offset.
        if (bubbleWindow != null && bubbleWindow.isShowing()) {
            bubbleWindow.dismiss();
        }
        if (bubbleWindow == null) {
            bubbleWindow = new PopupWindow(timeBubbleView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        timeBubbleView.setText(text);
        timeBubbleView.invalidate();

        // x is progress × pixels per second minus half the popup width and a fixed 110 px. The
        // negative y lifts the popup above the anchor by the anchor height, the popup height and
        // bubbleOffset.
        int xOffset = (int) (progress * pixelsPerSecond) - bubbleWindow.getWidth() / 2 - 110;
        int yOffset = -(anchor.getHeight() + bubbleWindow.getHeight() + bubbleOffset);
        bubbleWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    private void updatePreviewBubble(String text, View anchor, int progress) {
        if (bubbleWindow == null) {
            bubbleWindow = new PopupWindow(timeBubbleView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Same offsets as showPreviewBubble, recomputed for every progress change so the bubble
        // follows the thumb.
        int xOffset = (int) (progress * pixelsPerSecond) - bubbleWindow.getWidth() / 2 - 110;
        timeBubbleView.setText(text);
        timeBubbleView.invalidate();
        int yOffset = -(anchor.getHeight() + bubbleWindow.getHeight() + bubbleOffset);
        bubbleWindow.update(anchor, xOffset, yOffset, bubbleWindow.getWidth(), bubbleWindow.getHeight());
    }

    private void hidePreviewBubble() {
        // Does nothing when the bubble does not exist or is not showing.
        if (bubbleWindow != null && bubbleWindow.isShowing()) {
            bubbleWindow.dismiss();
        }
    }

    @Override
    public void onTitleUpdated(int state, String title) {
        // An empty title keeps the current text.
        boolean hasTitle = !TextUtils.isEmpty(title);
        if (hasTitle) {
            titleText.setText(title);
        }
    }

    @Override
    public void onPause() {
        // Reports the played time before the fragment pauses; onPlayInfo reports the same counter.
        PlaybackActionCollector.getInstance(getActivity()).endTimeShift(playedMillis);
        super.onPause();
        PageTracker.onPageEnd(getClass());
    }

    @Override
    public void onPlayerStateChanged(int state) {
        // State 2 shows the pause drawable and state 3 the play drawable; other states leave the
        // button unchanged.
        if (state == 2) {
            playButton.setBackgroundResource(R.drawable.btn_player_controller_pause_normal);
        } else if (state == 3) {
            playButton.setBackgroundResource(R.drawable.btn_player_controller_play_normal);
        }
    }

    // ---- Helper: centralized toast display ----

    /**
     * Displays a toast message safely.
     * Only shows if activity is attached and not finishing.
     */
    private void showToast(String text) {
        boolean canShow = isAdded() && getActivity() != null && !getActivity().isFinishing();
        if (canShow) {
            Toaster.show(getActivity().getApplicationContext(), text);
        } else {
            Log.i("TGH", "showCustomToast: getActivity() is null");
        }
    }

    @Override
    public void onFavoriteUpdated() {
        // Favourite changes from elsewhere re-read the cache for the current channel's icon.
        refreshCollectIcon();
    }

    private boolean isLandscape() {
        // Only ORIENTATION_LANDSCAPE counts; undefined, square and any other value count as not
        // landscape.
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_UNDEFINED:
                return false;
            case Configuration.ORIENTATION_PORTRAIT:
                return false;
            case Configuration.ORIENTATION_SQUARE:
                return false;
            case Configuration.ORIENTATION_LANDSCAPE:
                return true;
            default:
                return false;
        }
    }
}
