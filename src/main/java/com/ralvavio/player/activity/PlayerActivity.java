/*
 * Hosts the player screen. onCreate reads the launch intent's "type" and "object" extras and fills
 * fixed layout containers with a loading screen, the shared video fragment, a mode-specific
 * control fragment and side panels. Most state lives in the shared PlayerState singleton inherited
 * as playerSettings. Its capability flags (isCanFastForward, isCanStop, isCanPause, isCanSeek)
 * decide whether each orientation callback toggles between portrait with the bottom kit and
 * landscape full screen, or forces landscape. Controllers call back through the implemented
 * listener interfaces to exit, swap controllers or open an ad page in the embedded WebView. The
 * back key first closes that page, then leaves landscape, and only then exits.
 */
package com.ralvavio.player.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.bean.LocalVideo;
import com.ralvavio.formwork.common.stats.PageTracker;
import com.ralvavio.player.model.ServerConfig;
import com.ralvavio.player.observer.AdManager2;
import com.ralvavio.player.observer.MenuStateController;
import com.ralvavio.player.observer.PlayerKeyManager;
import com.ralvavio.player.util.PlayAuthManager;
import com.ralvavio.player.vod.ChannelMenuFragment;
import com.ralvavio.player.vod.DeviceDiscoveryFragment;
import com.ralvavio.player.vod.EpgBottomFragment;
import com.ralvavio.player.vod.LookbackControllerFragment;
import com.ralvavio.player.vod.OnlinePlayerControl;
import com.ralvavio.player.vod.OnlinePlayerFragment;
import com.ralvavio.player.vod.PlayerControlFragment;
import com.ralvavio.player.vod.PlayerLoadingFragment;
import com.ralvavio.player.vod.PlaybillFragment;
import com.ralvavio.player.vod.TimeShiftController;
import com.ralvavio.player.vod.VodBottomKitFragment;
import com.ralvavio.player.vod.VodPlayerControlFragment;
import com.ralvavio.player.vod.VodSelChannelFragment;
import com.ralvavio.utils.ActivityStack;
import com.zero.tools.debug.Logs;

/**
 * 播放器
 */
