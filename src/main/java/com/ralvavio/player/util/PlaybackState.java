/*
 * Holds process-wide playback flags read by PlaybackActionCollector: the track id, name and en
 * copied into records at session start, whether collection is on, and an optional end time that
 * replaces the current server time when sessions are measured.
 */
package com.ralvavio.player.util;

/**
 * 播放器状态
 */
public class PlaybackState {
    private volatile static PlaybackState instance = null;

    private PlaybackState() {
    }

    public static synchronized PlaybackState getInstance() {
        if (instance == null) {
            instance = new PlaybackState();
        }
        return instance;
    }

    //    获取trackId，trackName，en
    private String trackId;
    private String trackName;
    private String en;

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    // 是否正在采集
    private boolean collecting = true;

    /**
     * Defaults to true, so records are reported until setCollecting(false) is called.
     */
    public boolean isCollecting() {
        return collecting;
    }

    public void setCollecting(boolean collecting) {
        this.collecting = collecting;
    }

    // 是否设置结束的时间
    private boolean endTimeSet = false;

    /**
     * When true, most of the collector's end methods measure to getEndTime instead of the current
     * time; endTime is used only while this is set.
     */
    public boolean isEndTimeSet() {
        return endTimeSet;
    }

    public void setEndTimeSet(boolean endTimeSet) {
        this.endTimeSet = endTimeSet;
    }

    // 结束的时间
    private long endTime = 0;

    /**
     * Compared against start times from DateUtil.currentServerTimeMillis, so it must use the same
     * millisecond clock.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
