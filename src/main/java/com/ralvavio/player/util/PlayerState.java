/*
 * Holds one process-wide record of what the player is showing and how. This covers the current
 * channel, guide entry and video, the display strings, position and offset values, and many on/off
 * flags for playback, ads, background and screen state. PlayerLauncher writes the channel, guide
 * and name fields before it starts PlayerActivity, and other player code reads and updates the
 * rest through getters and setters. Apart from padWithZero and the creation in getInstance, no
 * member does more than store or return a field. No setter checks its value or keeps two fields
 * consistent, so callers must keep related fields, such as currentTv and channelId, in step
 * themselves.
 */
package com.ralvavio.player.util;

import android.text.TextUtils;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.player.model.DateItem;
import com.ralvavio.player.vod.OnlinePlayerFragment;
import com.ralvavio.player.view.PlaybackView;

import java.util.List;

public class PlayerState {

    /**
     * Both timeouts are 5000, written as 5 * 1000.
     */
    public static final int CONNECT_TIMEOUT = 5 * 1000;
    public static final int READ_TIMEOUT = 5 * 1000;

    private static volatile PlayerState instance;
    public static final int UNSET_VALUE = -9;
    /**
     * playTv sets this to the tv it launches. playEpg sets it only when the channel cache knows
     * the entry's service id, so after a catch-up launch it can still point at an earlier channel.
     */
    private Tv currentTv = null;
    /**
     * Set by playEpg; playTv leaves it as it was and fills playbackEpg instead.
     */
    private Epg currentEpg = null;
    /**
     * playing and fullScreen are independent; setting one never changes the other.
     */
    private boolean playing = false;
    private boolean fullScreen = false;
    /**
     * tvName, epgName and nextEpgName hold display text. playTv may fill the two guide names with
     * the nodata string resource rather than leave them null.
     */
    private String tvName = null;
    private String epgName = null;
    private String nextEpgName = null;
    /**
     * Like the other list fields, this keeps the list object passed to its setter, so changes the
     * caller makes to that list afterwards show through the getter.
     */
    private List<Epg> epgList = null;
    private List<TvGroup> tvGroups = null;
    private List<DateItem> channelList = null;

    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours. The product is computed in int,
     * where it fits, and then widened to long.
     */
    public static final long EPG_WINDOW_MILLIS = 4 * 60 * 60 * 1000;

    /**
     * 保存播放器回调实例
     */
    private OnlinePlayerFragment playerListener;

    /**
     * 电视指南ID
     */
    private String epgId = "-1";

    /**
     * This field and epgId both start as the text "-1" until a launcher writes them, so a check
     * for "nothing set yet" has to compare strings. playTv and playEpg write the channel id as the
     * decimal text of the numeric id, so 601 becomes "601".
     */
    private String channelId = "-1";

    /**
     * Filled by playTv with the first guide entry of the channel, and read back through
     * getPlaybackEpg.
     */
    private Epg playbackEpg = null;

    //回看播放的位置
    private int playPosition = 0;

    //回看播放,直播是否支持暂停功能
    private boolean canPause = true;

    private boolean canSeek = true;

    private boolean canFastForward = true;

    private boolean canStop = true;

    /**
     * 回看日期的集合
     */
    private List<DateItem> sortedChannels = null;

    /**
     * Holds whichever OnlinePlayerFragment was last passed in; a later call replaces it and null
     * clears it.
     */
    public OnlinePlayerFragment getPlayerListener() {
        return playerListener;
    }

