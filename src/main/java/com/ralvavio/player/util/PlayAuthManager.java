/*
 * Singleton that gets authorised play links for live channels, lookback programmes,
 * video-on-demand titles and time-shift, then hands them to the player. Each authorize method
 * takes one of three branches: a special mode reported by PlayerLauncher posts message 8 (some
 * paths first queue the item with no request), local mode uses a literal link, and otherwise a
 * gateway request runs. That request's callbacks track request ids, write status into PlayerState
 * and PlaybackState, and send error codes through handleAuthError. m3u8 links go through
 * DefinitionManager so a bitrate can be picked from the stored start offset. The non-plus flows
 * store the item in pending fields and post a numbered message to authHandler, which calls
 * PlayerControl; the plus flows notify PlaybackNotifier directly.
 */
package com.ralvavio.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodSeriesList;
import com.ralvavio.formwork.common.config.AppConfig2;
import com.ralvavio.formwork.config.local.LocalModeChecker;
import com.ralvavio.formwork.data.FavoriteEpgLoader;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.formwork.gateway.EpgGateway;
import com.ralvavio.formwork.gateway.PlayRecordGateway;
import com.ralvavio.formwork.gateway.SystemGateway;
import com.ralvavio.formwork.gateway.TvGateway;
import com.ralvavio.formwork.gateway.VodNetService;
import com.ralvavio.newgatherinformation.bean.OpsBean;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.player.model.BitrateItem;
import com.ralvavio.player.observer.LoadingManager;
import com.ralvavio.player.observer.PlayInfoNotifier;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.PlayerControl;
import com.ralvavio.player.observer.PlaybackNotifier;
import com.ralvavio.player.definition.DefinitionCallback;
import com.ralvavio.player.definition.DefinitionManager;
import com.ralvavio.service.callback.GetEpgListener;
import com.ralvavio.service.callback.GetEpgPlusListener;
import com.ralvavio.service.callback.GetEventPlayListListener;
import com.ralvavio.service.callback.GetTvListener;
import com.ralvavio.service.callback.GetTvPlusListener;
import com.ralvavio.service.zjsm.callback.GetVodPlayListener;
import com.ralvavio.utils.TvListCache;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

import java.util.List;
import java.util.Map;

public class PlayAuthManager {
    /**
     * Written only inside the synchronized getInstance; volatile makes the published instance
     * visible to threads that read it later.
     */
    private static volatile PlayAuthManager sInstance;
    /**
     * The context passed on first creation. It is used for toasts, gateway lookups, string
     * resources and starting PlayerActivity.
     */
    private final Context context;
    private PlayerState playConfig;
    /**
     * State of the last request, read by the AfterLogin methods to repeat it. Each authorize
     * method overwrites only the parts it uses, so these fields can hold values from different
     * requests at once.
     */
    private Tv authTv;
    private boolean authFlag;
    private int timeShiftPos;
    private Epg lookbackEpg;
    private VOD vodAuth;
    private int vodIndex;

    /**
     * The authHandler field initializer runs as part of this constructor, so the no-argument
     * Handler binds to the Looper of the thread that first calls getInstance.
     */
    private PlayAuthManager(Context context) {
        this.context = context;
        this.playConfig = PlayerState.getInstance();
    }