public class PlayerActivity extends PublicActivity implements View.OnClickListener,
        PlayerControlFragment.BackClickListener,LookbackControllerFragment.ControllerListener,OnlinePlayerControl.ControlListener,TimeShiftController.TimeShiftControlListener,VodPlayerControlFragment.FullscreenListener{

    /**
     * Created only for type 4. onKeyDown checks it for null to decide whether a VOD controller
     * must be told to leave full screen.
     */
    private VodPlayerControlFragment vodFragment;
    /**
     * Video surface created on every start and registered as playerSettings' player listener.
     * Types 2 and 4 attach it through getPlayerListener rather than through this field.
     */
    private OnlinePlayerFragment videoFragment;
    /**
     * Replaced by a fresh instance whenever onPlayInfo reports a live play, so onKeyDown talks to
     * the controller most recently installed.
     */
    private OnlinePlayerControl liveFragment;
    private LookbackControllerFragment replayFragment;
    private TimeShiftController timeShiftFragment;
    /**
     * Created only for type 4. onActivityResult forwards request code 1 to it.
     */
    public VodBottomKitFragment bottomKitFragment;
    @ViewInject(R.id.player_all_frameLayout)
    private FrameLayout allFrameLayout; // 盛放所用frameLayout的大布局
    /**
     * Shown in portrait and hidden in landscape by setFullScreen, the orientation callbacks, the
     * back key, closeAd and the ad page handlers.
     */
    @ViewInject(R.id.relativeLayout_bottom_kit)
    private FrameLayout bottomKitLayout;
    /**
     * Toggled by playbill states 2/4 (show) and -2/-4 (hide).
     */
    @ViewInject(R.id.relativeLayout_player_items_listview)
    private FrameLayout itemsLayout;
    /**
     * Control container. updateControlVisibility keeps it visible while playerSettings reports
     * playing.
     */
    @ViewInject(R.id.relativeLayout_player_control)
    private FrameLayout controlLayout;
    /**
     * Toggled by playbill states 1/3/5 (show) and -1/-3/-5 (hide).
     */
    @ViewInject(R.id.relativeLayout_player_selchannel_listview)
    private FrameLayout selChannelLayout;
    /**
     * Toggled by playbill states 6/7/8 (show) and -6/-7/-8 (hide).
     */
    @ViewInject(R.id.relativeLayout_player_interaction_listview)
    private FrameLayout interactionLayout;

    // 广告详情
    @ViewInject(R.id.webView_ad) private WebView adWebView;
    /**
     * Overlay that holds the ad WebView. It is hidden again by onAdDetailChanged(false) or
     * closeAd.
     */
    @ViewInject(R.id.webView_ad_relativeLayout) private RelativeLayout adWebViewLayout;
    /**
     * Its click is routed through onClick to closeAd.
     */
    @ViewInject(R.id.vod_playerBackImageButton_ad_de) private ImageButton adBackButton;

    /**
     * startPlayer sets this true for every type except 4. While it is true, a failed onPlayInfo
     * report only clears it. The fallback controller swap therefore starts with the second failure
     * in those modes.
     */
    private boolean isLiveMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // View injection must run before initWebView and startPlayer, because both dereference the
        // injected fields.
        ViewUtils.inject(this);
        // Paired with removeActivity in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        initWebView();
        startPlayer();

        Log.i("6666","PlayerActivity is onCreate ");
    }

    // 初始化广告详情的webView
    private void initWebView(){
        // Removes the JavaScript interface registered under this name before any ad page is
        // loaded.
        adWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        // A cached copy of the page is used whenever one exists, even a stale one. The network is
        // used otherwise.
        adWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        adWebView.getSettings().setDomStorageEnabled(true);

        adBackButton.setOnClickListener(this);

        adWebView.setWebViewClient(new WebViewClient() {
            // 使应答留在webview中
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                Log.i("6666","webview加载过程");
                view.loadUrl(url);
                return true;
            }

            // 页面加载完成后显示广告详情
            @Override
            public void onPageFinished(WebView view,String url) {
                // The overlay replaces the player only after the page finishes loading, so a page
                // that never finishes leaves the player visible.
                adWebViewLayout.setVisibility(View.VISIBLE);
                bottomKitLayout.setVisibility(View.GONE);
                allFrameLayout.setVisibility(View.GONE);
                super.onPageFinished(view,url);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Only request code 1 is forwarded, and only when the VOD bottom kit exists. Every result
        // still reaches super.
        if (requestCode == 1 && bottomKitFragment != null){
            bottomKitFragment.onActivityResult(requestCode,resultCode,data);
        }
        Log.i("6666"," 跳转的结果  requestCode ：   "+requestCode+"      resultCode :"+resultCode);
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(getClass());
        PageTracker.onResume(this);
    }

    private void startPlayer(){
        // The launch intent must carry extras. A missing "type" reads as 0, which falls through to
        // the final branch and only logs, leaving every container empty.
        Bundle bundle = getIntent().getExtras();
        int type = bundle.getInt("type",0);//1直播，2回看，3时移，4点播
        // Records the type in the ServerConfig singleton before any fragment is created.
        ServerConfig.getInstance().setType(type);
        vodFragment = null;
        videoFragment = new OnlinePlayerFragment();
        // Registered for every type. The type 2, 4 and 5 branches read it back through
        // getPlayerListener or use the field directly.
        playerSettings.setPlayerListener(videoFragment);
        isLiveMode = true;
        if (type == 1){
            playerSettings.setVodPlaying(true);
            playerSettings.setAutoSwitch(true);
            liveFragment = new OnlinePlayerControl();
            liveFragment.setControlListener(this);
            // The "object" extra must hold a Tv for type 1, an Epg for type 2, a VOD for type 4
            // and a LocalVideo for type 5. Any other class fails the cast.
            Tv tv = (Tv) bundle.get("object");
            // Authorization is requested before the fragments are attached.
            PlayAuthManager.getInstance(this).authorizeLiveTv(false,tv);
            replaceFragment(new PlayerLoadingFragment(),R.id.relativeLayout_player_loading);
            replaceFragment(videoFragment,R.id.relativeLayout_player_video);
            replaceFragment(liveFragment,R.id.relativeLayout_player_control);
            replaceFragment(new ChannelMenuFragment(),R.id.relativeLayout_player_selchannel_listview);
            replaceFragment(new PlaybillFragment(),R.id.relativeLayout_player_items_listview);
            replaceFragment(new DeviceDiscoveryFragment(),R.id.relativeLayout_player_interaction_listview);
            replaceFragment(new EpgBottomFragment(),R.id.relativeLayout_bottom_kit);
            // Opens in portrait when fast-forward is allowed, otherwise in landscape (see
            // setFullScreen).
            setFullScreen(playerSettings.isCanFastForward());
        }else if (type == 2){
            playerSettings.setVodPlaying(true);
            playerSettings.setAutoSwitch(true);
            replayFragment = new LookbackControllerFragment();
            replayFragment.setControllerListener(this);
            Epg epg = (Epg) bundle.get("object");
            PlayAuthManager.getInstance(this).authorizeLookback(false,epg);
            replaceFragment(new PlayerLoadingFragment(),R.id.relativeLayout_player_loading);
            replaceFragment(playerSettings.getPlayerListener(),R.id.relativeLayout_player_video);
            replaceFragment(replayFragment,R.id.relativeLayout_player_control);
            replaceFragment(new ChannelMenuFragment(),R.id.relativeLayout_player_selchannel_listview);
            replaceFragment(new PlaybillFragment(),R.id.relativeLayout_player_items_listview);
            replaceFragment(new DeviceDiscoveryFragment(),R.id.relativeLayout_player_interaction_listview);
            replaceFragment(new EpgBottomFragment(),R.id.relativeLayout_bottom_kit);
            setFullScreen(playerSettings.isCanStop());
        }else if (type == 4){
            isLiveMode = false;
            playerSettings.setVodPlaying(true);
            playerSettings.setAutoSwitch(true);
            // Unlike live and lookback, VOD installs no ChannelMenuFragment or PlaybillFragment.
            // Its bottom kit receives the type and VOD as arguments instead.
            vodFragment = new VodPlayerControlFragment();
            vodFragment.setFullscreenListener(this);
            VOD vod = (VOD) bundle.get("object");
            Bundle b = new Bundle();
            b.putInt("type",type);
            b.putSerializable("object",vod);
            replaceFragment(new PlayerLoadingFragment(),R.id.relativeLayout_player_loading);
            replaceFragment(playerSettings.getPlayerListener(),R.id.relativeLayout_player_video);
            replaceFragment(vodFragment,R.id.relativeLayout_player_control);
            replaceFragment(new VodSelChannelFragment(),R.id.relativeLayout_player_selchannel_listview);
            replaceFragment(new DeviceDiscoveryFragment(),R.id.relativeLayout_player_interaction_listview);
            bottomKitFragment = new VodBottomKitFragment();
            bottomKitFragment.setArguments(b);
            replaceFragment(bottomKitFragment,R.id.relativeLayout_bottom_kit);
            setFullScreen(playerSettings.isCanPause());
            // Marks that the live side panels were replaced. restoreLiveControl reinstalls them
            // when a live play is reported later.
            playerSettings.setVodCompleted(true);
        }else if (type == 3){
            // No controller is installed here. A time-shift controller only arrives through
            // onPlayInfo with type 3.
            Log.i("TGH","getintent: shi yi zan bu zuo chu li");
        }else if (type == 5){
            // The muted flag marks this local-file mode. onKeyDown and onBackClick2 clear it again
            // before finishing.
            playerSettings.setMuted(true);
            PlayerControlFragment playerControlFragment = new PlayerControlFragment();
            playerControlFragment.setControlListener(this);
            LocalVideo video = (LocalVideo) bundle.get("object");
            Bundle b = new Bundle();
            b.putInt("type",type);
            b.putSerializable("object",video);
            // Arguments must be set on the video fragment before the replace below attaches it.
            playerSettings.getPlayerListener().setArguments(b);
            replaceFragment(new PlayerLoadingFragment(),R.id.relativeLayout_player_loading);
            replaceFragment(videoFragment,R.id.relativeLayout_player_video);
            replaceFragment(playerControlFragment,R.id.relativeLayout_player_control);
            // Local playback always starts in landscape with no bottom kit.
            setFullScreen(false);
        }else {
            Log.i("ceshi","player type is null");
        }
    }

    /**
     * A true flag selects portrait, showing the bottom kit and clearing the window full-screen
     * flag. False selects landscape with the kit hidden. For example, type 4 with isCanPause()
     * true opens in portrait.
     */
    private void setFullScreen(boolean flag){
        if (flag){
            bottomKitLayout.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setFullScreenFlag(false);
        }else {
            bottomKitLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreenFlag(true);
        }
    }

    /**
     * onBackClick, onExit, onBackClicked and onBack all post stop state 5 before finishing.
     */
    @Override
    public void onBackClick() {
        stopPlayback();
        finish();
    }

    @Override
    public void onExit() {
        stopPlayback();
        finish();
    }

    @Override
    public void onBackClicked() {
        Log.i("CGZ","点播播放器中返回按钮的回调方法");
        stopPlayback();
        finish();
    }

    @Override
    public void onBack() {
        stopPlayback();
        finish();
    }

    /**
     * Unlike the other exit callbacks, this one does not post a stop. It only clears the
     * local-mode muted flag and finishes.
     */
    @Override
    public void onBackClick2() {
        playerSettings.setMuted(false);
        finish();
    }

    @Override
    public void onPlayInfo(boolean flag,int type,Tv tv,Epg epg,VOD vod,int error_info) {
        // A success (flag true) swaps in the controller for the reported type and goes landscape.
        // A failure performs the same swap in portrait, but only once isLiveMode has been cleared.
        if (flag){
            if (type == 1){
                // Runs first so that the live side panels replace any VOD panels before the live
                // controller is installed.
                restoreLiveControl();
                liveFragment = new OnlinePlayerControl();
                liveFragment.setControlListener(this);
                replaceFragment(liveFragment,R.id.relativeLayout_player_control);
                setFullScreen(false);
            }else if (type == 2){
                replayFragment = new LookbackControllerFragment();
                replayFragment.setControllerListener(this);
                replaceFragment(replayFragment,R.id.relativeLayout_player_control);
                setFullScreen(false);
            }else if (type == 4){
                // For VOD only the orientation changes; the existing VOD controller stays in
                // place.
                setFullScreen(false);
            }else if (type == 3){
                playerSettings.setAutoSwitch(true);
                timeShiftFragment = new TimeShiftController();
                timeShiftFragment.setControlListener(this);
                replaceFragment(timeShiftFragment,R.id.relativeLayout_player_control);
                setFullScreen(false);
            }else {
                Log.i("ZJ","player type is null");
            }
        }else {
            // Example: type 1 starts with isLiveMode true. The first failure only clears the flag;
            // a second failure installs a live controller in portrait.
            if (!isLiveMode){
                if (type == 1){
                    restoreLiveControl();
                    liveFragment = new OnlinePlayerControl();
                    liveFragment.setControlListener(this);
                    replaceFragment(liveFragment,R.id.relativeLayout_player_control);
                    setFullScreen(true);
                }else if (type == 2){
                    replayFragment = new LookbackControllerFragment();
                    replayFragment.setControllerListener(this);
                    replaceFragment(replayFragment,R.id.relativeLayout_player_control);
                    setFullScreen(true);
                }else if (type == 4){
                    setFullScreen(true);
                }else if (type == 3){
                    playerSettings.setAutoSwitch(true);
                    timeShiftFragment = new TimeShiftController();
                    timeShiftFragment.setControlListener(this);
                    replaceFragment(timeShiftFragment,R.id.relativeLayout_player_control);
                    setFullScreen(true);
                }else {
                    Log.i("ZJ","player type is null");
                }
            }else {
                isLiveMode = false;
            }
        }
    }

    /**
     * Reinstalls the live bottom kit and side panels only when a VOD start had set vodCompleted.
     * Clearing the flag keeps later live reports from re-creating them.
     */
    private void restoreLiveControl(){
        if (playerSettings.isVodCompleted()){
            replaceFragment(new EpgBottomFragment(),R.id.relativeLayout_bottom_kit);
            replaceFragment(new ChannelMenuFragment(),R.id.relativeLayout_player_selchannel_listview);
            replaceFragment(new PlaybillFragment(),R.id.relativeLayout_player_items_listview);
            playerSettings.setVodCompleted(false);
            Log.i("6666","&&&&&  还直播播放器的控制器");
        }else {
            Log.i("6666","还直播播放器的控制器");
        }
    }

    @Override
    public void onPlaybillVisibility(int state) {
        // Each panel's visibility changes independently, so showing one panel does not hide the
        // others. A positive code shows a panel and clears the full-screen setting; its negative
        // hides it and sets the setting. Unknown codes, including 0, are ignored.
        switch (state){
            case 1:
            case 3:
            case 5:
                playerSettings.setFullScreen(false);
                selChannelLayout.setVisibility(View.VISIBLE);
                break;
            case -1:
            case -3:
            case -5:
                playerSettings.setFullScreen(true);
                selChannelLayout.setVisibility(View.GONE);
                break;
            case 2:
            case 4:
                playerSettings.setFullScreen(false);
                itemsLayout.setVisibility(View.VISIBLE);
                break;
            case -2:
            case -4:
                playerSettings.setFullScreen(true);
                itemsLayout.setVisibility(View.GONE);
                break;
            case 6:
            case 7:
            case 8:
                playerSettings.setFullScreen(false);
                interactionLayout.setVisibility(View.VISIBLE);
                break;
            case -6:
            case -7:
            case -8:
                playerSettings.setFullScreen(true);
                interactionLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void updateControlVisibility(int state) {
        // While playerSettings reports playing, any state keeps the controls visible. Example: -2
        // hides them only when isPlaying() is false.
        if (!playerSettings.isPlaying()){
            switch (state){
                case 1:
                case 2:
                case 3:
                    if (controlLayout != null){
                        controlLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case -1:
                case -2:
                case -3:
                    if (controlLayout != null){
                        controlLayout.setVisibility(View.GONE);
                    }
                    break;
                default:
                    Log.i("ceshi","没有此状态的存在");
                    break;
            }
        }else {
            if (controlLayout != null){
                controlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onFullscreenChanged2(boolean fullscreen) {
        // Honoured only when fast-forward is allowed; otherwise landscape is forced. The lookback
        // flag is set true in landscape so the back key knows to return to portrait first.
        if (playerSettings.isCanFastForward()){
            if (fullscreen) {
                bottomKitLayout.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                playerSettings.setLookbackAvailable(true);

                setFullScreenFlag(true);
            } else {
                bottomKitLayout.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playerSettings.setLookbackAvailable(false);

                setFullScreenFlag(false);
            }

        }else {
            bottomKitLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            playerSettings.setLookbackAvailable(true);

            setFullScreenFlag(true);
        }
    }

    @Override
    public void onReplayOrientation(boolean fullscreen) {
        // Same pattern as onFullscreenChanged2, gated by isCanStop, with the orientation requested
        // before the bottom kit changes.
        if (playerSettings.isCanStop()){
            if (fullscreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                bottomKitLayout.setVisibility(View.GONE);
                playerSettings.setLookbackAvailable(true);

                setFullScreenFlag(true);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                bottomKitLayout.setVisibility(View.VISIBLE);
                playerSettings.setLookbackAvailable(false);

                setFullScreenFlag(false);
            }

        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomKitLayout.setVisibility(View.GONE);
            playerSettings.setLookbackAvailable(true);

            setFullScreenFlag(true);
        }
    }

    @Override
    public void onFullscreenChanged(boolean fullscreen) {
        // Gated by isCanPause. Here the window flag is applied before the orientation request,
        // unlike the sibling handlers.
        if (playerSettings.isCanPause()){
            if (fullscreen) {
                bottomKitLayout.setVisibility(View.GONE);
                playerSettings.setLookbackAvailable(true);

                setFullScreenFlag(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                bottomKitLayout.setVisibility(View.VISIBLE);
                playerSettings.setLookbackAvailable(false);

                setFullScreenFlag(false);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        }else {
            bottomKitLayout.setVisibility(View.GONE);
            playerSettings.setLookbackAvailable(true);

            setFullScreenFlag(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void setFullscreen(boolean flag) {
        // Gated by isCanSeek; otherwise the same portrait/landscape toggle as the other
        // orientation callbacks.
        if (playerSettings.isCanSeek()){
            if (flag) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                bottomKitLayout.setVisibility(View.GONE);
                playerSettings.setLookbackAvailable(true);

                setFullScreenFlag(true);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                bottomKitLayout.setVisibility(View.VISIBLE);
                playerSettings.setLookbackAvailable(false);

                setFullScreenFlag(false);
            }

        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            bottomKitLayout.setVisibility(View.GONE);
            playerSettings.setLookbackAvailable(true);

            setFullScreenFlag(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are forwarded but not consumed. They continue to super.onKeyDown like any
        // other key.
        if (KeyEvent.KEYCODE_VOLUME_UP == keyCode || KeyEvent.KEYCODE_VOLUME_DOWN == keyCode){
            PlayerKeyManager.getInstance().dispatchKey(keyCode,event);
        }

        // Back is handled in this order: close an open ad page, swallow the key while playing,
        // return from landscape to portrait, and otherwise fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Log.i("6666"," onKeyDown    广告标志   ："+playerSettings.isFullScreenLocked());
            // The ad page sets this lock, so back closes the ad instead of leaving the player.
            if (playerSettings.isFullScreenLocked()){
                closeAd();
                return true;
            }
            if (playerSettings.isMuted()){
                if (playerSettings.isPlaying()){
                    return true;
                }
                // Local mode clears its flag and finishes, then still reaches super.onKeyDown
                // after the branch.
                playerSettings.setMuted(false);
                stopPlayback();
                finish();
            }else {
                if (playerSettings.isPlaying()){
                    return true;
                }
                // Orientation callbacks set this flag when they go landscape. Back in landscape
                // therefore restores portrait rather than exiting.
                if (playerSettings.isLookbackAvailable()){
                    Log.i("5555","onkeyDown  直播节目大屏    6   直播  ："+liveFragment+"    会看   ："+replayFragment+"  时移 :"+timeShiftFragment);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    bottomKitLayout.setVisibility(View.VISIBLE);
                    setFullScreenFlag(false);
                    // Each controller is notified only when it exists and its capability flag is
                    // set, so only the matching mode's controller reacts.
                    if (vodFragment != null){
                        vodFragment.setFullscreen(false);
                        vodFragment.onBackClick();
                    }
                    if (playerSettings.isCanFastForward() && liveFragment != null){
                        liveFragment.setSmallScreen(false);
                        liveFragment.onBackClick();
                    }
                    if (playerSettings.isCanStop() && replayFragment != null){
                        replayFragment.setFullscreenFlag(false);
                        replayFragment.unregisterObservers();
                    }
                    if (playerSettings.isCanSeek() && timeShiftFragment != null){
                        timeShiftFragment.setSmallScreen(false);
                        timeShiftFragment.onBackClick();
                    }
                    // Cleared so that the next back press in portrait reaches the default
                    // handling.
                    playerSettings.setLookbackAvailable(false);
                    return true;
                }else {
                    Log.i("5555","onkeyDown  直播节目大屏   7");
                }

            }

        }
        return super.onKeyDown(keyCode,event);
    }

    private void resetPlayer(){
        // Clears autoSwitch and vodPlaying, which resetSettings in the superclass does not set to
        // false.
        playerSettings.setAutoSwitch(false);
        playerSettings.setVodPlaying(false);
        vodFragment = null;
        videoFragment = null;
        liveFragment = null;
        replayFragment = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("TGH","onPause()");
        PageTracker.onPageEnd(getClass());
        PageTracker.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("TGH","onStop()");
        // Only logs. The wake lock is released in super.onStop.
        if (playerSettings.isSubtitleOn() && playerSettings.isVodCompleted()){
            Logs.i("playerActivity的 onstop 方法");
        }

    }

    @Override
    protected void onDestroy() {
        // super.onDestroy releases the wake lock, restores volume, unregisters listeners and
        // resets PlayerState before this class drops its fragment references.
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        resetPlayer();
        Log.i("6666","playerActivity 的  onDestroy");
    }

    @Override
    public void onVodInfo(boolean flag,int type,VOD vod,int error_info) {
        // Does nothing only when flag is false, type is -10 and error_info is 0. Example: a
        // failure with type 4 and error 0 still proceeds, because type is not -10.
        if (flag || type != -10 || error_info != 0){
            // isLandscape also reapplies the window full-screen flag for the current orientation.
            if (isLandscape()){
                if (type == 4){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    bottomKitLayout.setVisibility(View.GONE);
                    setFullScreenFlag(true);
                }else {
                    Log.i("ZJ","点播 player type is null");
                }
            }else {
                if (type == 4){
                    bottomKitLayout.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    setFullScreenFlag(false);
                }else {
                    Log.i("ZJ","点播  player type is null");
                }
            }
        }
    }

    @Override
    public void onAdDetailChanged(boolean isShow,String url) {
        // Showing only starts the load; the overlay becomes visible in onPageFinished.
        if (isShow){
            Log.i("6666","显示广告详情");
            loadAdUrl(url);
        }else{
            Log.i("6666","清除广告详情");
            // Hiding restores the player and bottom kit whatever the orientation, unlike closeAd.
            adWebViewLayout.setVisibility(View.GONE);
            bottomKitLayout.setVisibility(View.VISIBLE);
            allFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    // 加载广告的详情
    private void loadAdUrl(String url){
        Log.i("6666","得到的广告详情的链接   ："+url);
        adWebView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.vod_playerBackImageButton_ad_de:
                closeAd();
                break;
        }
    }

    private void closeAd(){
        // Clears the lock that makes the back key close the ad, and re-enables AdManager2 at the
        // end.
        playerSettings.setFullScreenLocked(false);
        adWebViewLayout.setVisibility(View.GONE);
        // In landscape the bottom kit stays hidden, and menu state 1 is reset to false.
        if (!isLandscape()){
            bottomKitLayout.setVisibility(View.VISIBLE);
            allFrameLayout.setVisibility(View.VISIBLE);
        }else {
            bottomKitLayout.setVisibility(View.GONE);
            allFrameLayout.setVisibility(View.VISIBLE);
            MenuStateController.getInstance().setMenuState(1,false);
        }
        AdManager2.getInstance().setEnabled(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The portrait flag is set true in landscape and false otherwise. restoreVolume in the
        // superclass reads it. For example, a player destroyed after rotating to landscape skips
        // the volume restore.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            //横屏
            playerSettings.setPortrait(true);
            Log.i("6666"," playerActivity 点播播放器中切换了横屏状态");
        }else {
            //竖屏
            playerSettings.setPortrait(false);
            Log.i("6666","playerActivity    点播播放器中切换了竖屏状态");
        }
        super.onConfigurationChanged(newConfig);
    }
}