    public void setPlayerListener(OnlinePlayerFragment playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * 该频道的EPG信息
     */
    private List<Epg> weekEpgs = null;

    //判断播放直播时epg的回看状态
    private boolean isLookbackAvailable = false;

    //保存播放地址
    private String playUrl = null;

    public Tv getCurrentTv() {
        return currentTv;
    }

    public void setCurrentTv(Tv currentTv) {
        this.currentTv = currentTv;
    }

    public Epg getCurrentEpg() {
        return currentEpg;
    }

    public void setCurrentEpg(Epg currentEpg) {
        this.currentEpg = currentEpg;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public String getEpgName() {
        return epgName;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public String getNextEpgName() {
        return nextEpgName;
    }

    public void setNextEpgName(String nextEpgName) {
        this.nextEpgName = nextEpgName;
    }

    public List<Epg> getEpgList() {
        return epgList;
    }

    public void setEpgList(List<Epg> epgList) {
        this.epgList = epgList;
    }

    public List<TvGroup> getTvGroups() {
        return tvGroups;
    }

    public void setTvGroups(List<TvGroup> tvGroups) {
        this.tvGroups = tvGroups;
    }

    public List<DateItem> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<DateItem> channelList) {
        this.channelList = channelList;
    }

    /**
     * 获取频道的Id
     */
    public String getChannelId() {
        // Holds the same text that playTv uses as the key into the guide map, since both are built
        // by appending the numeric channel id to a string.
        return channelId;
    }

    /**
     * 设置频道的Id
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    /**
     * 获取回看播放的节目对象
     */
    public Epg getPlaybackEpg() {
        return playbackEpg;
    }

    /**
     * 设置回看播放的节目对象
     */
    public void setPlaybackEpg(Epg playbackEpg) {
        this.playbackEpg = playbackEpg;
    }

    /**
     * 获取回看播放的位置
     */
    public int getPlayPosition() {
        return playPosition;
    }

    /**
     * 保存回看播放的位置
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isCanPause() {
        return canPause;
    }

    public boolean isCanSeek() {
        return canSeek;
    }

    public boolean isCanFastForward() {
        return canFastForward;
    }

    public boolean isCanStop() {
        return canStop;
    }

    /**
     * 获得回看日期集合
     */
    public List<DateItem> getSortedChannels() {
        return sortedChannels;
    }

    public void setSortedChannels(List<DateItem> sortedChannels) {
        this.sortedChannels = sortedChannels;
    }

    /**
     * 该频道的EPG信息
     */
    public List<Epg> getWeekEpgs() {
        return weekEpgs;
    }

    public void setWeekEpgs(List<Epg> weekEpgs) {
        this.weekEpgs = weekEpgs;
    }

    /**
     * 获得该频道的回看状态
     */
    public boolean isLookbackAvailable() {
        return isLookbackAvailable;
    }

    public void setLookbackAvailable(boolean isLookbackAvailable) {
        this.isLookbackAvailable = isLookbackAvailable;
    }

    /**
     * 获得播放地址
     */
    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * 设置播放地址
     */
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The VOD fields start with no current video, vodId "-1", position 0 and both flags false.
     * None of PlayerLauncher's methods writes them.
     */
    private VOD currentVod = null;
    private List<VOD> vodList = null;
    private String vodId = "-1";
    private int vodPosition = 0;
    private boolean vodPlaying = false;
    private boolean vodCompleted = false;

    public VOD getCurrentVod() {
        return currentVod;
    }

    public void setCurrentVod(VOD currentVod) {
        this.currentVod = currentVod;
    }

    public List<VOD> getVodList() {
        return vodList;
    }

    public void setVodList(List<VOD> vodList) {
        this.vodList = vodList;
    }

    /**
     * 获取视频的Id
     */
    public String getVodId() {
        return vodId;
    }

    /**
     * 设置视频的Id
     */
    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    /**
     * 获取播放的位置
     */
    public int getVodPosition() {
        return vodPosition;
    }

    /**
     * 保存播放的位置
     */
    public void setVodPosition(int vodPosition) {
        this.vodPosition = vodPosition;
    }

    /**
     * 当前视频是否播放过
     */
    public boolean isVodPlaying() {
        return vodPlaying;
    }

    /**
     * 设置当前视频是否播放过
     */
    public void setVodPlaying(boolean vodPlaying) {
        this.vodPlaying = vodPlaying;
    }

    /**
     * 视频播放完毕
     */
    public boolean isVodCompleted() {
        return vodCompleted;
    }

    /**
     * 设置当前视频播放结束
     */
    public void setVodCompleted(boolean vodCompleted) {
        this.vodCompleted = vodCompleted;
    }

    /**
     * Three separate flags, all false until a caller sets them.
     */
    private boolean subtitleOn = false;
    private boolean audioOn = false;
    private boolean muted = false;

    public boolean isSubtitleOn() {
        return subtitleOn;
    }

    public void setSubtitleOn(boolean subtitleOn) {
        this.subtitleOn = subtitleOn;
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public void setAudioOn(boolean audioOn) {
        this.audioOn = audioOn;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * startOffset and endOffset start at 0. startHour and startMinute are stored as text and only
     * read back through the padded getters.
     */
    private int startOffset = 0;
    private int endOffset = 0;
    private String startHour = null;
    private String startMinute = null;
    private boolean scheduled = false;
    private boolean reminder = false;
    private String title = null;
    private List<String> trackNames = null;

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public void setEndOffset(int endOffset) {
        this.endOffset = endOffset;
    }

    /**
     * Returns startHour with a leading zero when it is one character long, so "7" gives "07".
     * While the hour is unset, this returns null.
     */
    public String getPaddedStartHour() {
        return padWithZero(startHour);
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public String getPaddedStartMinute() {
        return padWithZero(startMinute);
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    public void setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
    }

    public boolean isReminder() {
        return reminder;
    }

    public void setReminder(boolean reminder) {
        this.reminder = reminder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getTrackNames() {
        return trackNames;
    }

    public void setTrackNames(List<String> trackNames) {
        this.trackNames = trackNames;
    }

    /**
     * Package-private and without a setter here, so only code in this package can move it from -1.
     */
    int errorCode = -1;
    private boolean networkAvailable = false;
    private String lastMessage = null;
    private boolean loading = false;
    private long positionMillis = 0;
    private boolean buffering = false;
    private boolean seeking = false;
    private boolean favorite = false;
    private boolean fullScreenLocked = false;
    private boolean portrait = false;
    private int brightness = 0;
    private boolean locked = false;
    /**
     * speedIndex starts at -1 and seekOffset at -5; their setters store any value without a range
     * check.
     */
    private int speedIndex = -1;
    private int seekOffset = -5;

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Pads only one-character text: "5" becomes "05", while "12" and "123" come back unchanged.
     * Null or empty input is returned as passed, so callers must handle null.
     */
    public String padWithZero(String paramString) {
        if (!TextUtils.isEmpty(paramString)) {
            if (paramString.length() == 1) {
                paramString = "0" + paramString;
            }
        }
        return paramString;
    }

    public long getPositionMillis() {
        return positionMillis;
    }

    public void setPositionMillis(long positionMillis) {
        this.positionMillis = positionMillis;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFullScreenLocked() {
        return fullScreenLocked;
    }

    public void setFullScreenLocked(boolean fullScreenLocked) {
        this.fullScreenLocked = fullScreenLocked;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getSpeedIndex() {
        return speedIndex;
    }

    public void setSpeedIndex(int speedIndex) {
        this.speedIndex = speedIndex;
    }

    public int getSeekOffset() {
        return seekOffset;
    }

    public void setSeekOffset(int seekOffset) {
        this.seekOffset = seekOffset;
    }

    /**
     * Written through setVideoView and read through getPlayerView; both names refer to this one
     * field.
     */
    private PlaybackView playerView = null;

    public PlaybackView getPlayerView() {
        return playerView;
    }

    public void setVideoView(PlaybackView playerView) {
        this.playerView = playerView;
    }

    private long lastClickTime = 0;

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    //buffer的大小
    private int bufferSize = 200;

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    private PlayerState() {

    }

    /**
     * 单例
     */
    public static PlayerState getInstance() {
        // Double-checked locking. The volatile field lets the unlocked first check skip the lock
        // once the instance exists. The second check inside the lock stops two racing threads from
        // each creating an instance.
        if (instance == null) {
            synchronized (PlayerState.class) {
                if (instance == null) {
                    instance = new PlayerState();
                }
            }
        }
        return instance;
    }

    private boolean autoSwitch = false;//判断是自动切换还是手动切换

    public boolean isAutoSwitch() {
        return autoSwitch;
    }

    public void setAutoSwitch(boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
    }

    private boolean autoPlay = false;//判断是否自动播放

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    private int resumeProgress = 0;

    public int getResumeProgress() {
        return resumeProgress;
    }

    public void setResumeProgress(int resumeProgress) {
        this.resumeProgress = resumeProgress;
    }

    private boolean firstRun = false;

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    //正在播放的广告位标识，-1表示没有广告
    private int adFlag = -1;

    public int getAdFlag() {
        return adFlag;
    }

    public void setAdFlag(int adFlag) {
        this.adFlag = adFlag;
    }

    //是否正在播放广告
    private boolean adPlaying = false;

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public void setAdPlaying(boolean adPlaying) {
        this.adPlaying = adPlaying;
    }

    //广告过程中是否点了静音
    private boolean adMuted = false;

    public boolean isAdMuted() {
        return adMuted;
    }

    public void setAdMuted(boolean adMuted) {
        this.adMuted = adMuted;
    }

    //播放器是否退到了后台
    private boolean background = false;

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    //锁屏或退到后台前是否在播放
    private boolean wasPlaying = false;

    public boolean wasPlaying() {
        return wasPlaying;
    }

    public void setWasPlaying(boolean wasPlaying) {
        this.wasPlaying = wasPlaying;
    }

    //是否忽略这次切台
    private boolean channelChangeIgnored = false;

    public boolean isChannelChangeIgnored() {
        return channelChangeIgnored;
    }

    public void setChannelChangeIgnored(boolean channelChangeIgnored) {
        this.channelChangeIgnored = channelChangeIgnored;
    }

    //是否切换了码率
    private boolean rateSwitched = false;

    public void setRateSwitched(boolean rateSwitched) {
        this.rateSwitched = rateSwitched;
    }

    //切换清晰度时续播的位置
    private int switchPosition = 0;

    public int getSwitchPosition() {
        return switchPosition;
    }

    public void setSwitchPosition(int switchPosition) {
        this.switchPosition = switchPosition;
    }

    //当前清晰度等级
    private int definition = 0;

    public int getDefinition() {
        return definition;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    //登录或订购提示的类型
    private int hintType = 0;

    public int getHintType() {
        return hintType;
    }

    public void setHintType(int hintType) {
        this.hintType = hintType;
    }

    //是否从播放器发起了登录
    private boolean loginRequested = false;

    public void setLoginRequested(boolean loginRequested) {
        this.loginRequested = loginRequested;
    }

    //是否记录播放状态
    private boolean recordEnabled = false;

    public boolean isRecordEnabled() {
        return recordEnabled;
    }

    //播放状态是否已记录
    private boolean recordSaved = false;

    public boolean isRecordSaved() {
        return recordSaved;
    }

    //是否跳过这次恢复播放
    private boolean resumeSkipped = false;

    public boolean isResumeSkipped() {
        return resumeSkipped;
    }

    //是否暂停
    private boolean paused = false;

    public boolean isPaused() {
        return paused;
    }

    //控制栏是否隐藏
    private boolean controlsHidden = false;

    public void setControlsHidden(boolean controlsHidden) {
        this.controlsHidden = controlsHidden;
    }

    //是否从播放记录进入
    private boolean playRecorded = false;

    public boolean isPlayRecorded() {
        return playRecorded;
    }

    //播放记录中的节目
    private Epg recordedEpg = null;

    public Epg getRecordedEpg() {
        return recordedEpg;
    }

    //节目单中选中的位置
    private int selectIndex = 0;

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }

    //搜索到的机顶盒地址
    private List<String> deviceAddresses = null;

    /**
     * The setter keeps the caller's list itself, so later changes to it show through this getter.
     */
    public List<String> getDeviceAddresses() {
        return deviceAddresses;
    }

    public void setDeviceAddresses(List<String> deviceAddresses) {
        this.deviceAddresses = deviceAddresses;
    }


}
