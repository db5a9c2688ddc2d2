/*
 * Hosts a PlaybackView and turns program requests into playback. onPlayInfo, onVodInfo,
 * onMultiRateChanged and a local-video fragment argument each produce a path, a break point in
 * seconds and a play type. playVideoPath checks the network type and may ask before using mobile
 * data; playUrl then resolves and sets the path, and onPrepared seeks and starts. With ads
 * enabled, a request is parked in PlayState while an ad runs through ActuateAdObservable and the
 * CountdownTimer, and handleAdEnd later plays it. The object from PlayerState.getInstance()
 * carries background, was-playing, ad and ignore flags across lifecycle callbacks, overlays and
 * gestures.
 */
package com.ralvavio.player.vod;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravafen.fvmediaplayer.FvMediaPlayer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.adplug.ADFragment;
import com.ralvavio.adplug.listener.ADInfoListener;
import com.ralvavio.adplug.listener.ActuateAdObservable;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.ad.GCD_AD;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodSeriesList;
import com.ralvavio.formwork.bean.LocalVideo;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.dialog.DialogManager;
import com.ralvavio.formwork.ui.activity.AppContext;
import com.ralvavio.formwork.ui.activity.BundlerAccountHomeActivity;
import com.ralvavio.formwork.ui.activity.JumpToWebViewActivity;
import com.ralvavio.player.observer.AdManager2;
import com.ralvavio.player.observer.DataManager;
import com.ralvavio.player.observer.EpgListener;
import com.ralvavio.player.observer.LoadingManager;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.UserInfoManager;
import com.ralvavio.player.model.PlayState;
import com.ralvavio.player.util.CheckFlagStore;
import com.ralvavio.player.util.CountdownTimer;
import com.ralvavio.player.util.DateUtil;
import com.ralvavio.player.util.GestureHelper;
import com.ralvavio.player.util.PlaybackActionCollector;
import com.ralvavio.player.util.PlaybackHelper;
import com.ralvavio.player.util.PlaybackState;
import com.ralvavio.player.util.PlayerLauncher;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.player.util.ScreenStateMonitor;
import com.ralvavio.player.util.PlayAuthManager;
import com.ralvavio.player.view.PlaybackView;
import com.ralvavio.utils.ActivityStack;
import com.ralvavio.utils.AppSettings;
import com.ralvavio.utils.LocalRecordDb;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

import java.io.Serializable;

/**
 * 播放器界面
 */