    /**
     * Creates the instance only on the first call, so the first caller's context is kept for the
     * life of the process and later contexts are ignored. Every call, including repeats, resets
     * PlaybackState's collecting and end-time flags and writes 200 to PlayerState's buffer size,
     * which the request callbacks later overwrite with result codes.
     */
    public static synchronized PlayAuthManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayAuthManager(context);
        }
        PlaybackState.getInstance().setCollecting(false);
        PlaybackState.getInstance().setEndTimeSet(false);
        PlayerState.getInstance().setBufferSize(200);
        return sInstance;
    }

    private Tv getAuthTv() {
        return authTv;
    }

    private void setAuthTv(Tv authTv) {
        this.authTv = authTv;
    }

    private boolean isAuthFlag() {
        return authFlag;
    }

    private void setAuthFlag(boolean authFlag) {
        this.authFlag = authFlag;
    }

    private int getTimeShiftPos() {
        return timeShiftPos;
    }

    private void setTimeShiftPos(int time) {
        this.timeShiftPos = time;
    }

    private Epg getLookbackEpg() {
        return lookbackEpg;
    }

    private void setLookbackEpg(Epg epg) {
        this.lookbackEpg = epg;
    }

    private VOD getVodAuth() {
        return vodAuth;
    }

    private void setVodAuth(VOD vod) {
        this.vodAuth = vod;
    }

    private int getVodIndex() {
        return vodIndex;
    }

    private void setVodIndex(int v) {
        this.vodIndex = v;
    }

    // Hands queued play requests to the player on the main thread
    @SuppressLint("HandlerLeak")
    private final Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages carry no payload. Each case reads the pending fields and vodSeriesIndex
            // when it runs, not when it was sent, so if two requests are queued before the first
            // is handled, both messages act on the later values. A null pending item makes its
            // case do nothing.
            switch (msg.what) {
                // Lookback: plays pendingEpg with type 2, using pendingFlag as the lookback flag.
                case 1:
                    if (pendingEpg != null) {
                        PlayerControl.getInstance().requestPlay(pendingFlag, 2, null, pendingEpg, null, 0);
                    }
                    break;
                case 2:
                    if (pendingTv != null) {
                        notifyChannelSwitch(pendingFlag, pendingTv);
                    }
                    break;
                // Time-shift: shows a toast, then switches to pendingTv at pendingPosition.
                case 3:
                    if (pendingTv != null) {
                        showToast("进入时移状态");
                        notifyTimeShiftSwitch(pendingTv, pendingFlag, pendingPosition);
                    }
                    break;
                // Cases 4 and 5 both play pendingVod with the lookback flag read from PlayerState
                // when the message runs, not pendingFlag. Case 4 goes through startVodPlay; case
                // 5, used for preview results, goes through requestPlay with type 4.
                case 4:
                    if (pendingVod != null) {
                        Log.i("0000", "鉴权后的contentID   ：" + pendingVod.getContentID());
                        PlayerControl.getInstance().startVodPlay(playConfig.isLookbackAvailable(), 4, pendingVod, vodSeriesIndex);
                    }
                    break;
                case 5:
                    if (pendingVod != null) {
                        Log.i("0000", "鉴权后的contentID   ：" + pendingVod.getContentID());
                        PlayerControl.getInstance().requestPlay(playConfig.isLookbackAvailable(), 4, null, null, pendingVod, vodSeriesIndex);
                    }
                    break;
                // Does not call PlayerControl; it starts PlayerActivity with the programme
                // instead.
                case 6:
                    if (pendingEpg != null) {
                        startLookbackPlayer(pendingEpg);
                    }
                    break;
                // Posted by every special-mode branch after authDelay; handleAuthError(-4) turns
                // it into state 8.
                case 8:
                    handleAuthError(-4);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Repeats a plain live request with the stored tv and flag. authTv is also written by
     * authorizeTvPlus and both time-shift paths, so whichever of these ran last is replayed here,
     * always through the live flow.
     */
    public void authTvAfterLogin() {
        Logs.i("登录后的");
        authorizeLiveTv(isAuthFlag(), getAuthTv());
    }

    /**
     * lookbackEpg is set by the second lookback stage and by authorizeEpgPlus, so either value is
     * replayed through the full lookback flow, play-record lookup included. A null stored
     * programme only logs.
     */
    public void authLookbackAfterLogin() {
        authorizeLookback(isAuthFlag(), getLookbackEpg());
        Log.i("6666", "回看节目登录后的鉴权");
    }

    /**
     * Always replays through authorizeTimeShift, even when the stored values came from
     * authorizeTimeShiftPlus.
     */
    public void authTimeShiftAfterLogin() {
        authorizeTimeShift(isAuthFlag(), getAuthTv(), getTimeShiftPos());
    }

    /**
     * Only authorizeVod stores the VOD and series index, and authorizeVod reads the VOD's type
     * without a null check. This must therefore not run before a VOD has been stored.
     */
    public void authVodAfterLogin() {
        authorizeVod(getVodAuth(), getVodIndex());
    }

    /**
     * Does nothing for a null tv. The auth fields are set before the branch is chosen so
     * authTvAfterLogin can repeat the call. Special mode queues the channel at once and then posts
     * message 8, local mode plays the literal link "http", and otherwise TvGateway.getTv runs and
     * its callbacks queue message 2.
     */
    public void authorizeLiveTv(boolean resumeEnabled, Tv tv) {
        Logs.i("直播开始鉴权时间：" + DateUtil.markPlayStart());
        if (tv != null) {
            // The lookback flag comes from the cached channel list when it holds this id; a
            // channel missing from the cache gets 1.
            Tv cached = TvListCache.getInstance(context).getTvById(tv.getId());
            if (cached != null) {
                tv.setLookbackFlag(cached.getLookbackFlag());
            } else {
                tv.setLookbackFlag(1);
            }
            // handleAuthError sets seeking to true for several codes, so each new request clears
            // it first.
            playConfig.setSeeking(false);
            setAuthTv(tv);
            setAuthFlag(resumeEnabled);
            boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
            Log.i("0000", "getAuthTv   需要报装吗 : " + special);
            if (special) {
                queueLiveTv(tv, resumeEnabled);
                PlayControlManager.getInstance().notifyState(5);
                LoadingManager.getInstance().hideLoading();
                authHandler.sendEmptyMessageDelayed(8, authDelay);
            } else if (!LocalModeChecker.isLocalMode()) {
                TvGateway.getInstance(context).getTv(tv, 10000, 10000, new GetTvListener() {
                    @Override
                    public void onPrepare(String requestId) {
                        if (tvRequestId != null) {
                            SystemGateway.getInstance(context).isDeviceRegistered(tvRequestId);
                        }
                        tvRequestId = requestId;
                    }

                    @Override
                    public void onFail(int code) {
                        Logs.i("直播开始鉴权失败时间：" + DateUtil.playStartElapsed());
                        Log.i("0000", "鉴权直播失败     ：" + code);
                        // The failure code is written through setBufferSize, the same PlayerState
                        // field that getInstance resets to 200.
                        PlayerState.getInstance().setBufferSize(code);
                        handleAuthError(code);
                        tvRequestId = null;
                        PlaybackState.getInstance().setCollecting(false);
                        LoadingManager.getInstance().hideLoading();
                        // When AppConfig2 allows unauthorised preview, the channel is still queued
                        // after the error handling, followed by state 5.
                        if (AppConfig2.allowUnauthorizedPreview) {
                            queueLiveTv(tv, resumeEnabled);
                            PlayControlManager.getInstance().notifyState(5);
                        }
                    }

                    @Override
                    public void onExection(Exception e) {
                        Logs.i("直播开始鉴权异常时间：" + DateUtil.playStartElapsed());
                        Log.i("0000", "鉴权直播 异常    ：" + e);
                        PlayerState.getInstance().setBufferSize(-100);
                        // -100 matches none of handleAuthError's branches, so for exceptions only
                        // the surrounding state writes take effect.
                        handleAuthError(-100);
                        tvRequestId = null;
                        PlaybackState.getInstance().setCollecting(false);
                        LoadingManager.getInstance().hideLoading();
                        if (AppConfig2.allowUnauthorizedPreview) {
                            queueLiveTv(tv, resumeEnabled);
                            PlayControlManager.getInstance().notifyState(5);
                        }
                    }

                    @Override
                    public void onSuccess(Tv tvStream) {
                        Logs.i("直播开始鉴权成功时间：" + DateUtil.playStartElapsed());
                        Log.i("0000", "鉴权直播 成功    ：" + tvStream);
                        tvRequestId = null;
                        PlaybackState.getInstance().setCollecting(true);
                        // A missing stream or link ends the flow here: nothing is queued and the
                        // loading view is left as it is.
                        if (tvStream != null && tvStream.getPlayLink() != null) {
                            tv.setPlayLink(tvStream.getPlayLink());
                            // An m3u8 link waits for the bitrate list before queueing (playType 1
                            // routes to message 2); any other link is queued directly.
                            if (isM3u8Link(tvStream.getPlayLink())) {
                                downloadBitrateAndDispatch(tvStream.getPlayLink(), tv, null, resumeEnabled, 1, 0);
                            } else {
                                queueLiveTv(tv, resumeEnabled);
                            }
                        }
                    }

                    @Override
                    public void onSuccessPreview(int code, Tv tvStream) {
                        tvRequestId = null;
                        PlaybackState.getInstance().setCollecting(true);
                        handleAuthError(code);
                        PlayerState.getInstance().setBufferSize(code);
                        LoadingManager.getInstance().hideLoading();
                        if (AppConfig2.allowUnauthorizedPreview) {
                            queueLiveTv(tv, resumeEnabled);
                            PlayControlManager.getInstance().notifyState(5);
                        }
                    }
                });
            } else {
                // Local mode makes no request and plays the literal link "http".
                tv.setPlayLink("http");
                queueLiveTv(tv, resumeEnabled);
            }
        }
    }

    /**
     * Clears any bitrate list left from an earlier stream, since this link goes to the player
     * as-is. It then hands the channel to message 2, which records it in PlayerState and calls
     * requestPlay with type 1.
     */
    private void queueLiveTv(Tv tv, boolean resumeEnabled) {
        clearBitrateList();
        pendingTv = tv;
        pendingFlag = resumeEnabled;
        authHandler.sendEmptyMessage(2);
    }

    /**
     * Maps a request result code to user feedback. -9 returns at once. -3 is skipped with a null
     * context; otherwise a logged-in user on the first run gets a toast, and any other case sets
     * seeking and notifies state 9 (logged in) or 7 (logged out). -4 notifies state 8. -2 sets
     * seeking and notifies state 7. Any other code does nothing. Example: -3 for a logged-out user
     * gives seeking = true and state 7.
     */
    private void handleAuthError(int code) {
        if (code == -9) {
            return;
        }
        if (code == -3) {
            if (context != null) {
                if (isUserLoggedIn()) {
                    if (PlayerState.getInstance().isFirstRun()) {
                        showToast("该视频暂不能播放");
                    } else {
                        playConfig.setSeeking(true);
                        PlayControlManager.getInstance().notifyState(9);
                    }
                } else {
                    playConfig.setSeeking(true);
                    PlayControlManager.getInstance().notifyState(7);
                }
            }
        } else if (code == -4) {
            Log.i("0000", "setFailToast  失败是返回值为-4，显示连接外网 ");
            PlayControlManager.getInstance().notifyState(8);
        } else if (code == -2) {
            playConfig.setSeeking(true);
            PlayControlManager.getInstance().notifyState(7);
        }
    }

    /**
     * First stage of lookback. For a logged-in user outside special and local mode, it fetches the
     * programme's play records and continues with authorizeLookbackBreakPoint whatever the
     * outcome. Local mode skips the second stage, so lookbackEpg and authFlag are not updated on
     * that path.
     */
    public void authorizeLookback(boolean resumeEnabled, Epg epg) {
        Logs.i("回看鉴权开始时间：" + DateUtil.markPlayStart());
        if (epg != null) {
            boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
            Log.i("0000", "getAuthEpg   需要报装吗 : " + special);
            if (special) {
                authorizeLookbackBreakPoint(resumeEnabled, epg);
            } else if (!LocalModeChecker.isLocalMode()) {
                if (isUserLoggedIn()) {
                    String eventId = epg.getId();
                    PlayRecordGateway.getInstance(context).getEventPlayList(10000, 10000, eventId, 1, "", "", new GetEventPlayListListener() {
                        @Override
                        public void onPrepare(String requestId) {
                        }

                        @Override
                        public void onExection(Exception e) {
                            Logs.i("获取回看播放记录异常");
                            authorizeLookbackBreakPoint(resumeEnabled, epg);
                        }

                        @Override
                        public void onFail(int code) {
                            Logs.i("获取回看播放记录失败");
                            authorizeLookbackBreakPoint(resumeEnabled, epg);
                        }

                        @Override
                        public void onSuccess(List<Epg> epgList) {
                            // A record whose id equals the programme's id replaces the passed epg.
                            // A null list, an empty list or no match keeps the passed epg.
                            Epg matched = findMatchingEpg(epgList, epg);
                            Logs.i("获取回看播放记录成功");
                            Log.i("6666", "returnEpg    :" + matched);
                            authorizeLookbackBreakPoint(resumeEnabled, matched != null ? matched : epg);
                        }
                    });
                } else {
                    Logs.i("获取回看播放记录时，用户没有登录");
                    authorizeLookbackBreakPoint(resumeEnabled, epg);
                }
            } else {
                epg.setPlayLink("http");
                queueLookbackPlay(resumeEnabled, epg);
            }
        } else {
            Logs.i("authEpg is null");
        }
    }

    /**
     * Written at the start of every second-stage call and read by that call's failure, exception
     * and preview callbacks. A newer call made before an older request returns therefore changes
     * which programme the older callback queues.
     */
    private Epg breakPointEpg = null;

    /**
     * Second stage of lookback. It stores the epg in breakPointEpg; onSuccess sets the link on and
     * queues this call's own epg, while the failure and preview callbacks queue breakPointEpg.
     */
    private void authorizeLookbackBreakPoint(boolean resumeEnabled, Epg epg) {
        // Records the programme and flag for authLookbackAfterLogin before any request is made.
        playConfig.setSeeking(false);
        setLookbackEpg(epg);
        setAuthFlag(resumeEnabled);
        breakPointEpg = epg;
        Log.i("TGH", "回看节目的断点的获取：" + breakPointEpg);
        boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
        Log.i("0000", "getBreakPoinAuthEpg   需要报装吗 : " + special);
        // Special mode queues the programme with its current link, then posts message 8 behind the
        // play message.
        if (special) {
            queueLookbackPlay(resumeEnabled, breakPointEpg);
            PlayControlManager.getInstance().notifyState(5);
            authHandler.sendEmptyMessageDelayed(8, authDelay);
        } else {
            EpgGateway.getInstance(context).getEpg(breakPointEpg, 10000, 10000, new GetEpgListener() {
                @Override
                public void onPrepare(String requestId) {
                    if (epgRequestId != null) {
                        SystemGateway.getInstance(context).isDeviceRegistered(epgRequestId);
                    }
                    epgRequestId = requestId;
                }

                @Override
                public void onFail(int code) {
                    Logs.i("回看鉴权失败时间：" + DateUtil.playStartElapsed());
                    Log.i("TGH", "鉴权回看节目失败   ：" + code);
                    epgRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(code);
                    // Code -6 skips handleAuthError but is still recorded and can still queue
                    // playback under preview.
                    if (code != -6) {
                        handleAuthError(code);
                    }
                    if (AppConfig2.allowUnauthorizedPreview) {
                        queueLookbackPlay(resumeEnabled, breakPointEpg);
                        PlayControlManager.getInstance().notifyState(5);
                    }
                }

                @Override
                public void onExection(Exception e) {
                    Logs.i("回看鉴权异常时间：" + DateUtil.playStartElapsed());
                    Log.i("TGH", "鉴权回看节目异常   ：" + e);
                    epgRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(-100);
                    handleAuthError(-100);
                    if (AppConfig2.allowUnauthorizedPreview) {
                        queueLookbackPlay(resumeEnabled, breakPointEpg);
                        PlayControlManager.getInstance().notifyState(5);
                    }
                }

                @Override
                public void onSuccess(Epg epgInfo) {
                    Logs.i("回看鉴权结束时间：" + DateUtil.playStartElapsed());
                    Log.i("TGH", "   鉴权后的epg      ：" + epgInfo);
                    epgRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    // With no returned link nothing is queued. Otherwise the link is copied onto
                    // this call's own epg, which is what gets queued.
                    if (epgInfo != null && epgInfo.getPlayLink() != null) {
                        epg.setPlayLink(epgInfo.getPlayLink());
                        // playType 2 routes to message 1 after the same PlayerState writes that
                        // queueLookbackPlay makes.
                        if (isM3u8Link(epgInfo.getPlayLink())) {
                            downloadBitrateAndDispatch(epgInfo.getPlayLink(), null, epg, resumeEnabled, 2, 0);
                        } else {
                            queueLookbackPlay(resumeEnabled, epg);
                        }
                    }
                }

                @Override
                public void onSuccessPreview(int code, Epg epg) {
                    epgRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    handleAuthError(code);
                    PlayerState.getInstance().setBufferSize(code);
                    if (AppConfig2.allowUnauthorizedPreview) {
                        queueLookbackPlay(resumeEnabled, breakPointEpg);
                        PlayControlManager.getInstance().notifyState(5);
                    }
                }
            });
        }
    }

    /**
     * Writes the programme into PlayerState (lookback flag, playback epg, id and name) before
     * posting message 1, so these are already set when requestPlay runs with type 2. epg must be
     * non-null because its id and name are read here.
     */
    private void queueLookbackPlay(boolean resumeEnabled, Epg epg) {
        PlayerState cfg = PlayerState.getInstance();
        clearBitrateList();
        cfg.setLookbackAvailable(resumeEnabled);
        cfg.setPlaybackEpg(epg);
        cfg.setEpgId(epg.getId());
        cfg.setEpgName(epg.getEventName());
        pendingFlag = resumeEnabled;
        pendingEpg = epg;
        authHandler.sendEmptyMessage(1);
    }

    /**
     * Lookback variant that authorises by event name and start and end time. It sends the link
     * straight to PlaybackNotifier with type 2 instead of queueing through authHandler. In special
     * mode it only posts message 8, so nothing plays. Local mode notifies the literal "http". epg
     * must be non-null on the request path.
     */
    public void authorizeEpgPlus(Epg epg, boolean resumeEnabled) {
        playConfig.setSeeking(false);
        setLookbackEpg(epg);
        setAuthFlag(resumeEnabled);
        boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
        Log.i("0000", "authEpgPlus   需要报装吗 : " + special);
        if (special) {
            authHandler.sendEmptyMessageDelayed(8, authDelay);
        } else if (!LocalModeChecker.isLocalMode()) {
            EpgGateway.getInstance(context).getEpgPlus(epg.getEventName(), epg.getStartTime(), epg.getEndTime(), 10000, 10000, new GetEpgPlusListener() {
                @Override
                public void onPrepare(String requestId) {
                    if (epgPlusRequestId != null) {
                        SystemGateway.getInstance(context).isDeviceRegistered(epgPlusRequestId);
                    }
                    epgPlusRequestId = requestId;
                }

                @Override
                public void onFail(int code) {
                    epgPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(code);
                    // As in the second lookback stage, -6 is recorded but skips handleAuthError.
                    if (code != -6) {
                        handleAuthError(code);
                    }
                }

                @Override
                public void onExection(Exception e) {
                    epgPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(-100);
                    handleAuthError(-100);
                }

                @Override
                public void onSuccess(Epg epgInfo) {
                    epgPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    if (epgInfo != null && epgInfo.getPlayLink() != null) {
                        // The returned event name is announced to PlayInfoNotifier only when it is
                        // non-empty.
                        if (!TextUtils.isEmpty(epgInfo.getEventName())) {
                            PlayInfoNotifier.getInstance().notifyInfo(0, epgInfo.getEventName());
                        }
                        String link = epgInfo.getPlayLink();
                        // An m3u8 link goes through downloadBitrateAndPlay with fetch flag 1. That
                        // method notifies the chosen definition's URL, or the original link if the
                        // fetch fails.
                        if (isM3u8Link(link)) {
                            downloadBitrateAndPlay(epgInfo.getPlayLink(), 2, 1, resumeEnabled);
                        } else {
                            clearBitrateList();
                            PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, 2, epgInfo.getPlayLink());
                        }
                    }
                }

                @Override
                @Deprecated
                public void onToPay(String extra) {
                    epgPlusRequestId = null;
                }

                @Override
                public void onSuccessPreview(int code, Epg epg) {
                    epgPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    PlayerState.getInstance().setBufferSize(code);
                    handleAuthError(code);
                }
            });
        } else {
            clearBitrateList();
            PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, 2, "http");
        }
    }

    /**
     * Live counterpart of authorizeEpgPlus: it authorises by channel name through getTvPlus and
     * notifies PlaybackNotifier with type 1. The tv is stored for authTvAfterLogin, so a later
     * login replays it through authorizeLiveTv. Special mode hides the loading view and posts
     * message 8 without playing.
     */
    public void authorizeTvPlus(Tv tv, boolean resumeEnabled) {
        playConfig.setSeeking(false);
        setAuthTv(tv);
        setAuthFlag(resumeEnabled);
        boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
        Log.i("0000", "authTvPlus   需要报装吗 : " + special);
        if (special) {
            LoadingManager.getInstance().hideLoading();
            authHandler.sendEmptyMessageDelayed(8, authDelay);
        } else if (!LocalModeChecker.isLocalMode()) {
            Logs.i("增强版直播鉴权播放    :" + tv);
            TvGateway.getInstance(context).getTvPlus(tv.getName(), 10000, 10000, new GetTvPlusListener() {
                @Override
                public void onPrepare(String requestId) {
                    if (tvPlusRequestId != null) {
                        SystemGateway.getInstance(context).isDeviceRegistered(tvPlusRequestId);
                    }
                    tvPlusRequestId = requestId;
                }

                @Override
                public void onFail(int code) {
                    Logs.i("增强版直播鉴权播放  " + code);
                    tvPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(code);
                    handleAuthError(code);
                    LoadingManager.getInstance().hideLoading();
                }

                @Override
                public void onExection(Exception e) {
                    Logs.i("增强版直播鉴权播放  ");
                    tvPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(-100);
                    handleAuthError(-100);
                    LoadingManager.getInstance().hideLoading();
                }

                @Override
                public void onSuccess(Tv tvStream) {
                    Logs.i("增强版直播鉴权播放  ");
                    tvPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    if (tvStream != null && tvStream.getPlayLink() != null) {
                        if (!TextUtils.isEmpty(tvStream.getName())) {
                            PlayInfoNotifier.getInstance().notifyInfo(0, tvStream.getName());
                        }
                        String link = tvStream.getPlayLink();
                        if (isM3u8Link(link)) {
                            // m3u8 links use playType 1 and fetch flag 1; other links clear the
                            // old bitrate list and are notified as-is.
                            downloadBitrateAndPlay(tvStream.getPlayLink(), 1, 1, resumeEnabled);
                        } else {
                            clearBitrateList();
                            PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, 1, tvStream.getPlayLink());
                        }
                    }
                }

                @Override
                public void onToPay(String extra) {
                    tvPlusRequestId = null;
                }

                @Override
                public void onSuccessPreview(int code, Tv tvStream) {
                    tvPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    PlayerState.getInstance().setBufferSize(code);
                    handleAuthError(code);
                    LoadingManager.getInstance().hideLoading();
                }
            });
        } else {
            clearBitrateList();
            PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, 1, "http");
        }
    }

    /**
     * Read by handler cases 4 and 5; written by both VOD queue helpers and by
     * downloadBitrateForVod's callbacks.
     */
    private VOD pendingVod = null;
    private int vodSeriesIndex = 0;

    /**
     * Picks the content id from the VOD and series index, stores display data in PlayerState,
     * skips the request when that id is already current, and otherwise authorises it. Unlike the
     * other flows, every request outcome queues the VOD: failures and exceptions with an empty
     * play path, and preview results as message 5 with the returned VOD instead of the caller's.
     */
    public void authorizeVod(VOD vod, int seriesPos) {
        Logs.i("点播鉴权开始时间：" + DateUtil.markPlayStart());
        // The flag passed on is PlayerState's portrait state, not a caller argument.
        boolean resumeEnabled = isResumeEnabled();
        setVodAuth(vod);
        setVodIndex(seriesPos);
        setAuthFlag(resumeEnabled);
        playConfig.setCurrentVod(vod);
        String contentId = null;
        // Type 0 is requested by its own content id; any other type is treated as a series and
        // resolved through its series list.
        if (vod.getType() == 0) {
            contentId = vod.getContentID();
            playConfig.setStartHour(null);
            playConfig.setVodPosition(seriesPos);
            playConfig.setPlayUrl(vod.getName());
        } else {
            List<VodSeriesList> seriesList = vod.getSeriesList();
            if (seriesList != null) {
                // An index outside 0..size-1 falls back to the first episode. Example: with three
                // episodes, seriesPos 3 or -1 requests episode 0 and stores position 0, while
                // seriesPos 1 requests episode 1. The original seriesPos is still what reaches
                // queueVodPlay. An empty or null list leaves contentId null.
                if (seriesPos <= -1 || seriesList.size() <= seriesPos) {
                    if (seriesList.size() > 0) {
                        contentId = seriesList.get(0).getSeriesList_contentID();
                        playConfig.setVodPosition(0);
                    }
                    playConfig.setPlayUrl(vod.getName());
                } else {
                    contentId = seriesList.get(seriesPos).getSeriesList_contentID();
                    playConfig.setVodPosition(seriesPos);
                    String cat = vod.getRootCategory();
                    VodSeriesList item = seriesList.get(seriesPos);
                    if (cat != null && !TextUtils.isEmpty(cat)) {
                        String title;
                        // For the two root categories compared here, the episode's sub name is
                        // stored; every other category shows the episode name, and so does a
                        // missing or empty category.
                        if (cat.equals("综艺") || cat.equals("纪实")) {
                            title = item.getSeriesList_subName();
                        } else {
                            title = item.getSeriesList_name();
                        }
                        playConfig.setPlayUrl(title);
                    } else {
                        String title = item.getSeriesList_name();
                        playConfig.setPlayUrl(title);
                    }
                }
            }
            // For series the VOD's amount is stored as the start hour, as the other series paths do;
            // single items leave it unchanged.
            playConfig.setStartHour(vod.getAmount());
        }
        // Duplicate guard: when PlayerState already holds this non-empty id, only a toast is shown
        // and nothing is requested or queued. A null contentId never matches, so it always goes on
        // to the request.
        String existingId = playConfig.getVodId();
        if (existingId != null && !TextUtils.isEmpty(existingId) && existingId.equals(contentId)) {
            showToast("您选择的节目正在播放");
        } else {
            // The id and flag are written before the request so they are already current while it
            // is in flight.
            playConfig.setVodId(contentId);
            playConfig.setLookbackAvailable(resumeEnabled);
            boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
            Log.i("0000", "getAuthVod   需要报装吗 : " + special);
            if (special) {
                // Special mode queues the VOD with an empty path and break point 0, then posts
                // message 8, which is handled after the play message.
                vod.setPlayPath("");
                vod.setBreakPoint(0);
                queueVodPlay(vod, seriesPos);
                PlayControlManager.getInstance().notifyState(5);
                LoadingManager.getInstance().hideLoading();
                authHandler.sendEmptyMessageDelayed(8, authDelay);
            } else if (!LocalModeChecker.isLocalMode()) {
                VodNetService.getInstance(context).getVodPlayUrl(contentId, vod.getType(), 10000, 10000, new GetVodPlayListener() {
                    @Override
                    public void onPrepare(String requestId) {
                        if (vodRequestId != null) {
                            SystemGateway.getInstance(context).isDeviceRegistered(vodRequestId);
                        }
                        vodRequestId = requestId;
                    }

                    @Override
                    public void onFail(int code) {
                        Logs.i("点播鉴权失败时间：" + DateUtil.playStartElapsed());
                        Log.i("0000", "点播失败   ：" + code);
                        vodRequestId = null;
                        PlaybackState.getInstance().setCollecting(false);
                        // State 5 is notified before the error handling. The VOD is then queued
                        // with an empty path, so the player still receives message 4.
                        PlayControlManager.getInstance().notifyState(5);
                        handleAuthError(code);
                        PlayerState.getInstance().setBufferSize(code);
                        LoadingManager.getInstance().hideLoading();
                        vod.setPlayPath("");
                        queueVodPlay(vod, seriesPos);
                    }

                    @Override
                    public void onExection(Exception e) {
                        Logs.i("点播鉴权异常时间：" + DateUtil.playStartElapsed());
                        Log.i("0000", "点播鉴权异常  ：" + e);
                        vodRequestId = null;
                        PlaybackState.getInstance().setCollecting(false);
                        PlayControlManager.getInstance().notifyState(5);
                        ignoreVodError(-100);
                        PlayerState.getInstance().setBufferSize(-100);
                        LoadingManager.getInstance().hideLoading();
                        PlayControlManager.getInstance().notifyState(5);
                        vod.setPlayPath("");
                        queueVodPlay(vod, seriesPos);
                    }

                    @Override
                    public void onSuccess(VOD vodInfo) {
                        Logs.i("点播鉴权成功时间：" + DateUtil.playStartElapsed());
                        vodRequestId = null;
                        PlaybackState.getInstance().setCollecting(true);
                        Log.i("0000", "点播鉴权成功  ：" + vodInfo.getPlayLink() + "      " + playConfig.getVodPosition());
                        // Nothing is queued when the link is null. An m3u8 link goes to
                        // downloadBitrateForVod, which queues message 4 whether or not the
                        // download succeeds.
                        if (vodInfo.getPlayLink() != null) {
                            vod.setPlayPath(vodInfo.getPlayLink());
                            if (isM3u8Link(vodInfo.getPlayLink())) {
                                downloadBitrateForVod(vodInfo.getPlayLink(), vod, seriesPos);
                            } else {
                                queueVodPlay(vod, seriesPos);
                            }
                        }
                    }

                    @Override
                    public void onSuccessOfPreview(VOD vodInfo, int code) {
                        Logs.i("点播鉴权预览成功时间：" + DateUtil.playStartElapsed());
                        PlaybackState.getInstance().setCollecting(true);
                        if (context != null) {
                            handleAuthError(code);
                            PlayerState.getInstance().setBufferSize(code);
                            vodInfo.setPlayPath("");
                            queueVodPreview(vodInfo, seriesPos);
                        }
                    }
                });
            } else {
                // Local mode repeats the position, id, name and flag writes and plays the literal
                // path "http".
                playConfig.setVodPosition(seriesPos);
                playConfig.setVodId(contentId);
                vod.setPlayPath("http");
                playConfig.setPlayUrl(vod.getName());
                playConfig.setLookbackAvailable(resumeEnabled);
                queueVodPlay(vod, seriesPos);
            }
        }
    }

    /**
     * Message 4 hands the VOD to PlayerControl.startVodPlay along with the series index.
     */
    private void queueVodPlay(VOD vod, int seriesPos) {
        clearBitrateList();
        vodSeriesIndex = seriesPos;
        pendingVod = vod;
        authHandler.sendEmptyMessage(4);
    }

    /**
     * Message 5 plays the VOD through requestPlay with type 4, the route used for preview results.
     */
    private void queueVodPreview(VOD vod, int seriesPos) {
        clearBitrateList();
        vodSeriesIndex = seriesPos;
        pendingVod = vod;
        authHandler.sendEmptyMessage(5);
    }

    /**
     * Requests the play URL for the VOD's own content id and notifies PlaybackNotifier with type
     * 4. It stores nothing for authVodAfterLogin. Special mode only notifies state 5 and posts
     * message 8. Local mode notifies the literal string "playLink" instead of "http".
     */
    public void authorizeVodPlus(boolean resumeEnabled, VOD vod, int seriesPos) {
        String contentId = vod.getContentID();
        boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
        Log.i("0000", "getAuthVodPlus   需要报装吗 : " + special);
        if (special) {
            PlayControlManager.getInstance().notifyState(5);
            authHandler.sendEmptyMessageDelayed(8, authDelay);
        } else if (!LocalModeChecker.isLocalMode()) {
            VodNetService.getInstance(context).getVodPlayUrl(contentId, vod.getType(), 10000, 10000, new GetVodPlayListener() {
                @Override
                public void onPrepare(String requestId) {
                    if (vodPlusRequestId != null) {
                        SystemGateway.getInstance(context).isDeviceRegistered(vodPlusRequestId);
                    }
                    vodPlusRequestId = requestId;
                }

                @Override
                public void onFail(int code) {
                    vodPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayControlManager.getInstance().notifyState(5);
                    handleAuthError(code);
                    PlayerState.getInstance().setBufferSize(code);
                }

                @Override
                public void onExection(Exception e) {
                    vodPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayControlManager.getInstance().notifyState(5);
                    PlayerState.getInstance().setBufferSize(-100);
                    ignoreVodError(-100);
                }

                @Override
                public void onSuccess(VOD vodInfo) {
                    vodPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    notifyVodName(vodInfo);
                    playVod(vodInfo, resumeEnabled);
                }

                @Override
                public void onSuccessOfPreview(VOD vodInfo, int code) {
                    vodPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    startVodPlayback(vodInfo, resumeEnabled);
                }
            });
        } else {
            clearBitrateList();
            PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, 4, "playLink");
        }
    }

    private void ignoreVodError(int errorCode) {
    }

    /**
     * Decides whether a preview result may play. With allowUnauthorizedPreview set, a logged-out
     * user gets seeking set and state 7 instead of playback; with it clear, the preview link plays
     * regardless of login. The name is announced in both cases.
     */
    private void startVodPlayback(VOD vodInfo, boolean resumeEnabled) {
        notifyVodName(vodInfo);
        if (AppConfig2.allowUnauthorizedPreview) {
            if (isUserLoggedIn()) {
                playVod(vodInfo, resumeEnabled);
            } else {
                playConfig.setSeeking(true);
                PlayControlManager.getInstance().notifyState(7);
            }
        } else {
            playVod(vodInfo, resumeEnabled);
        }
    }

    /**
     * Does nothing when the result has no play link. m3u8 links are sent to the bitrate download
     * with playType 4 and fetch flag 2.
     */
    private void playVod(VOD vodInfo, boolean resumeEnabled) {
        if (vodInfo.getPlayLink() != null) {
            // The path is copied from the play link before either branch, so the VOD object
            // carries the authorised link.
            vodInfo.setPlayPath(vodInfo.getPlayLink());
            String link = vodInfo.getPlayLink();
            if (isM3u8Link(link)) {
                downloadBitrateAndPlay(vodInfo.getPlayLink(), 4, 2, resumeEnabled);
            } else {
                clearBitrateList();
                PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, 4, vodInfo.getPlayLink());
            }
        }
    }

    /**
     * Null or empty names are not announced.
     */
    private void notifyVodName(VOD vod) {
        if (!TextUtils.isEmpty(vod.getName())) {
            PlayInfoNotifier.getInstance().notifyInfo(0, vod.getName());
        }
    }

    /**
     * Authorises time-shift for a channel at the given offset through TvGateway.queryTv, then
     * queues message 3, whose handler shows a toast and calls notifyTimeShiftSwitch. The channel,
     * flag and offset are stored first for authTimeShiftAfterLogin.
     */
    public void authorizeTimeShift(boolean resumeEnabled, Tv tv, int offset) {
        Logs.i("时移鉴权开始时间：" + DateUtil.markPlayStart());
        setAuthTv(tv);
        setAuthFlag(resumeEnabled);
        setTimeShiftPos(offset);
        playConfig.setSeeking(false);
        boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
        Log.i("0000", "getAuthTimeShift   需要报装吗 : " + special);
        if (special) {
            queueTimeShiftPlay(tv, resumeEnabled, offset);
            authHandler.sendEmptyMessageDelayed(8, authDelay);
        } else if (!LocalModeChecker.isLocalMode()) {
            TvGateway.getInstance(context).queryTv(tv, 10000, 10000, new GetTvListener() {
                @Override
                public void onPrepare(String requestId) {
                    if (timeShiftRequestId != null) {
                        SystemGateway.getInstance(context).isDeviceRegistered(timeShiftRequestId);
                    }
                    timeShiftRequestId = requestId;
                }

                @Override
                public void onFail(int code) {
                    Log.i("0000", "时移鉴权失败   ：" + code);
                    Logs.i("时移鉴权失败时间：" + DateUtil.playStartElapsed());
                    timeShiftRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(code);
                    // -7 skips handleAuthError here but can still queue playback under preview.
                    if (code != -7) {
                        handleAuthError(code);
                    }
                    if (AppConfig2.allowUnauthorizedPreview) {
                        queueTimeShiftPlay(tv, resumeEnabled, offset);
                        PlayControlManager.getInstance().notifyState(5);
                    }
                }

                @Override
                public void onExection(Exception e) {
                    Logs.i("时移鉴权异常时间：" + DateUtil.playStartElapsed());
                    Log.i("0000", "时移鉴权异常   ：" + e);
                    timeShiftRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    // Here the channel is queued before handleAuthError runs, the reverse of the
                    // order in onFail.
                    if (AppConfig2.allowUnauthorizedPreview) {
                        queueTimeShiftPlay(tv, resumeEnabled, offset);
                        PlayControlManager.getInstance().notifyState(5);
                    }
                    PlayerState.getInstance().setBufferSize(-100);
                    handleAuthError(-100);
                }

                @Override
                public void onSuccess(Tv tvStream) {
                    Logs.i("时移鉴权成功时间：" + DateUtil.playStartElapsed());
                    Log.i("0000", "时移鉴权成功   ：" + tvStream);
                    timeShiftRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    if (tvStream != null && tvStream.getPlayLink() != null) {
                        String link = tvStream.getPlayLink();
                        tv.setPlayLink(link);
                        if (isM3u8Link(link)) {
                            // m3u8 links use playType 3, so the offset travels with the channel
                            // into message 3.
                            downloadBitrateAndDispatch(tvStream.getPlayLink(), tv, null, resumeEnabled, 3, offset);
                        } else {
                            queueTimeShiftPlay(tv, resumeEnabled, offset);
                        }
                    }
                }

                @Override
                public void onSuccessPreview(int code, Tv tvStream) {
                    timeShiftRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    PlayerState.getInstance().setBufferSize(code);
                    handleAuthError(code);
                    if (AppConfig2.allowUnauthorizedPreview) {
                        // Preview queues the returned tvStream, not the caller's tv, so the
                        // handler's null check applies to the server object.
                        queueTimeShiftPlay(tvStream, resumeEnabled, offset);
                        PlayControlManager.getInstance().notifyState(5);
                    }
                }
            });
        } else {
            tv.setPlayLink("http");
            queueTimeShiftPlay(tv, resumeEnabled, offset);
        }
    }

    /**
     * Stores channel, flag and offset for message 3 after clearing the old bitrate list.
     */
    private void queueTimeShiftPlay(Tv tv, boolean resumeEnabled, int offset) {
        clearBitrateList();
        pendingTv = tv;
        pendingFlag = resumeEnabled;
        pendingPosition = offset;
        authHandler.sendEmptyMessage(3);
    }

    /**
     * Empties the definitions list object that DefinitionManager returns and leaves a null or
     * empty list alone. The queue helpers and the plus flows' non-m3u8 branches call this first,
     * so a list from an earlier m3u8 stream does not remain.
     */
    private void clearBitrateList() {
        List<BitrateItem> items = DefinitionManager.getDefinitions();
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    /**
     * Time-shift variant that looks the channel up by name through getTvById and, on success,
     * notifies PlaybackNotifier with type 3. Special mode and non-silent failures call
     * notifyTimeShiftSwitch directly, not through the handler, so the stored channel is asked to
     * play without a new link. The offset is also written to PlayerState as the end offset.
     */
    public void authorizeTimeShiftPlus(Tv tv, boolean resumeEnabled, int offset) {
        setAuthTv(tv);
        setAuthFlag(resumeEnabled);
        setTimeShiftPos(offset);
        playConfig.setEndOffset(offset);
        playConfig.setSeeking(false);
        boolean special = PlayerLauncher.getInstance(context).isJxSpecialMode();
        Log.i("0000", "authTimeShiftPlus   需要报装吗 : " + special);
        if (special) {
            notifyTimeShiftSwitch(tv, resumeEnabled, offset);
            authHandler.sendEmptyMessageDelayed(8, authDelay);
        } else if (!LocalModeChecker.isLocalMode()) {
            TvGateway.getInstance(context).getTvById(tv.getName(), 10000, 10000, new GetTvPlusListener() {
                @Override
                public void onPrepare(String requestId) {
                    if (timeShiftPlusRequestId != null) {
                        SystemGateway.getInstance(context).isDeviceRegistered(timeShiftPlusRequestId);
                    }
                    timeShiftPlusRequestId = requestId;
                }

                @Override
                public void onFail(int code) {
                    timeShiftPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(code);
                    // -7 is a silent failure here: neither the error handling nor the switch runs.
                    if (code != -7) {
                        handleAuthError(code);
                        notifyTimeShiftSwitch(tv, resumeEnabled, offset);
                    }
                }

                @Override
                public void onExection(Exception e) {
                    timeShiftPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(false);
                    PlayerState.getInstance().setBufferSize(-100);
                    handleAuthError(-100);
                    notifyTimeShiftSwitch(tv, resumeEnabled, offset);
                }

                @Override
                public void onToPay(String extra) {
                    timeShiftPlusRequestId = null;
                }

                @Override
                public void onSuccess(Tv tvStream) {
                    timeShiftPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    if (tvStream != null && tvStream.getPlayLink() != null) {
                        // The caller's channel name is announced, not the returned one.
                        if (!TextUtils.isEmpty(tv.getName())) {
                            PlayInfoNotifier.getInstance().notifyInfo(0, tv.getName());
                        }
                        String link = tvStream.getPlayLink();
                        if (isM3u8Link(link)) {
                            downloadBitrateAndPlay(tvStream.getPlayLink(), 3, 1, resumeEnabled);
                        } else {
                            clearBitrateList();
                            PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, 3, tvStream.getPlayLink());
                        }
                    }
                }

                @Override
                public void onSuccessPreview(int code, Tv tvStream) {
                    timeShiftPlusRequestId = null;
                    PlaybackState.getInstance().setCollecting(true);
                    PlayerState.getInstance().setBufferSize(code);
                    handleAuthError(code);
                    // A preview switches with the returned tvStream at the caller's offset.
                    notifyTimeShiftSwitch(tvStream, resumeEnabled, offset);
                }
            });
        } else {
            clearBitrateList();
            PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, 3, "http");
        }
    }

    /**
     * Any query string is ignored before the suffix test, which is case-sensitive. Example:
     * "a/b.m3u8?x=1" gives "a/b.m3u8" and true, while "a/b.mp4?f=m3u8" gives "a/b.mp4" and false.
     * A null or empty link gives false.
     */
    private boolean isM3u8Link(String link) {
        if (!TextUtils.isEmpty(link)) {
            if (link.indexOf('?') >= 0 && link.contains("?")) {
                String base = link.substring(0, link.indexOf('?'));
                return base.endsWith("m3u8");
            }
            return link.endsWith("m3u8");
        }
        return false;
    }

    /**
     * One in-flight request id per flow. Each is set in that flow's onPrepare and cleared in its
     * completion callbacks, and a value still set is passed to SystemGateway when the next request
     * of the same flow starts.
     */
    private String tvRequestId = null;
    private String epgRequestId = null;
    private String epgPlusRequestId = null;
    private String tvPlusRequestId = null;
    private String vodRequestId = null;
    private String vodPlusRequestId = null;
    private String timeShiftRequestId = null;
    private String timeShiftPlusRequestId = null;

    /**
     * Records the channel, then takes its programmes from FavoriteEpgLoader's map, keyed by the id
     * as a string. The first entry becomes the playback programme and sets the id. The name is
     * then overwritten by the second entry's name, or by the nodata string. Example: three entries
     * give entry 0 as programme and entry 1's name; one or zero entries give the nodata name. A
     * null map or list leaves these fields unchanged.
     */
    private void notifyChannelSwitch(boolean playbackFlag, Tv tv) {
        if (tv != null) {
            PlayerState cfg = PlayerState.getInstance();
            cfg.setCurrentTv(tv);
            cfg.setTvName(tv.getName());
            cfg.setChannelId("" + tv.getId());
            Map<String, List<Epg>> map = FavoriteEpgLoader.getInstance(context).getEpgMap();
            if (map != null) {
                List<Epg> epgList = map.get("" + tv.getId());
                if (epgList != null) {
                    int count = epgList.size();
                    if (count > 0) {
                        Epg first = epgList.get(0);
                        cfg.setPlaybackEpg(first);
                        cfg.setEpgName(first.getEventName());
                        cfg.setEpgId(first.getId());
                        if (count > 1) {
                            cfg.setEpgName(epgList.get(1).getEventName());
                        } else {
                            cfg.setEpgName(context.getResources().getString(R.string.nodata));
                        }
                    } else {
                        cfg.setEpgName(context.getResources().getString(R.string.nodata));
                        cfg.setEpgName(context.getResources().getString(R.string.nodata));
                    }
                }
            }
            // The lookback flag is written before requestPlay so the player reads the current
            // value.
            cfg.setLookbackAvailable(playbackFlag);
            Log.i("6666", "通知直播播放器切台   " + playbackFlag);
            PlayerControl.getInstance().requestPlay(playbackFlag, 1, tv, null, null, 0);
        }
    }

    /**
     * Starts PlayerActivity from the held context with the programme under "object" and type 2,
     * instead of calling PlayerControl. In the shown code it is reached only through handler case
     * 6.
     */
    private void startLookbackPlayer(Epg epg) {
        Intent i = new Intent(context, PlayerActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("object", epg);
        i.putExtras(b);
        i.putExtra("type", 2);
        i.setFlags(268435456);
        context.startActivity(i);
    }

    /**
     * Asks PlayerControl to play type 3 at the offset before updating PlayerState, so the
     * current-channel fields still hold the previous values while requestPlay runs. Unlike
     * notifyChannelSwitch, the programme comes only from the first map entry and no placeholder
     * name is set for an empty list. tv must be non-null.
     */
    private void notifyTimeShiftSwitch(Tv tv, boolean resumeEnabled, int offset) {
        PlayerState cfg = PlayerState.getInstance();
        cfg.setLookbackAvailable(resumeEnabled);
        PlayerControl.getInstance().requestPlay(resumeEnabled, 3, tv, null, null, offset);
        cfg.setCurrentTv(tv);
        cfg.setTvName(tv.getName());
        cfg.setChannelId("" + tv.getId());
        Map<String, List<Epg>> map = FavoriteEpgLoader.getInstance(context).getEpgMap();
        if (map != null) {
            List<Epg> epgList = map.get("" + tv.getId());
            if (epgList != null && epgList.size() > 0) {
                Epg first = epgList.get(0);
                cfg.setEpgName(first.getEventName());
                cfg.setEpgId(first.getId());
            }
        }
    }

    /**
     * Fetches the definitions of an m3u8 link with the given fetch flag. It notifies
     * PlaybackNotifier with the chosen definition's URL, or with the original url when the fetch
     * fails.
     */
    private void downloadBitrateAndPlay(String url, int playType, int destFlag, boolean resumeEnabled) {
        DefinitionManager.fetchDefinitions(destFlag, url, context, new DefinitionCallback() {
            @Override
            public void onSuccess() {
                String link = null;
                List<BitrateItem> items = DefinitionManager.getDefinitions();
                if (items != null && items.size() > 0) {
                    // The stored start offset is used as an index when it fits. Example: with
                    // three definitions, offset 2 selects index 2, while offset 5 selects index 0
                    // and replaces the offset with that item's level. An empty list leaves link
                    // null, so nothing is notified on success.
                    if (items.size() - 1 >= playConfig.getStartOffset()) {
                        link = DefinitionManager.getPlayUrl(playConfig.getStartOffset());
                    } else {
                        link = DefinitionManager.getPlayUrl(0);
                        playConfig.setStartOffset(items.get(0).getLevel());
                    }
                } else {
                    Log.i("0000", "   点播多码率的个数 为0");
                }
                if (link != null) {
                    PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, playType, link);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure() {
                PlaybackNotifier.getInstance().notifyObservers(resumeEnabled, playType, url);
            }
        });
    }

    /**
     * Uses fetch flag 1 whatever the playType. On success the chosen definition's URL, if any,
     * replaces the item's link, and the item is queued by playType: 1 as message 2, 2 as message 1
     * after the PlayerState writes, 3 as message 3 with the offset, 6 as message 6; 4 only logs.
     * Failure queues the same way, leaving the m3u8 link the caller already set.
     */
    private void downloadBitrateAndDispatch(String url, Tv tv, Epg epg, boolean resumeEnabled, int playType, int offset) {
        Logs.i("多码率开始下载时间：" + DateUtil.playStartElapsed());
        final PlayerState cfg = PlayerState.getInstance();
        DefinitionManager.fetchDefinitions(1, url, context, new DefinitionCallback() {
            @Override
            public void onSuccess() {
                Logs.i("多码率下载完成时间：" + DateUtil.playStartElapsed());
                // The start offset is read when the fetch completes, so a change made while
                // downloading is honoured; the index rule matches downloadBitrateAndPlay.
                int selected = cfg.getStartOffset();
                Log.i("0000", " 下载多码率成功      " + selected);
                String link = null;
                List<BitrateItem> items = DefinitionManager.getDefinitions();
                if (items != null && items.size() > 0) {
                    Log.i("0000", " 下载多码率成功后应选那个多码率  ：      " + selected + "   多码率的个数    ： " + items.size());
                    if (items.size() - 1 >= selected) {
                        link = DefinitionManager.getPlayUrl(selected);
                    } else {
                        link = DefinitionManager.getPlayUrl(0);
                        cfg.setStartOffset(items.get(0).getLevel());
                    }
                } else {
                    Log.i("0000", "   多码率的个数 为0");
                }
                if (playType == 1) {
                    if (tv != null) {
                        if (link != null) {
                            tv.setPlayLink(link);
                        }
                        pendingTv = tv;
                        pendingFlag = resumeEnabled;
                        authHandler.sendEmptyMessage(2);
                    }
                } else if (playType == 2) {
                    if (epg != null) {
                        cfg.setLookbackAvailable(resumeEnabled);
                        cfg.setPlaybackEpg(epg);
                        cfg.setEpgId(epg.getId());
                        cfg.setEpgName(epg.getEventName());
                        if (link != null) {
                            epg.setPlayLink(link);
                        }
                        pendingFlag = resumeEnabled;
                        pendingEpg = epg;
                        authHandler.sendEmptyMessage(1);
                    }
                } else if (playType == 3) {
                    if (tv != null) {
                        if (link != null) {
                            tv.setPlayLink(link);
                        }
                        pendingTv = tv;
                        pendingFlag = resumeEnabled;
                        pendingPosition = offset;
                        authHandler.sendEmptyMessage(3);
                    }
                } else if (playType == 4) {
                    Logs.i("onSuccess: 接受到4时，暂不做处理");
                } else if (playType == 6) {
                    if (epg != null) {
                        if (link != null) {
                            epg.setPlayLink(link);
                        }
                        pendingEpg = epg;
                        authHandler.sendEmptyMessage(6);
                    }
                }
            }

            @Override
            public void onStart() {
                Logs.i("多码率开始下载时间：" + DateUtil.playStartElapsed());
            }

            @Override
            public void onFailure() {
                Logs.i("多码率下载异常时间：" + DateUtil.playStartElapsed());
                Log.i("0000", " 下载的多码率异常  ");
                if (playType == 1) {
                    if (tv != null) {
                        pendingTv = tv;
                        pendingFlag = resumeEnabled;
                        authHandler.sendEmptyMessage(2);
                    }
                } else if (playType == 2) {
                    if (epg != null) {
                        cfg.setLookbackAvailable(resumeEnabled);
                        cfg.setPlaybackEpg(epg);
                        cfg.setEpgId(epg.getId());
                        cfg.setEpgName(epg.getEventName());
                        pendingFlag = resumeEnabled;
                        pendingEpg = epg;
                        authHandler.sendEmptyMessage(1);
                    }
                } else if (playType == 3) {
                    if (tv != null) {
                        pendingTv = tv;
                        pendingFlag = resumeEnabled;
                        pendingPosition = offset;
                        authHandler.sendEmptyMessage(3);
                    }
                } else if (playType == 6) {
                    if (epg != null) {
                        pendingEpg = epg;
                        authHandler.sendEmptyMessage(6);
                    }
                }
            }
        });
    }

    /**
     * VOD version with fetch flag 2. Both outcomes queue message 4 with the caller's series index.
     * When no definition is chosen, the path stays the m3u8 link that authorizeVod set.
     */
    private void downloadBitrateForVod(String url, VOD vod, int seriesPos) {
        Logs.i("多码率开始下载时间：" + DateUtil.playStartElapsed());
        DefinitionManager.fetchDefinitions(2, url, context, new DefinitionCallback() {
            @Override
            public void onSuccess() {
                Logs.i("多码率下载完成时间：" + DateUtil.playStartElapsed());
                String link = null;
                List<BitrateItem> items = DefinitionManager.getDefinitions();
                int selected = playConfig.getStartOffset();
                if (items != null && items.size() > 0) {
                    if (items.size() - 1 >= selected) {
                        link = DefinitionManager.getPlayUrl(selected);
                    } else {
                        link = DefinitionManager.getPlayUrl(0);
                        playConfig.setStartOffset(items.get(0).getLevel());
                    }
                }
                if (vod != null) {
                    if (link != null) {
                        vod.setPlayPath(link);
                    }
                    vodSeriesIndex = seriesPos;
                    pendingVod = vod;
                    authHandler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onStart() {
                Logs.i("多码率下载开始时间：" + DateUtil.playStartElapsed());
            }

            @Override
            public void onFailure() {
                Logs.i("多码率下载异常时间：" + DateUtil.playStartElapsed());
                vodSeriesIndex = seriesPos;
                pendingVod = vod;
                authHandler.sendEmptyMessage(4);
            }
        });
    }

    /**
     * VOD requests use PlayerState's portrait flag as their lookback/resume flag.
     */
    private boolean isResumeEnabled() {
        return playConfig.isPortrait();
    }

    private boolean isUserLoggedIn() {
        return LoginProxy.getInstance(context).isLoggedIn();
    }

    /**
     * Linear search that returns the first entry whose id equals the target's id; each candidate's
     * id is dereferenced, so it must be non-null. A null or empty list, or a null target, gives
     * null.
     */
    private Epg findMatchingEpg(List<Epg> epgList, Epg target) {
        if (epgList == null || epgList.size() <= 0 || target == null) {
            return null;
        }
        String targetId = target.getId();
        for (int i = 0; i < epgList.size(); i++) {
            Epg candidate = epgList.get(i);
            if (candidate.getId().equals(targetId)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Without a context, the text is only logged.
     */
    private void showToast(String text) {
        if (context != null) {
            Toaster.show(context, text);
        } else {
            Logs.i("showCustomToast: mContext is null");
        }
    }

    /**
     * Delay in milliseconds before message 8 in special mode. At 0 the message still lands behind
     * messages already sent, so in the live, lookback, VOD and time-shift special paths the item's
     * play message is handled before the error state.
     */
    private long authDelay = 0L;
    private long lastAuthTime = 0L;
    /**
     * Handoff fields: the queue helpers and download callbacks write them, and authHandler reads
     * them when its message runs. The VOD cases read pendingVod and vodSeriesIndex instead of
     * pendingFlag.
     */
    private boolean pendingFlag = false;
    private Epg pendingEpg = null;
    private Tv pendingTv = null;
    private int pendingPosition = 0;
    private OpsBean opsInfo = null;
    private String playToken = null;
}