public class OnlinePlayerFragment extends BasePlayerFragment implements View.OnClickListener,
        FvMediaPlayer.OnCompletionListener, FvMediaPlayer.OnErrorListener, FvMediaPlayer.OnInfoListener,
        FvMediaPlayer.OnPreparedListener, ScreenStateMonitor.ScreenStateListener {

    private static final int REQUEST_DEFAULT = 0;

    /**
     * Display height in pixels, read once at creation. The gesture handlers divide a vertical drag
     * distance by it to get the fraction handed to changeVolume and changeBrightness.
     */
    private int screenHeight;

    private GestureDetector mGestureDetector;
    private AudioManager audioManager;
    private int mMaxVolume;
    /**
     * -1 means no baseline has been captured for the current drag. changeVolume reads the system
     * level on the first move, and resetGestureState puts -1 back on ACTION_UP, so each drag is
     * measured from the level it started at.
     */
    private int mVolume = -1;
    /**
     * Same role as mVolume for window brightness. Any negative value makes changeBrightness read
     * the window attribute again.
     */
    private float mBrightness = -1;

    /**
     * Built once in initViews and set to null only in releasePlayerView, so every method checks it
     * before use.
     */
    private PlaybackView videoView = null;
    private FrameLayout videoContainer = null;

    /**
     * Fallback seek position in seconds. onError and savePlayPosition copy it into seekPosition,
     * and only the public setter writes it.
     */
    private int lastBreakPoint = 0;// 走播放器的onpause或者onerror方法时当前时间
    /**
     * Resume position in seconds. playVideoPath stores it before any network check, onPrepared
     * multiplies it by 1000 for seekTo, and refreshPlayback replays from it.
     */
    private int seekPosition = 0;

    /**
     * The code uses 1 for live, 2 for lookback, 3 for a local play from a Tv link, 4 for VOD and 5
     * for a local video from the arguments.
     */
    private int playType = 0;// 播放类型
    private VOD vod = null;
    /**
     * Episode index kept by onProgramSelected so the subscribe button can request the same VOD
     * episode again.
     */
    private int vodSeriesIndex = 0;

    /**
     * Orientation captured in onPause. onResume and onScreenOn reapply it while the background
     * flag is still set.
     */
    private boolean landscapeMode = false;// 是否是横屏

    // 0 隐藏音量亮度提示，2 时移，3/4 提示，5 按链接播放
    private final Handler messageHandler = new Handler() {
        // Messages run on the thread that built the handler. sendSeekMessage delays what 2, 3 and
        // 4 by one second, resetGestureState delays what 0 by half a second, and sendPathMessage
        // posts what 5 at once.
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    operationVolumeBrightnessLayoutFrameLayout.setVisibility(View.GONE);
                    break;
                // The current Tv is read again at delivery time, so a swipe followed by a channel
                // change within the delay asks time-shift authorization for the new channel. The
                // position is the swipe value, -1 from onSeekForward.
                case 2: {
                    int position = message.getData().getInt("position", 0);
                    Tv tv = playerState.getCurrentTv();
                    if (tv != null) {
                        PlayAuthManager.getInstance(getActivity()).authorizeTimeShift(true, tv, position);
                    }
                    break;
                }
                case 3:
                    showToast(getResources().getString(R.string.playe_online_no_fast_forward));
                    break;
                case 4:
                    showToast(getResources().getString(R.string.playe_online_no_back));
                    break;
                // The path posted from onMultiRateChanged is applied here through seekToPath. A
                // null or non-String object is dropped.
                case 5:
                    if (message.obj != null && message.obj instanceof String) {
                        String path = (String) message.obj;
                        seekToPath(path);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 广告
    private int adElapsedTime = 0;// 经过的时间
    /**
     * onFinish acts on the countdown's end only while this is false. bufferingEnd sets it false
     * when the ad player reports no remaining time, and onFinish sets it back to true after
     * handling.
     */
    private boolean adTimerFinished = true;// 广告播完，播下一个频道完成
    /**
     * Ad image size from showedAD. positionAd uses both values to place the close button over a
     * closable ad.
     */
    private int adHeight = 0;// 广告图片高度
    private int adWidth = 0;// 广告图片宽度
    /**
     * Set only when onAdBuffer paused the video, so onAdBuffer restarts only playback that it
     * paused itself.
     */
    private boolean adPaused = false;
    /**
     * adClosedLive (set in eraseAd for flag 31), adLive (set in showedAD for flag 31) and
     * adEndedLive (set in handleAdEnd for flag 31) are only ever set to true in this class. Once
     * all three are true, onPlayInfo plays live requests without a new ad.
     */
    private boolean adClosedLive = false;// 关闭直播的广告
    private boolean adEndedLive = false;// 直播广告播完

    /**
     * 从广告页返回的标识
     */
    private boolean adResumePending = false;
    /**
     * Seconds of the running timed ad (flags 15, 20 and 31), zeroed in resetAdState. resumeAd and
     * bufferingEnd subtract from it to get remaining or elapsed time.
     */
    private int adDuration = 0;
    private boolean adLive = false;

    /**
     * Kept so changeVolume and changeBrightness can read the width of operation_full, which is the
     * 100% width of the level bar.
     */
    private View rootView;
    private AppContext appContext;
    /**
     * Shared state read and written by other components. The background, wasPlaying, adFlag,
     * adPlaying and channelChangeIgnored flags decide most branches here.
     */
    private PlayerState playerState;
    private CountdownTimer adManager;

    // 播放界面的图片和布局
    @ViewInject(R.id.btn_player_full_screen_ad_close_x)
    private ImageView adCloseButton;
    /**
     * ViewUtils.inject in onCreateView fills every annotated field. initViews and the listeners
     * rely on these ids existing in the online_player layout.
     */
    @ViewInject(R.id.player_full_screen_ad_frameLayout)
    private FrameLayout adFrameLayout;
    @ViewInject(R.id.btn_player_full_screen_ad_timer)
    private TextView adTextViewTimer;
    @ViewInject(R.id.player_full_screen_ad_position_frameLayout)
    private FrameLayout adPositionFrameLayout;

    /**
     * operationVolumeBrightnessLayoutFrameLayout is the level overlay. operationBgImageView shows
     * a volume or brightness icon, and operationPercentImageView's width is set to the level as a
     * share of operation_full's width.
     */
    @ViewInject(R.id.operation_bg)
    private ImageView operationBgImageView;
    @ViewInject(R.id.operation_full)
    private ImageView operationVolumeBrightnessLayout;
    @ViewInject(R.id.operation_percent)
    private ImageView operationPercentImageView;
    @ViewInject(R.id.operation_volume_brightness)
    private FrameLayout operationVolumeBrightnessLayoutFrameLayout;

    /**
     * The prepare background covers the video until hideLoadingViews or hideAllOverlays. The black
     * background is shown on channel changes and hints and hidden on prepare or error.
     */
    @ViewInject(R.id.operation_prepare_video_background)
    private FrameLayout prepareVideoBackgroundFrameLayout;
    @ViewInject(R.id.operation_prepare_video_black_background)
    private FrameLayout prepareVideoBlackBackgroundFrameLayout;

    @ViewInject(R.id.player_full_screen_pause_frameLayout)
    private FrameLayout pauseFrameLayout;
    @ViewInject(R.id.btn_player_full_screen_pause)
    private ImageView pauseImageView;

    @ViewInject(R.id.player_full_screen_lookback_pause_frameLayout)
    private FrameLayout lookbackPauseFrameLayout;
    @ViewInject(R.id.btn_player_full_screen_lookback_pause)
    private ImageView lookbackPauseImageView;

    @ViewInject(R.id.player_full_screen_vod_subscribe_frameLayout)
    private FrameLayout vodSubscribeFrameLayout;
    @ViewInject(R.id.btn_player_full_screen_vod_subscribe)
    private ImageView vodSubscribeImageView;

    @ViewInject(R.id.player_full_screen_error_frameLayout)
    private FrameLayout errorFrameLayout;
    @ViewInject(R.id.player_full_screen_error_refresh_text)
    private TextView errorTextView;
    @ViewInject(R.id.player_full_error_linearLayout)
    private LinearLayout errorLinearLayout;

    @ViewInject(R.id.player_full_screen_no_login_frameLayout)
    private FrameLayout noLoginFrameLayout;
    @ViewInject(R.id.btn_player_full_screen_no_login)
    private ImageView noLoginLoginImageView;
    /**
     * Holds the HTML hint that showLoginOrPayHint builds with inline images.
     */
    @ViewInject(R.id.player_full_screen_no_login_text)
    TextView noLoginTextView;
    @ViewInject(R.id.player_full_no_login_linearLayout)
    private LinearLayout noLoginLinearLayout;

    @ViewInject(R.id.player_full_screen_connect_sarft_frameLayout)
    private FrameLayout connectSarftFrameLayout;
    @ViewInject(R.id.btn_player_full_connect_sarft_imageview)
    private ImageView connectSarftImageView;

    @ViewInject(R.id.player_full_connect_sarft_text_)
    private TextView connectSarftText_;

    @ViewInject(R.id.player_full_connect_sarft_text)
    private TextView connectSarftText;
    
    /**
     * In the special mode setConnectSarftVisibility shows this button instead of
     * connectSarftImageView. Both views route to the same onClick branch.
     */
    @ViewInject(R.id.btn_player_full_installation_button)
    private Button installButton;

    /**
     * The setup order matters. Injection comes before initViews touches the views, playerState is
     * fetched before initViews stores the view in it, and setPlayerListeners needs the videoView
     * from initViews. handleArguments runs after the listeners so a local video reports prepare
     * and error here.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.online_player, container, false);
        ViewUtils.inject(this, view);
        playerState = PlayerState.getInstance();
        this.rootView = view;
        initScreenHeight();
        registerPlayerListener();
        initViews(view);
        initAd();
        setPlayerListeners();
        handleArguments();
        initGestures();
        initAudio();
        initAdListener();
         Log.i("ceshi", "走了  AllPlayer 的 oncreate");
         Log.i("0000", "onCreateView: 走了  AllPlayer ");
        return view;
    }

    /**
     * Not updated on rotation, so the gesture fractions keep using the height read at creation.
     */
    private void initScreenHeight() {
        screenHeight = this.getActivity().getResources().getDisplayMetrics().heightPixels;
    }

    private void registerPlayerListener() {
        ScreenStateMonitor.getInstance(this.getActivity()).registerListener(this);
    }

    /**
     * Only type 5 with a non-null "object" argument starts playback here, cast to LocalVideo and
     * played from 0 seconds. A wrong class in "object" throws ClassCastException, and other types
     * are only logged.
     */
    private void handleArguments() {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            // 获取本地视频信息
            Serializable serializableObject = arguments.getSerializable("object");
            final int type = arguments.getInt("type");
            if (serializableObject != null) {
                if (type == 5) {
                    // 本地视频播放
                    final LocalVideo localVideo = (LocalVideo) serializableObject;
                    final String playPath = localVideo.getPlayLink();
                    this.playVideoPath(playPath, 0, type);
                } else {
                    Logs.i("string2 = " + type);
                }
            }
        }
    }

    /**
     * The player view, orientation and ad are restored before super.onResume. The page-start event
     * follows.
     */
    @Override
    public void onResume() {
    	Log.i("ceshi", "allplayer 走了 onresum的方法");
        Logs.i("AllPlayer的onResume被执行了!");
        resumePlayerView();
        restoreOrientation();
        resumeAd();
        super.onResume();
        PageTracker.onPageStart(this.getClass());
    }

    /**
     * isResumeSkipped lets another component stop videoView.onResume for a resume. The flag is
     * only read here.
     */
    private void resumePlayerView() {
        if (videoView != null) {
            Logs.i("这里执行了2");
            if (!playerState.isResumeSkipped()) {
                videoView.onResume();
            } else {
                Logs.i("setFhOnResume: 没有走烽火OnResume");
            }
        }
    }

    /**
     * Only acts while the background flag set in onStop is still set, restoring the orientation
     * saved by updateOrientationState in onPause.
     */
    private void restoreOrientation() {
        if (playerState.isBackground()) {
            Logs.i("这里执行了1");
            if (videoView != null) {
                if (landscapeMode) {
                    this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    /**
     * Consumes adResumePending from pauseAdPlayback. Closable ads (14, 19) get the close button
     * back. Timed ads (15, 20, 31) restart the timer from the last tick and report the remaining
     * time, for example adDuration 15 and adElapsedTime 6 send onBack(9). While full screen is
     * locked or no ad is playing, the flag stays pending.
     */
    private void resumeAd() {
        if (adResumePending) {
                Logs.i("广告走了播放器的onresum方法    ：" + playerState.isFullScreenLocked());
            if (!playerState.isFullScreenLocked() && playerState.isAdPlaying()) {
                UserInfoManager.getInstance().setAdShowing(true);
                adResumePending = false;
                adTextViewTimer.setText("");
                switch (playerState.getAdFlag()) {
                    case 14:
                    case 19:
                        adCloseButton.setVisibility(View.VISIBLE);
                        adTextViewTimer.setVisibility(View.GONE);
                        break;
                    case 15:
                    case 20:
                    case 31:
                        adCloseButton.setVisibility(View.GONE);
                        adTextViewTimer.setVisibility(View.VISIBLE);
                        adManager.start(adElapsedTime);
                        int adBreakPoint = adDuration - adElapsedTime;
                        Logs.i("onResumeStartAD    adBreakPoint : " + adBreakPoint);
                        ActuateAdObservable.getInstance().onBack(adBreakPoint);
                        break;
                }
            } else {
                Logs.i("onResume 广告详情中   ");
            }
            Logs.i("onResume 开启广告   ");
        }
    }

    /**
     * Used from onPrepared when the fragment is in the background. If the video was playing at
     * onPause it starts again with a loading indicator and no error view; otherwise
     * unregisterObservers pauses it.
     */
    private void resumePlayback() {
        if (playerState.wasPlaying()) {
                Log.i("loading", "setPlayPauseOrStartPlay: "+playType);
            LoadingManager.getInstance().showLoading(playType,false);
            this.onBackClick();
            hideErrorView();
        } else {
            this.unregisterObservers();
        }
    }

    /**
     * The application context comes from the activity on top of ActivityStack. The view is also
     * stored in playerState so other components reach the same PlaybackView.
     */
    private void initViews(View view) {
        videoContainer = (FrameLayout) view.findViewById(R.id.zj_onlinePlayer);
        appContext = (AppContext) ActivityStack.getInstance().currentActivity().getApplication();
        videoView = new PlaybackView(appContext, videoContainer);
        playerState.setVideoView(videoView);

        pauseImageView.setOnClickListener(this);
        lookbackPauseImageView.setOnClickListener(this);
        vodSubscribeImageView.setOnClickListener(this);
        errorLinearLayout.setOnClickListener(this);
        noLoginLoginImageView.setOnClickListener(this);
        noLoginLinearLayout.setOnClickListener(this);
        adCloseButton.setOnClickListener(this);
        connectSarftImageView.setOnClickListener(this);
        installButton.setOnClickListener(this);
    }

    /**
     * With ads disabled no ADFragment is placed and the listener is not registered.
     * clearAdForChannel and pauseAdPlayback then do nothing either.
     */
    private void initAd() {
        if (AppConfig2.adEnabled) {
            replaceAdFragment(new ADFragment(), R.id.player_full_screen_ad_position_frameLayout);
            ActuateAdObservable.getInstance().setADInfoListener(adInfoListener);
        }
    }

    @SuppressLint("NewApi")
    private void setPlayerListeners() {
        // Build.VERSION.SDK is a numeric string, so parseInt yields the API level. The info
        // listener is attached only on API 17 (JELLY_BEAN_MR1) and above.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            videoView.setOnInfoListener((FvMediaPlayer.OnInfoListener) this);
        }
        videoView.setOnPreparedListener((FvMediaPlayer.OnPreparedListener) this);
        videoView.setOnCompletionListener((FvMediaPlayer.OnCompletionListener) this);
        videoView.setOnErrorListener((FvMediaPlayer.OnErrorListener) this);
    }

    /**
     * prepareVideo stores path, seek and type first, so the refresh button can retry even when no
     * network is found. Type 2 from getNetworkType leads to the mobile-data dialog path, 1 plays
     * at once, and any other value shows the network error view.
     */
    private void playVideoPath(String playPath, int breakPoint, int playType) {
        prepareVideo(playPath, breakPoint, playType);
        Log.i("6666", "setVideoPath: "+playPath);
        // 判断是否是wifi网络
        final int netWifi = PlaybackHelper.getInstance(getActivity()).getNetworkType();
        Logs.i("netWifi   :" + netWifi);
        if (netWifi == 2) {
            // With isCheckWifi on, the dialog appears on every mobile play. With it off, it
            // appears until CheckFlagStore's needCheckNet is true, and after that playback starts
            // directly.
            if (AppSettings.isCheckWifi(getActivity())) {
                showMobileNetworkDialog(playPath, breakPoint, playType);
            } else {
                if (!CheckFlagStore.getInstance(getActivity()).isNeedCheckNet()) {
                    showMobileNetworkDialog(playPath, breakPoint, playType);
                } else {
                    playUrl(playPath, breakPoint, playType);
                }
            }
        } else if (netWifi == 1) {
            Logs.i("直接进入wift下播放      " + breakPoint);
            hideLoadingViews();
            playUrl(playPath, breakPoint, playType);
        } else {
            PlayControlManager.getInstance().notifyState(3);
            showErrorText(this.getResources().getString(R.string.net_error_text));
            showErrorView();
        }
    }

    /**
     * If the fragment is not attached no dialog appears and nothing plays, leaving the pause
     * overlay visible; its button reaches refreshPlayback.
     */
    private void showMobileNetworkDialog(final String path, final int breakPoint,
            final int type) {
        LoadingManager.getInstance().hideLoading();
        pauseFrameLayout.setVisibility(View.VISIBLE);
        if (this.getActivity() != null && isAdded()) {
            DialogManager.getInstance().showFullDialog(this.getActivity(), "您正在使用移动网络！",
                    "继续观看将产生流量，是否继续？ ", "取消", "继续", false, new ResultCallback() {
                        // This callback is the one that starts playback. It also marks the network
                        // as checked so the next play skips the dialog when isCheckWifi is off.
                        @Override
                        public void onFailure() {
                            Logs.i("提示框中的播放");
                            playUrl(path, breakPoint, type);
                            hideLoadingViews();
                            CheckFlagStore.getInstance(getActivity()).setNeedCheckNet(true);
                        }

                        // No playback here. needCheckNet becomes true when isCheckWifi is off and
                        // false when it is on.
                        @Override
                        public void onSuccess() {
                            Logs.i("提示框中的不播放");
                            if (!AppSettings.isCheckWifi(getActivity())) {
                                CheckFlagStore.getInstance(getActivity()).setNeedCheckNet(true);
                            } else {
                                CheckFlagStore.getInstance(getActivity()).setNeedCheckNet(false);
                            }
                        }
                    });
        }
    }

    /**
     * Stores the raw path as the refresh path. playUrl later replaces it with the resolved one.
     */
    private void prepareVideo(String playPath, int breakPoint, int playType) {
        setRefreshPath(playPath);
        setSeekPosition(breakPoint);
        setPlayType(playType);
    }

    /**
     * resolvePlayUrl rewrites the path for the play type before it is set. With an empty path
     * nothing plays and no loading shows, but seek position and type are still stored.
     */
    private void playUrl(String playPath, int breakPoint, int playType) {
        if (videoView != null) {
            if (!TextUtils.isEmpty(playPath)) {
                Logs.i("setVideoPaths: " + playType);
                LoadingManager.getInstance().showLoading(playType,true);
                playPath = PlaybackHelper.getInstance(getActivity()).resolvePlayUrl(playType, playPath);
                Logs.i("播放器的播放链接    ：" + playPath);
                setVideoUrl(playPath);
                setRefreshPath(playPath);
            } else {
                Logs.i("playPath is null");
            }
            setSeekPosition(breakPoint);
            setPlayType(playType);
        }

    }

    /**
     * startOps(playName) opens a timed operation that onPrepared closes with "901", onError closes
     * with "903" for what -3006, and channel changes and onDestroy close with "902". markPlayStart
     * is the origin of the playStartElapsed values logged in onPrepared.
     */
    private void setVideoUrl(final String path) {
        if (null == path || TextUtils.isEmpty(path)) {
            Log.i("6666", "setVideoPath: path is null");
        } else {
            Log.i("6666", "setVideoPath: oPname  "+playName);
            PlaybackActionCollector.getInstance(getActivity()).startOps(playName);
            DateUtil.markPlayStart();
            videoView.setVideoPath(path);
            videoContainer.requestFocus();
        }
    }

    /**
     * Hides the lookback pause overlay for types 2, 3, 4 and 6. Types 1 and 5 leave it as it is.
     */
    private void setPlayType(int type) {
        playType = type;
        if (playType == 2 || playType == 4
                || type == 3 || type == 6) {
            lookbackPauseFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every callback is ignored while an ad plays. The left and right seek and the vertical
     * handlers further check landscape mode and the lock in their helpers.
     */
    private void initGestures() {
        final GestureHelper gestureHelper = new GestureHelper(this.getActivity().getApplicationContext());
        mGestureDetector = new GestureDetector(this.getActivity(), gestureHelper);
        gestureHelper.setListener(new GestureHelper.GestureCallback() {
            // A forward swipe is routed to seekBySwipeLeft with -1 and a backward one to
            // seekBySwipeRight with 1. The distance argument is not used.
            @Override
            public void onSeekForward(float forword) {
                if (!playerState.isAdPlaying()) {
                    seekBySwipeLeft(-1.0F);
                    Logs.i("向左滑动  ：" + -1.0F);
                } else {
                    Logs.i("广告时屏幕手势不能向左滑动");
                }
            }

            @Override
            public void onSeekBackward(float back) {
                if (!playerState.isAdPlaying()) {
                    seekBySwipeRight(1.0F);
                    Logs.i("向右滑动  ：" + 1.0F);
                } else {
                    Logs.i("广告时屏幕手势不能向右滑动");
                }
            }

            @Override
            public void onRightSideScrollUp(float up) {
                if (!playerState.isAdPlaying()) {
                    Logs.i("右部分向上滑动  ：" + up);
                    adjustVolume(up);
                } else {
                    Logs.i("广告时屏幕手势不能向上滑动");
                }
            }

            @Override
            public void onRightSideScrollDown(float down) {
                if (!playerState.isAdPlaying()) {
                    Logs.i("右部分向下滑动  ：" + down);
                    adjustVolume(down);
                } else {
                    Logs.i("广告时屏幕手势不能向下滑动");
                }
            }

            @Override
            public void onLeftSideScroll(float dealtY) {
                if (!playerState.isAdPlaying()) {
                    Logs.i("左部分向上滑动  ：" + dealtY);
                    adjustBrightness(dealtY);
                } else {
                    Logs.i("广告时屏幕手势不能向上滑动");
                }
            }
        });
    }

    /**
     * Only in landscape. With a current Tv and play type 1 while unlocked, a delayed message 2
     * requests time shift, or message 4 shows the "no back" toast when time shift is off. Every
     * other case seeks DataManager by -1 directly.
     */
    private void seekBySwipeLeft(float forward) {
        if (PlaybackHelper.getInstance(getActivity()).isLandscape()) {
            if (playerState.getCurrentTv() != null) {
                if (playType == 1 && !playerState.isLocked()) {
                    if (AppConfig2.timeShiftEnabled) {
                        sendSeekMessage((int) forward, 2);
                    } else {
                        Logs.i("关闭了时移功能");
                        sendSeekMessage((int) forward, 4);
                    }
                } else {
                    DataManager.getInstance().seek((int) forward);
                }
            } else {
                DataManager.getInstance().seek((int) forward);
            }
        }
    }

    /**
     * Only in landscape. Live playback (type 1) unlocked gets the delayed "no fast forward" toast
     * (message 3), locked live does nothing, and other types seek DataManager by +1.
     */
    private void seekBySwipeRight(float back) {
        if (PlaybackHelper.getInstance(getActivity()).isLandscape()) {
            if (playType == 1) {
                if (!playerState.isLocked()) {
                    sendSeekMessage((int) back, 3);
                } else {
                    Logs.i("处于锁屏状态 ");
                }
            } else {
                DataManager.getInstance().seek((int) back);
            }
        }
    }

    /**
     * The drag distance is negated and scaled by screen height. For example 192 pixels on a
     * 1920-pixel screen passes -0.1 to changeVolume.
     */
    private void adjustVolume(float vertical) {
        if (PlaybackHelper.getInstance(getActivity()).isLandscape()) {
            if (!playerState.isLocked()) {
                changeVolume(-vertical / screenHeight);
            }
        }
    }

    /**
     * Same scaling as volume without the sign flip. 192 pixels on a 1920-pixel screen passes +0.1.
     */
    private void adjustBrightness(float vertical) {
        if (PlaybackHelper.getInstance(getActivity()).isLandscape()) {
            if (!playerState.isLocked()) {
                changeBrightness(vertical / screenHeight);
            }
        }
    }

    /**
     * Removing pending messages of the same what and delaying by one second means a burst of
     * swipes within a second produces one action, using the last position.
     */
    private void sendSeekMessage(int currentLocation, int typeFlag) {
        while (messageHandler.hasMessages(typeFlag)) {
            messageHandler.removeMessages(typeFlag);
        }
        final Message msg = new Message();
        final Bundle bundle = new Bundle();
        bundle.putInt("position", currentLocation);
        msg.setData(bundle);
        msg.what = typeFlag;
        messageHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * The offset is always from the level captured at the drag's start, not cumulative. With max
     * 15, start 5 and index 0.2: (int)(3.0) + 5 = 8, clamped to 0..15, and the bar width becomes 8
     * × W / 15.
     */
    private void changeVolume(float index) {
        if (mVolume == -1) {
            mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolume < 0) {
                mVolume = 0;
            }
            operationBgImageView.setImageResource(R.drawable.ic_player_volume_horn);
            operationVolumeBrightnessLayoutFrameLayout.setVisibility(View.VISIBLE);
        }

        int volume = (int) (index * mMaxVolume) + mVolume;
        if (volume > mMaxVolume) {
            volume = mMaxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        final ViewGroup.LayoutParams layoutParams = operationPercentImageView.getLayoutParams();
        layoutParams.width = volume
                * rootView.findViewById(R.id.operation_full).getLayoutParams().width
                / mMaxVolume;
        operationPercentImageView.setLayoutParams(layoutParams);
    }

    /**
     * A window brightness of zero or below (negative means follow the system) starts at 0.5, and
     * values between 0 and 0.01 are raised to 0.01.
     */
    private void changeBrightness(float adDistance) {
        if (mBrightness < 0) {
            mBrightness = this.getActivity().getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
            operationBgImageView.setImageResource(R.drawable.bg_player_brightness);
            operationVolumeBrightnessLayoutFrameLayout.setVisibility(View.VISIBLE);
        }
        // Starting at 0.5 with a distance of 0.1 gives 0.6, clamped to 0.01..1.0. The bar width
        // then becomes 0.6 × the width of operation_full.
        final WindowManager.LayoutParams lpa = this.getActivity().getWindow().getAttributes();
        lpa.screenBrightness = mBrightness + adDistance;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        this.getActivity().getWindow().setAttributes(lpa);

        final ViewGroup.LayoutParams layoutParams = operationPercentImageView.getLayoutParams();
        final float screenWidth = rootView.findViewById(R.id.operation_full).getLayoutParams().width;
        layoutParams.width = (int) (lpa.screenBrightness * screenWidth);
        operationPercentImageView.setLayoutParams(layoutParams);
    }

    /**
     * Only the music stream is read and changed, by changeVolume and restoreVolume.
     */
    private void initAudio() {
        audioManager = (AudioManager) this.getActivity().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Skipped when the fragment is detached or its activity is gone or finishing, so delayed
     * handler messages cannot toast into a dead activity.
     */
    private void showToast(String toastText) {
        if (!isAdded() || this.getActivity() == null || this.getActivity().isFinishing()) {
            Logs.i("setShowToastText: getActivity() is null");
        } else {
            Toaster.show(this.getActivity().getApplicationContext(), toastText);
        }
    }

    /**
     * Hides the prepare background, the network pause overlay and the lookback pause overlay, but
     * not the black background or the loading indicator.
     */
    private void hideLoadingViews() {
        prepareVideoBackgroundFrameLayout.setVisibility(View.GONE);
        pauseFrameLayout.setVisibility(View.GONE);
        lookbackPauseFrameLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the video only when it is paused. When it is already playing or absent, it returns
     * before clearing the background flag and overlays. setPlayType is reapplied to hide the
     * lookback pause overlay.
     */
    public void onBackClick() {
        if (videoView == null || videoView.isPlaying()) {
            return;
        } else {
            videoView.start();
        }
        setPlayType(playType);
        if (playerState.isBackground()) {
            playerState.setBackground(false);
        }
        hideAllOverlays();
    }

    /**
     * Every event goes to the detector. ACTION_UP ends the drag, and returning true consumes all
     * touches.
     */
    @Override
    public boolean onScreenTouch(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                resetGestureState();
                break;
        }
        return true;
    }

    /**
     * Clearing both baselines makes the next drag read fresh levels. The overlay hides half a
     * second later, and earlier pending hides are dropped so the overlay stays up during a new
     * drag.
     */
    private void resetGestureState() {
        mVolume = -1;// 声音修改值为-1
        mBrightness = -1f; // 亮度修改值为-1f
        messageHandler.removeMessages(0);
        messageHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Sets a new path without changing the seek position. The loading indicator is shown even when
     * the path is empty.
     */
    public void seekToPath(String path) {
        if (videoView == null) {
            return;
        }

        Logs.i("时移的播放链接   ：" + path);
        if (path != null && !TextUtils.isEmpty(path)) {
            path = PlaybackHelper.getInstance(getActivity()).resolvePlayUrl(playType, path);
            setRefreshPath(path);
            videoView.setVideoPath(path);
        }
        Log.i("loading", "seektoPath: "+playType);
        LoadingManager.getInstance().showLoading(playType,false);
    }

    /**
     * Posts what 5 so the handler applies the path through seekToPath.
     */
    private void sendPathMessage(final String path) {
        final Message message = new Message();
        message.obj = path;
        message.what = 5;
        messageHandler.sendMessage(message);
    }

    /**
     * Returns false so the event is not marked handled; PlaybackHelper only gets what and the play
     * type.
     */
    @Override
    public boolean onInfo(FvMediaPlayer vMediaPlayer, int what, int extra) {
        PlaybackHelper.getInstance(getActivity()).handleInfo(what, playType);
        return false;
    }

    /**
     * Durations are in seconds. The saved seek is dropped if it is within 10 seconds of the end,
     * for example duration 3600 and seek 3595 give dif 5, so playback starts at 0. Live (type 1)
     * never seeks.
     */
    @Override
    public void onPrepared(FvMediaPlayer vMediaPlayer) {
        PlaybackActionCollector.getInstance(getActivity()).endOps("901");
        Logs.i("播放器准备完时间  ：" + DateUtil.playStartElapsed());
        int duration;
        if (videoView != null) {
            duration = videoView.getDuration() / 1000;
            resetSeekIfNearEnd(duration);
            notifyPrepared(vMediaPlayer, duration);
        } else {
            Logs.i("myVideoView is null");
        }
        if (playType != 1 && getSeekPosition() > 0) {
            seekTo(getSeekPosition() * 1000);
            Logs.i("播放器准备完方法中的seekto时间  ：" + DateUtil.playStartElapsed());
        }

        // In the background, playback resumes only when no ad is showing and the video was playing
        // at onPause. In the foreground it always starts and all overlays go.
        if (playerState.isBackground()) {
            // 播放
            if (!playerState.isAdPlaying()) {
                resumePlayback();
            } else {
                Logs.i("广告中按了home键也不能播放视频");
            }
        } else {
            if (videoView != null) {
                videoView.start();
            }
            hideAllOverlays();
            Logs.i("播放器准备完方法中的调用start()的时间  ：" + DateUtil.playStartElapsed());
        }
    }

    /**
     * Also catches a seek beyond the end, since dif is then negative.
     */
    private void resetSeekIfNearEnd(int duration) {
        final int dif = duration - getSeekPosition();
        if (dif <= 10) {
            setSeekPosition(0);
        }
    }

    private void notifyPrepared(FvMediaPlayer vMediaPlayer, int duration) {
        LoadingManager.getInstance().onPrepared(vMediaPlayer, duration);
    }

    /**
     * Takes milliseconds, unlike the second-based seekPosition.
     */
    public void seekTo(int msec) {
        if (videoView != null) {
            videoView.seekTo(msec);
            Logs.i("进行了拖拽  ：" + msec);
        }
    }

    /**
     * The full reset used once playback actually starts, including the loading indicator.
     */
    private void hideAllOverlays() {
        prepareVideoBackgroundFrameLayout.setVisibility(View.GONE);
        vodSubscribeFrameLayout.setVisibility(View.GONE);
        lookbackPauseFrameLayout.setVisibility(View.GONE);
        pauseFrameLayout.setVisibility(View.GONE);
        prepareVideoBlackBackgroundFrameLayout.setVisibility(View.GONE);
        LoadingManager.getInstance().hideLoading();
    }

    /**
     * Only LoadingManager is told; nothing here restarts or advances playback.
     */
    @Override
    public void onCompletion(FvMediaPlayer vMediaPlayer) {
        LoadingManager.getInstance().onCompletion();
        Logs.i("播放完成");
    }

    /**
     * The seek position falls back to lastBreakPoint so the retry resumes there, playback is
     * stopped and the error view shown. An open PlaybackState collection gets its end time.
     * Returning true marks the error handled.
     */
    @Override
    public boolean onError(FvMediaPlayer vMediaPlayer, int what, int extra) {
        Logs.i("onError   走了播放器失败的方法 " + what);
        LoadingManager.getInstance().onError(vMediaPlayer, what, extra);

        setSeekPosition(getLastBreakPoint());
        showErrorText(this.getResources().getString(R.string.play_error_text));
        showErrorView();
        if (what == -3006) {
            PlaybackActionCollector.getInstance(getActivity()).endOps("903");
        }
        hideVideoOverlay();
        if (PlaybackState.getInstance().isCollecting()) {
            PlaybackState.getInstance().setEndTime(DateUtil.currentServerTimeMillis());
            PlaybackState.getInstance().setEndTimeSet(true);
        }
        return true;
    }

    /**
     * The loading indicator and black background are cleared so the error view is the only visible
     * layer.
     */
    private void showErrorView() {
        LoadingManager.getInstance().hideLoading();
        errorFrameLayout.setVisibility(View.VISIBLE);
        prepareVideoBlackBackgroundFrameLayout.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        errorFrameLayout.setVisibility(View.GONE);
    }

    private void logHardDecode(boolean hardDecode) {
        if (videoView != null) {
            Logs.i("软解硬解的状态  ：" + hardDecode);
        }
    }

    private void showErrorText(String errorText) {
        if (errorTextView != null) {
            errorTextView.setText(errorText);
        }
    }

    /**
     * Label handed to startOps in setVideoUrl. changeChannel and changeVodChannel set it before
     * each play.
     */
    private String playName = "";

    /**
     * Acts only when a Tv or Epg is given. The refresh path is cleared first so a refresh during
     * the ad plays nothing stale.
     */
    @Override
    public void onPlayInfo(boolean isNewChannel, int playType, Tv tv, Epg epg, VOD vod,
            int position) {
        if (tv != null || epg != null) {
            setRefreshPath("");
            Log.i("0000", "changeChannel: 是你走的早吗 ？？？？？");
            setConnectSarftVisibility(8);
            // The requested program is stored in PlayState, because with ads enabled playback
            // starts only later from handleAdEnd through changeChannel.
            PlayState.setType(playType);
            PlayState.setCurrentTv(tv);
            PlayState.setCurrentEpg(epg);
            PlayState.setChannelNo(position);
            // Lookback (type 2) starts ad flag 20 and live (type 1) starts flag 31. Both stop the
            // current video and clear the previous ad first. Other types reset the ad state and
            // play at once.
            if (AppConfig2.adEnabled) {
                if (playType == 2) {
                    clearAdForChannel(playerState.getAdFlag());
                    adPositionFrameLayout.setVisibility(View.VISIBLE);
                    hideVideoOverlay();
                    ActuateAdObservable.getInstance().startAD(20, playerState.getChannelId(),
                            playerState.getTvName(), "1");
                    Logs.i("播放器中会看的广告     tvid :" + playerState.getChannelId());
                } else if (playType == 1) {
                    if (adClosedLive && adLive && adEndedLive) {
                        resetAdState();
                        changeChannel();
                    } else {
                        clearAdForChannel(playerState.getAdFlag());
                        adPositionFrameLayout.setVisibility(View.VISIBLE);
                        hideVideoOverlay();
                        ActuateAdObservable.getInstance().startAD(31, playerState.getChannelId(),
                                playerState.getTvName(), "1");
                        Logs.i("播放器中直播的广告     tvid :" + playerState.getChannelId());
                    }
                    Log.i("TGH", "changeChannel: " + adClosedLive + "    " + adLive + "   "
                            + adEndedLive);
                } else {
                    Logs.i("播放器中非会看的广告");
                    resetAdState();
                    changeChannel();
                }
            } else {
                changeChannel();
            }
        }
    }

    /**
     * Plays the request parked by onPlayInfo. Type 4 is left to changeVodChannel. When
     * channelChangeIgnored is set, this call only clears it, so one change is skipped.
     */
    private void changeChannel() {
        PlaybackHelper.getInstance(getActivity()).showFailToast(playerState.getBufferSize());
        playerState.setAdPlaying(false);
        final int type = PlayState.getType();
        final Tv tv = PlayState.getCurrentTv();
        final Epg epg = PlayState.getCurrentEpg();
        final int breakPoint = PlayState.getChannelNo();
        if (type != 4) {
            if (!playerState.isChannelChangeIgnored()) {
                playerState.setBackground(false);
                Logs.i("播放器的切台 changeChannel 方法    里");
                prepareVideoBlackBackgroundFrameLayout.setVisibility(View.VISIBLE);
                hideLoadingViews();
                PlaybackActionCollector.getInstance(getActivity()).endOps("902");
                playerState.setRateSwitched(false);
                hideErrorView();
                hideNoLogin();
                // Live always starts from 0 seconds. Local type 3 uses the channel number stored
                // from onPlayInfo's position as its break point.
                if (type == 1) {
                    // 直播
                    logHardDecode(true);
                    playName = playerState.getTvName();
                    playVideoPath(tv.getPlayLink(), 0, type);
                } else if (type == 2) {
                    // 回看
                    playName = epg.getEventName();
                    playEpgLookback(epg, type);
                    // Integer.parseInt throws on a non-numeric break point. Only positive values
                    // trigger the resume toast.
                    String eBreakPoint = epg.getBreakPoint();
                    if (eBreakPoint == null || eBreakPoint.equals("")) {
                        Logs.i("回看的断点为空 :" + eBreakPoint);
                    } else {
                        int breakPoint2 = Integer.parseInt(epg.getBreakPoint());
                        if (breakPoint2 > 0) {
                            showToast("您上次观看至" + DateUtil.formatDuration((long) breakPoint2) + ",即将为您续播");
                        } else {
                            Logs.i("会看的断点小于0 :" + breakPoint2);
                        }
                    }
                } else if (type == 3) {
                    // 本地播放
                    logHardDecode(true);
                    if (tv != null) {
                        playName = tv.getName();
                        playVideoPath(tv.getPlayLink(), breakPoint, type);//播放源为tv
                    }
                } else {
                    Logs.i("未处理的类型 " + type);
                }
            } else {
                Logs.i("播放器的切台 changeChannel 方法");
                playerState.setChannelChangeIgnored(false);
            }
        }
    }

    /**
     * Guests get the break point from the local record database when local break points are on, or
     * "0" otherwise. Signed-in users keep the Epg's own value.
     */
    private void playEpgLookback(Epg mEpg, int playtype) {
        logHardDecode(false);
        if (!LoginProxy.getInstance(getActivity()).isLoggedIn()) {
            if (AppConfig2.localBreakPointEnabled) {
                Logs.i(" 播放器中 回看的断点      0000000 ****");
                Epg epg = LocalRecordDb.getInstance(getActivity())
                        .getEpgPlayRecordById(mEpg.getId());
                if (epg != null) {
                    mEpg.setBreakPoint(epg.getBreakPoint());
                }
            } else {
                mEpg.setBreakPoint("0");
                Logs.i(" 播放器中 回看的断点      111111 ***");
            }
        }
        String mBreakPoint = mEpg.getBreakPoint();
        if (!TextUtils.isEmpty(mBreakPoint)) {

            // Integer.valueOf throws on a non-numeric break point. Null and empty fall back
            // to 0.
            int breakPoint = Integer.valueOf(mBreakPoint);
            Logs.i(" 播放器中 回看的断点epg.getBreakPoint()    :" + breakPoint);
            playVideoPath(mEpg.getPlayLink(), breakPoint, playtype);
        } else {
            playVideoPath(mEpg.getPlayLink(), 0, playtype);
        }

    }

    /**
     * State codes come from PlayControlManager. 2 resumes and closes closable ads 14 and 19, 3
     * pauses, 5 shows the black background, 7 and 9 show hints, and 8 shows the connect overlay
     * and drops the ad.
     */
    @Override
    public void onPlayerStateChanged(int state) {
        Log.i("0000", "onState: 走了广电网络 "+state);
        if (state == 1) {
            Logs.i("un deal player state [PLAYER_BEFORE]" + state);
        } else if (state == 2) {
            this.onBackClick();
            hideLoadingViews();
            if (playerState.getAdFlag() == 14 || playerState.getAdFlag() == 19) {
                closeAd();
            }
            clearAdForChannel(14);
            clearAdForChannel(19);
        } else if (state == 3) {
            this.unregisterObservers();
            Logs.i("播放器点击了暂停按钮 ");
        } else if (state == 4) {
            Logs.i("player state is Player finish");
        } else if (state == 5) {
            showBlackBackground();
            hideLoadingViews();
        } else if (state == 6) {
            Logs.i("player state is PLAYER_AFRESHU");
        } else if (state == 7) {
            setConnectSarftVisibility(8);
            showLoginOrPayHint(2);
            showBlackBackground();
        } else if (state == 8) {
            LoadingManager.getInstance().hideLoading();
            setConnectSarftVisibility(0);
            resetAdState();
        } else if (state == 9) {
            setConnectSarftVisibility(8);
            showLoginOrPayHint(1);
            showBlackBackground();
        } else {
            Logs.i("player state is unKnown state = " + state);
        }
    }

    private void showLoginOrPayHint(int result) {
        playerState.setHintType(result);
        // Hint type 1 (state 9, a signed-in user without the right) is the subscription hint, which
        // opens the account page. Hint type 2 (state 7, a guest) is the login hint, which opens the
        // login-alert intent. The type is stored so onClick can choose.
        if (result == 1) {
            // Html.fromHtml passes the img src to the getter from createImageGetter, which parses
            // it as a drawable resource id.
            final String message = "主人,您需要 <img src='2130837591'/> 才能观看本节目";
            final Html.ImageGetter imgGetter = createImageGetter(109, 34);
            noLoginTextView.setText(Html.fromHtml(message, imgGetter, null));
        } else {
            final String message = "主人,您需要进行 <img src='2130837593'/> 才能观看本节目";
            final Html.ImageGetter imgGetter = createImageGetter(69, 34);
            noLoginTextView.setText(Html.fromHtml(message, imgGetter, null));
        }
        noLoginFrameLayout.setVisibility(View.VISIBLE);
        LoadingManager.getInstance().hideLoading();
        hideLoadingViews();
        hideErrorView();
    }

    /**
     * The src is parsed with Integer.parseInt, so a non-numeric src throws. The bounds are set
     * directly in pixels from the two arguments.
     */
    private Html.ImageGetter createImageGetter(final int widthDp, final int heightDp) {
        return new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final int id = Integer.parseInt(source);
                final Drawable drawable = getResources().getDrawable(id);
                drawable.setBounds(0, 0, widthDp, heightDp);
                return drawable;
            }
        };
    }

    /**
     * Only hides a visible hint; the hint type stays in playerState.
     */
    private void hideNoLogin() {
        if (noLoginFrameLayout.getVisibility() == View.VISIBLE) {
            noLoginFrameLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the video only when it is playing, then shows the lookback pause overlay for the
     * current type.
     */
    public void unregisterObservers() {
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                showLookbackPause(playType);
            }
        }
    }

    /**
     * For types 2, 3, 4 and 6 the overlay appears and PlaybackHelper starts the pause ad. Live and
     * type 5 get no overlay.
     */
    private void showLookbackPause(int type) {
        if (type == 2 || type == 4
                || type == 3
                || type == 6) {
            lookbackPauseFrameLayout.setVisibility(View.VISIBLE);
            PlaybackHelper.getInstance(getActivity()).startPauseAd(playerState, type);
        }
    }

    /**
     * Stops playback under the black background. Nothing happens when the view is already
     * released.
     */
    private void showBlackBackground() {
        if (videoView != null) {
            hideVideoOverlay();
            prepareVideoBackgroundFrameLayout.setVisibility(View.GONE);
            prepareVideoBlackBackgroundFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // With isCheckWifi off, needCheckNet is set before refreshPlayback, so the replay
            // skips the mobile-data dialog. With it on, the dialog can appear again.
            case R.id.btn_player_full_screen_pause:
                if (!AppSettings.isCheckWifi(getActivity())) {
                    hideLoadingViews();
                    CheckFlagStore.getInstance(getActivity()).setNeedCheckNet(true);
                    Logs.i("应用设置中是一次");
                } else {
                    Logs.i("应用设置中是多次");
                }
                refreshPlayback();
                break;
            case R.id.btn_player_full_screen_lookback_pause:
                this.onBackClick();
                PlayControlManager.getInstance().notifyState(2);
                Logs.i("点击了暂停按钮");
                break;
            case R.id.btn_player_full_screen_vod_subscribe:
                // Asks for the stored VOD and episode again. EpgListener then drives the new
                // attempt.
                EpgListener.getInstance().requestProgram(playType, null, null, vod, vodSeriesIndex,
                        -1);
                break;
            case R.id.player_full_error_linearLayout:
                hideErrorView();
                refreshPlayback();
                break;
            case R.id.btn_player_full_screen_no_login:
            case R.id.player_full_no_login_linearLayout:
                // Both activities start from the host activity, so their results reach its
                // onActivityResult, not this fragment. Hint 1 uses request code 10002 and hint 2
                // uses 1.
                playerState.setLoginRequested(true);
                if (playerState.getHintType() == 1) {// 登陆或者订购
                    intent = new Intent(getActivity(), BundlerAccountHomeActivity.class);
                    intent.putExtra("accountType", 10001);
                    this.getActivity().startActivityForResult(intent, 10002);
                } else if (playerState.getHintType() == 2) {
                    intent = LoginAlertHelper.getInstance(getActivity()).getLoginAlertIntent();
                    this.getActivity().startActivityForResult(intent, 1);
                }
                hideNoLogin();
                hideVideoOverlay();
                break;
            case R.id.btn_player_full_screen_ad_close_x:
                closeAd();
                break;
            case R.id.btn_player_full_connect_sarft_imageview:	
            case R.id.btn_player_full_installation_button:	
                // Both views share one branch. In special mode an install dialog shows; otherwise
                // a web page opens with fixed extras.
                final boolean jxSpecialPlatform = PlayerLauncher.getInstance(getActivity()).isJxSpecialMode();
                Log.i("0000", "onClick 需要报装吗 : "+jxSpecialPlatform);
                if (jxSpecialPlatform) {
                    PlaybackHelper.getInstance(getActivity()).showInstallInfoDialog();
                } else {
                    intent = new Intent(getActivity(), JumpToWebViewActivity.class);
                    intent.putExtra("titleName", "更多免费WiF场所");
                    intent.putExtra("hospitalModel", 9);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Also resets the close button to 0,0 so positionAd places it fresh for the next closable ad.
     */
    private void closeAd() {
        clearAdForChannel(playerState.getAdFlag());
        playerState.setAdPlaying(false);
        setAdClosePosition(0, 0);
        adCloseButton.setVisibility(View.GONE);
        adFrameLayout.setVisibility(View.GONE);
        adPositionFrameLayout.setVisibility(View.GONE);
    }

    private void setAdClosePosition(int x, int y) {
        adCloseButton.setX(x);
        adCloseButton.setY(y);
    }

    /**
     * Path replayed by refreshPlayback. New requests set it to "", so a refresh before the new
     * program starts plays nothing.
     */
    private String refreshPlayPath = null;

    private String getRefreshPath() {
        Logs.i("得到刷新所需要的播放连接 ：" + refreshPlayPath);
        return refreshPlayPath;
    }

    private void setRefreshPath(final String path) {
        Logs.i("存刷新所需要的播放连接 ：" + path);
        refreshPlayPath = path;
    }

    /**
     * Replays through playVideoPath, so the network check and dialog apply again.
     */
    private void refreshPlayback() {
        final String path = getRefreshPath();
        final int position = getSeekPosition();
        final int type = playType;
        playVideoPath(path, position, type);
    }

    /**
     * Only payType 1 is handled. The VOD and index are kept for the subscribe button, and
     * playback, loading and ads are stopped behind the subscribe overlay.
     */
    @Override
    public void onProgramSelected(final int type, final Tv tv, final Epg epg, final VOD vod,
            final int position, int payType) {
        Logs.i("  触发了付费的回调");
        if (payType == 1) {
            this.vod = vod;
            vodSeriesIndex = position;
            showVodSubscribe();
            LoadingManager.getInstance().hideLoading();
            hideVideoOverlay();
            hideLoadingViews();
            resetAdState();
        }
    }

    private void hideVideoOverlay() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    private void showVodSubscribe() {
        Logs.i("showFullScreenVodSubscribe   接收到付费消息 ");
        setConnectSarftVisibility(8);
        LoadingManager.getInstance().hideLoading();
        vodSubscribeFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVodInfo(boolean isNewChannel, int playType, VOD vod, int breakPoint) {
        // Skipped only when the request is not new, the type is -10 and the break point is 0.
        if (isNewChannel || playType != -10 || breakPoint != 0) {
            setRefreshPath("");
            setConnectSarftVisibility(8);
            PlayState.setType(playType);
            PlayState.setCurrentVod(vod);
            PlayState.setVodIndex(breakPoint);
            // The pre-roll is started with flag 15, the content id from getVodId and the name from
            // getPlayUrl.
            if (AppConfig2.adEnabled) {
                clearAdForChannel(playerState.getAdFlag());
                adPositionFrameLayout.setVisibility(View.VISIBLE);
                hideVideoOverlay();
                String contentId = playerState.getVodId();
                String vodName = playerState.getPlayUrl();
                ActuateAdObservable.getInstance().startAD(15, contentId, vodName, "2");
                Logs.i("点播片前广告时的contentid ：" + contentId + "  name :" + vodName);
            } else {
                changeVodChannel();
            }
        }

    }

    /**
     * duration arrives in minutes and becomes seconds. With 45 minutes (2700 s), 1200 shows the
     * resume toast, 2700 fails the first test and passes 2700 + 30 ≥ 2700 for the finished toast,
     * and 0 shows nothing.
     */
    private void showBreakPointToast(int breakPoint, int duration) {
        duration = duration * 60;
        Logs.i("duration:" + duration + " mBreakPoint:" + breakPoint);
        if (duration != 0) {
            if (breakPoint < duration && breakPoint > 0) {
                final String formatTime = DateUtil.formatDuration(breakPoint);
                if (isAdded() && this.getActivity() != null) {
                    showToast(this.getResources().getString(R.string.watch_time) + formatTime + ","
                            + this.getResources().getString(R.string.playing));
                }
            } else if (breakPoint + 30 >= duration) {
                if (isAdded() && this.getActivity() != null) {
                    showToast("该节目已播放完毕");
                }
            }

        }
    }

    /**
     * Plays the VOD parked by onVodInfo. The index from PlayState is the episode index. A set
     * channelChangeIgnored is consumed instead of playing.
     */
    private void changeVodChannel() {
        PlaybackHelper.getInstance(getActivity()).showVodFailToast(playerState.getBufferSize());
        playerState.setAdPlaying(false);
        Logs.i("点播节目切换时 ：   " + playerState.isChannelChangeIgnored());
        final int type = PlayState.getType();
        final VOD vod = PlayState.getCurrentVod();
        final int breakPoint = PlayState.getVodIndex();
        if (!playerState.isChannelChangeIgnored()) {
            playerState.setBackground(false);
            hideNoLogin();
            prepareVideoBlackBackgroundFrameLayout.setVisibility(View.VISIBLE);
            PlaybackActionCollector.getInstance(getActivity()).endOps("902");
            playerState.setRateSwitched(false);
            hideErrorView();
            playName = playerState.getPlayUrl();
            // Guests use the local break point; signed-in users use the VOD or episode break
            // point. A null VOD or a type other than 4 only logs.
            if (type == 4 && vod != null) {
                logHardDecode(true);
                if (!LoginProxy.getInstance(getActivity()).isLoggedIn()) {
                    playVodFromBreakPoint(vod, type);
                } else {
                    playVodSeries(vod, type, breakPoint);
                }
                hideVodSubscribe();
            } else {
                Logs.i("getVodChangeChannel: vod is null");
            }
        } else {
            playerState.setChannelChangeIgnored(false);
        }
    }

    /**
     * A stored break point is used only when it is above 0; otherwise the VOD starts from 0.
     */
    private void playVodFromBreakPoint(VOD mVod, int playtype) {
        if (AppConfig2.localBreakPointEnabled) {
            VOD vod = LocalRecordDb.getInstance(getActivity())
                    .findVod(playerState.getVodId());
            if (vod != null && vod.getBreakPoint() > 0) {// 断点设置
                mVod.setBreakPoint(vod.getBreakPoint());
            } else {
                mVod.setBreakPoint(0);
            }
            Logs.i("1 播放器中点播的断点    ：" + mVod.getBreakPoint());
            playVideoPath(mVod.getPlayPath(), mVod.getBreakPoint(), playtype);
        } else {
            Logs.i("2 播放器中点播的断点    ：" + 0);
            playVideoPath(mVod.getPlayPath(), 0, playtype);
        }
    }

    private void playVodSeries(VOD mVod, int playtype, int breakPoint) {
        // Type 0 plays the VOD's own break point and duration; any other type reads them from the
        // selected series entry.
        if (mVod.getType() == 0) {
            Logs.i("3 播放器中点播电视剧的断点   ："
                    + mVod.getBreakPoint());
            playVideoPath(mVod.getPlayPath(), mVod.getBreakPoint(), playtype);
            showBreakPointToast(mVod.getBreakPoint(), mVod.getDuration());// 点播节目断点提示
        } else {
            // breakPoint here is the episode index from PlayState. An index out of range
            // throws.
            VodSeriesList mList = (VodSeriesList) mVod.getSeriesList()
                    .get(breakPoint);
            // The path still comes from the VOD, so every episode plays getPlayPath with its own
            // break point.
            int mBreakPoint = mList.getSeriesList_breakPoint();
            int duration = mList.getSeriesList_duration();
            Logs.i("4  播放器中点播电视剧的断点   ："
                    + mBreakPoint);
            playVideoPath(mVod.getPlayPath(), mBreakPoint, playtype);
            showBreakPointToast(mBreakPoint, duration);
        }
    }

    private void hideVodSubscribe() {
        Logs.i("showFullScreenVodSubscribe  关闭付费消息的提示框 ");
        vodSubscribeFrameLayout.setVisibility(View.GONE);
    }

    /**
     * The rate's play type replaces playType before the path changes. A positive switch position
     * becomes the seek position that onPrepared applies for non-live types.
     */
    @Override
    public void onMultiRateChanged(boolean isNewUrl, int po, String url) {
        Logs.i("多码率对应的链接    ：" + url);
        this.playType = po;
        if (!playerState.isChannelChangeIgnored()) {
            if (playerState.getSwitchPosition() > 0) {
                setSeekPosition(playerState.getSwitchPosition());
            }
            if (url != null) {
                playerState.setRateSwitched(isNewUrl);
                sendPathMessage(url);
            }
        } else {
            playerState.setChannelChangeIgnored(false);
        }
    }

    /**
     * State is saved before super.onPause so onResume and onStop see this pause's playing flag and
     * orientation.
     */
    @Override
    public void onPause() {
        Logs.i("onPause: AllPlayer");
        pausePlayback();
        updateOrientationState();
        super.onPause();
        PageTracker.onPageEnd(this.getClass());
    }

    private void pausePlayback() {
        saveFullscreenState();
        if (videoView != null) {
            savePlayPosition();
            pausePlayerView();
        }
    }

    /**
     * onResume, onUserPresent and onPrepared read this flag to decide between resuming and
     * pausing.
     */
    private void saveFullscreenState() {
        if (isVideoPlaying()) {
            playerState.setWasPlaying(true);
        } else {
            playerState.setWasPlaying(false);
        }
    }

    /**
     * Position and duration are in seconds. A position more than 50 seconds past the duration, for
     * example duration 0 and position 120 (0 < 70), falls back to lastBreakPoint, which is then
     * cleared.
     */
    private void savePlayPosition() {
        setSeekPosition(videoView.getCurrentPosition() / 1000);
        if ((videoView.getDuration() / 1000) < (getSeekPosition() - 50)) {
            setSeekPosition(getLastBreakPoint());
            setLastBreakPoint(0);
        }
    }

    private void pausePlayerView() {
        if (playerState.isRecordEnabled()) {
            if (playerState.isRecordSaved()) {
            }
        }
        videoView.onPause();
    }

    private void updateOrientationState() {
        landscapeMode = PlaybackHelper.getInstance(getActivity()).isLandscape();
    }

    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /**
     * Marks the fragment as backgrounded and sends state 3. onPrepared then defers starting until
     * the resume logic decides.
     */
    @Override
    public void onStop() {
        Logs.i("Allplayer 的 onStop");
        if (videoView != null) {
            videoView.onStop();
        }
        pauseAdPlayback();
        playerState.setBackground(true);
        PlayControlManager.getInstance().notifyState(3);
        super.onStop();
    }

    /**
     * Stops the countdown and marks the ad for resumeAd. Both onStop and openAdLink go through
     * here.
     */
    private void pauseAdPlayback() {
        if (AppConfig2.adEnabled) {
            if (adManager != null) {
                adManager.stop();
            }
            adResumePending = true;
            ActuateAdObservable.getInstance().onPauseAD();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.i("Allplayer 的 onDestroy");
        // Pending time-shift, toast, path and hide messages are dropped so none runs after
        // destruction.
        messageHandler.removeCallbacksAndMessages(null);
        unregisterPlayerListener();
        releasePlayerView();
        PlaybackActionCollector.getInstance(getActivity()).endOps("902");
        clearAdForChannel(playerState.getAdFlag());
        setRefreshPath("");
    }

    /**
     * The timer is stopped before the ad is erased so onFinish cannot fire for an ad already
     * removed.
     */
    private void clearAdForChannel(int type) {
        if (AppConfig2.adEnabled) {
            if (adManager != null) {
                adManager.stop();
            }
            eraseAd(type);
        }
    }

    private void eraseAd(int type) {
        Log.i("TGH", "changeChannel   31    setCloseAd: " + type);
        if (type == 31) {
            adClosedLive = true;
        }
        playerState.setAdPlaying(false);
        ActuateAdObservable.getInstance().erasureAD(type);
        UserInfoManager.getInstance().setAdShowing(false);
        // -1 means no ad, so later calls with getAdFlag erase flag -1.
        playerState.setAdFlag(-1);
    }

    private void unregisterPlayerListener() {
        ScreenStateMonitor.getInstance(this.getActivity()).unregisterListener(this);
    }

    /**
     * After this, every videoView check fails, so later lifecycle or listener calls do nothing to
     * the player.
     */
    private void releasePlayerView() {
        if (videoView != null) {
            hideVideoOverlay();
            videoView = null;
            setSeekPosition(0);
            landscapeMode = false;
            Logs.i("释放资源    ：" + videoView);
        }
    }

    /**
     * Like restoreOrientation, but run when the screen turns on.
     */
    @Override
    public void onScreenOn() {
        Logs.i(" 开屏");
        if (playerState.isBackground() && videoView != null) {
            if (landscapeMode) {
                this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onScreenOff() {
        Logs.i("锁屏");
    }

    /**
     * A video that was playing resumes with every pause and loading layer hidden; otherwise it is
     * paused again.
     */
    @Override
    public void onUserPresent() {
        Logs.i("解锁");
        if (playerState.wasPlaying()) {
            this.onBackClick();
            LoadingManager.getInstance().hideLoading();
            prepareVideoBackgroundFrameLayout.setVisibility(View.GONE);
            vodSubscribeFrameLayout.setVisibility(View.GONE);
            lookbackPauseFrameLayout.setVisibility(View.GONE);
            pauseFrameLayout.setVisibility(View.GONE);
        } else {
            this.unregisterObservers();
        }
    }

    private int getLastBreakPoint() {
        Logs.i("走播放器的onpause或者onerror方法时的断点  ：" + lastBreakPoint);
        return lastBreakPoint;
    }

    public void setLastBreakPoint(int lastBreakPoint) {
        this.lastBreakPoint = lastBreakPoint;
    }

    private int getSeekPosition() {
        return seekPosition;
    }

    private void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    /**
     * Type 1 does nothing. Type 2 pauses through state 3 when playing, shows the dialog and the
     * pause overlay. Type 3 pauses and shows the network error view.
     */
    @Override
    public void onNetworkType(int type) {
        Logs.i(" 接收到的网络广播类型   ： " + type);
        if (type == 1) {
            Logs.i("WIFI,no Action to do");
        } else if (type == 2) {
            if (isVideoPlaying()) {
                PlayControlManager.getInstance().notifyState(3);
            }
            if (this.getActivity() != null && isAdded()) {
                PlaybackHelper.getInstance(getActivity()).showMobileNetworkDialog();
            }
            pauseFrameLayout.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            PlayControlManager.getInstance().notifyState(3);
            showErrorText(this.getResources().getString(R.string.net_error_text));
            showErrorView();
        }
    }

    /**
     * 广告
     */

    private void initAdListener() {
        // The CountdownTimer comes from getInstance with this activity, and setListener replaces
        // any earlier listener.
        if (adManager == null) {
            adManager = CountdownTimer.getInstance(this.getActivity());
        }
        // Each tick stores the second value shown in the countdown text. resumeAd and
        // bufferingStart restart or redraw from it.
        adManager.setListener(new CountdownTimer.TimerListener() {
            @Override
            public void onTick(int second) {
                Logs.i("播放器中的广告的计时器   ：" + second);
                adElapsedTime = second;
                adFrameLayout.setVisibility(View.VISIBLE);
                adTextViewTimer.setVisibility(View.VISIBLE);
                updateAdCountdown(second);
            }

            @Override
            public void onFinish() {
                Logs.i("播放器中的广告的计时器结束 ");
                // When adTimerFinished is true the timer's end is ignored, and the ad's end
                // arrives through playEnd instead.
                if (!adTimerFinished) {
                    handleAdEnd(playerState.getAdFlag());
                    clearAdForChannel(playerState.getAdFlag());
                    adTimerFinished = true;
                }
            }
        });
    }

    /**
     * Called by the ad side when an ad ends; the type is the ad flag.
     */
    @Override
    public void playEnd(int type) {
        Logs.i("*******广告结束********" + type);
        handleAdEnd(type);
    }

    /**
     * resetAdState clears playerState's flag to -1, but the switch uses the argument, so callers
     * must pass the flag read before the call.
     */
    private void handleAdEnd(int adtype) {
        resetAdState();
        switch (adtype) {
            case 14:
            case 19:
                setAdClosePosition(0, 0);
                break;
            case 15:
                // A VOD pre-roll (flag 15) only starts the queued VOD when it ends. onVodInfo
                // stores the VOD in PlayState without playing it while ads are enabled.
                changeVodChannel();
                break;
            case 20:
                changeChannel();
                break;
            case 31:
                adEndedLive = true;
                changeChannel();
                break;

        }
    }

    /**
     * Restores the volume muted during the ad, hides every ad layer and erases the current ad.
     * adDuration becomes 0.
     */
    private void resetAdState() {
        restoreVolume();
        adPositionFrameLayout.setBackgroundResource(R.color.transparent);
        adPositionFrameLayout.setVisibility(View.GONE);
        adCloseButton.setVisibility(View.GONE);
        adFrameLayout.setVisibility(View.GONE);
        UserInfoManager.getInstance().setAdShowing(false);
        clearAdForChannel(playerState.getAdFlag());
        playerState.setAdPlaying(false);
        adDuration = 0;
    }

    /**
     * Runs only if the ad muted the stream. The music volume is set to the value from
     * playerState.getBrightness() and the muted flag cleared.
     */
    private void restoreVolume() {
        if (playerState.isAdMuted() && audioManager != null) {
            playerState.setAdMuted(false);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, playerState.getBrightness(), 0);
            Logs.i("用户在广告过程中点击静音键,需要恢复的音量值为：" + playerState.getBrightness());
        } else {
            Logs.i("用户在广告过程中没有点击静音键");
        }

    }

    private final ADInfoListener adInfoListener = new ADInfoListener() {
        // Records the flag and marks an ad as playing, which also disables gestures. Closable ads
        // (14, 19) show over the video with a close button; timed ads (15, 20, 31) cover it in
        // black and restart the countdown for their duration.
        @Override
        public void showedAD(GCD_AD res) {
            int duration = res.getDuration();
            adHeight = res.getHeight();
            adWidth = res.getWidth();
            int left = res.getLeft();
            int top = res.getTop();
            int flag = res.getFlag();
            Logs.i("广告开始   ad  " + "   duration   :" + duration + "    flag  :" + flag + "    width :" + adWidth + "    left:" + left + "     top:" + top);
            playerState.setAdFlag(flag);
            playerState.setAdPlaying(true);
            UserInfoManager.getInstance().setAdShowing(true);
            adPositionFrameLayout.setVisibility(View.VISIBLE);
            vodSubscribeFrameLayout.setVisibility(View.GONE);
            LoadingManager.getInstance().hideLoading();
            switch (flag) {
                case 14:
                case 19:
                    adPositionFrameLayout.setBackgroundResource(R.color.transparent);
                    adFrameLayout.setVisibility(View.VISIBLE);
                    adCloseButton.setVisibility(View.VISIBLE);
                    adTextViewTimer.setVisibility(View.GONE);
                    // The container's current size places the close button; onConfigurationChanged
                    // repeats this after rotation.
                    int videoHeight = videoContainer.getHeight();
                    int videoWidth = videoContainer.getWidth();
                    positionAd(videoWidth, videoHeight);
                    break;
                case 15:
                case 20:
                    adPositionFrameLayout.setBackgroundResource(R.color.black);
                    adCloseButton.setVisibility(View.GONE);
                    adFrameLayout.setVisibility(View.GONE);
                    adManager.stop();
                    adManager.start(duration);
                    adDuration = duration;
                    break;
                case 31:
                    adPositionFrameLayout.setBackgroundResource(R.color.black);
                    adCloseButton.setVisibility(View.GONE);
                    adFrameLayout.setVisibility(View.GONE);
                    adManager.stop();
                    adManager.start(duration);
                    adDuration = duration;
                    adLive = true;
                    break;
            }
        }

        @Override
        public void onClick(GCD_AD res) {
            Logs.i("点击了广告，跳转webview页面   ：" + playerState.isAdPlaying());
            final String urlLink = res.getUrlLink();
            openAdLink(urlLink);
        }

        @Override
        public void returnUrlLink(String urlLink) {
            openAdLink(urlLink);
        }

        // The countdown stops and the last shown second is redrawn, so the text freezes during
        // buffering.
        @Override
        public void bufferingStart() {
            Logs.i("bufferingStart: " + playType);
            LoadingManager.getInstance().showLoading(playType,false);
            adManager.stop();
            updateAdCountdown(adElapsedTime);
        }

        // With remaining time, for example duration 15 and adtime 9, adElapsedTime becomes 6 and
        // the timer restarts with 6. With no remaining time the timer restarts one second past the
        // last tick, and onFinish is armed to end the ad.
        @Override
        public void bufferingEnd(int adtime) {
            LoadingManager.getInstance().hideLoading();
            if (adtime > 0) {
                adElapsedTime = adDuration - adtime;
                adManager.start(adElapsedTime);
                adTimerFinished = true;
            } else {
                adManager.start(adElapsedTime + 1);
                adTimerFinished = false;
            }
            Logs.i("广告结束缓冲   ：" + adtime + "     mAdDuration :" + adDuration
                    + "   ad_time  :" + adElapsedTime);
        }
    };

    /**
     * An empty link does nothing. Otherwise the ad is paused and full screen locked, which keeps
     * resumeAd waiting until onAdDetailReturned.
     */
    private void openAdLink(String urlLink) {
        if (null == urlLink || TextUtils.isEmpty(urlLink)) {
            Logs.i("ad urlLink is null");
        } else {
            pauseAdPlayback();
            playerState.setFullScreenLocked(true);
            int checkContentAd = playerState.getAdFlag();
            switch (checkContentAd) {
                case 14:
                case 19:
                    AdManager2.getInstance().openAdLink(true,urlLink);
                    break;
                case 15:
                case 20:
                case 31:
                    AdManager2.getInstance().openAdLink(
                            true, urlLink);
                    break;
            }
        }
    }

    /**
     * Landscape re-places the close button for the new container size. Any other orientation
     * closes a closable ad (14 or 19).
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int videoHeight = videoContainer.getHeight();
            int videoWidth = videoContainer.getWidth();
            Logs.i("屏幕旋转监听");
            positionAd(videoWidth, videoHeight);
        } else {
            int type = playerState.getAdFlag();
            if (type == 19 || type == 14) {
                closeAd();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * With a 1920×1080 container and a 600×400 ad, x = 660 + 600 - 132 = 1128 and y = 340. A
     * negative y is clamped to 0, x is not.
     */
    private void positionAd(int videoWidth, int videoHeight) {
        videoWidth = (videoWidth - adWidth) / 2 + adWidth - 132;
        videoHeight = (videoHeight - adHeight) / 2;
        Logs.i(" ad     x   :" + videoWidth + "    y  :" + videoHeight);
        videoHeight = videoHeight < 0 ? 0 : videoHeight;
        setAdClosePosition(videoWidth, videoHeight);
    }

    /**
     * commitAllowingStateLoss lets the commit go through even after the activity saved its state.
     */
    private void replaceAdFragment(final Fragment fragment, final int id) {
        final FragmentTransaction transaction = this.getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.remove(fragment);
        transaction.replace(id, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Runs resumeAd again, so a countdown paused by openAdLink restarts if the lock has been
     * lifted.
     */
    @Override
    public void onAdDetailReturned(boolean isRefreshPlayViews) {
        Logs.i("接受到返回广告详情后的回调方法    ：" + isRefreshPlayViews);
        this.resumeAd();
    }

    /**
     * While the ad buffers or plays, a playing video is paused and adPaused records that. When it
     * stops, the video is restarted only if it was paused here.
     */
    @Override
    public void onAdBuffer(int duration, boolean isPlaying) {
        if (isPlaying) {
            if (isVideoPlaying()) {
                if (videoView != null) {
                    adPaused = true;
                    videoView.pause();
                }
            } else {
                adPaused = false;
            }
        } else {
            if (adPaused) {
                this.onBackClick();
                adPaused = false;
            } else {
                Logs.i("isAdPlay = " + adPaused);
            }
        }
    }

    private void updateAdCountdown(int second) {
        if (adTextViewTimer != null) {
            adTextViewTimer.setText("广告倒计时：" + second + "秒");
        }

    }
    
    /**
     * The argument is a raw View visibility: 8 is GONE and 0 is VISIBLE. The text and button swap
     * for special mode even when the frame is hidden.
     */
    private void setConnectSarftVisibility(int visibility) {
        if (connectSarftFrameLayout != null) {
        Log.i("0000", "setConnectSarftFrameLayout:  展示外网的UI ");
            connectSarftFrameLayout.setVisibility(visibility);
        }
        final boolean jxSpecialPlatform = PlayerLauncher.getInstance(getActivity()).isJxSpecialMode();
        Log.i("0000", "setConnectSarftFrameLayout 需要报装吗 : "+jxSpecialPlatform);
        if (jxSpecialPlatform) {
        	connectSarftText_.setVisibility(View.GONE);
        	connectSarftText.setText(getResources().getString(
        			R.string.connect_sarft_text_));
        	connectSarftImageView.setVisibility(View.GONE);
        	installButton.setVisibility(View.VISIBLE);
        }else {
        	connectSarftText_.setVisibility(View.VISIBLE);
        	connectSarftText.setText(getResources().getString(
        			R.string.connect_sarft_text));
        	connectSarftImageView.setVisibility(View.VISIBLE);
        	installButton.setVisibility(View.GONE);
        }
    }

}
