/*
 * Collects viewing records for EPG browsing, live, look-back, time-shift, on-demand and
 * player-error sessions and hands them to GatherUtils. Each kind follows a start/end pair: the
 * start method records a server-clock start time in a field and fills a bean, and the end method
 * computes watched seconds, submits the bean and sets it back to null. Most end methods first
 * check PlaybackState and drop the bean when collection is off, and several measure up to its
 * stored end time, when one is set, instead of the current server time. One instance holds every
 * session's state, so calls for the same kind must alternate start then end.
 */
package com.ralvavio.player.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.newgatherinformation.bean.EpgBrowseActionBean;
import com.ralvavio.newgatherinformation.bean.HealthActionBean;
import com.ralvavio.newgatherinformation.bean.LiveActionBean;
import com.ralvavio.newgatherinformation.bean.LookBackActionEntity;
import com.ralvavio.newgatherinformation.bean.OpsBean;
import com.ralvavio.newgatherinformation.bean.TimeShiftingActionEntity;
import com.ralvavio.newgatherinformation.bean.VODActionBean;
import com.ralvavio.utils.GatherUtils;
import com.ralvavio.utils.HttpUtils2;
import com.zero.tools.debug.Logs;

import java.util.List;

/**
 * 播放器行为数据收集器
 */
public class PlaybackActionCollector {
    private final Context context;
    /**
     * Created once with the first context given; later contexts passed to getInstance are ignored.
     */
    private volatile static PlaybackActionCollector instance = null;

    private PlaybackActionCollector(Context context) {
        this.context = context;
    }

    public static synchronized PlaybackActionCollector getInstance(Context context) {
        if (instance == null) {
            instance = new PlaybackActionCollector(context);
        }
        return instance;
    }

    //EpgRange
    public void updateEpgRange(List<Epg> epgs, String daytime) {
        // Needs at least one entry. The range joins daytime with the first and last entries' start
        // times, so daytime "D" with starts "08:00" and "23:30" gives "D 08:00~D 23:30". Nothing
        // happens until startEpgBrowse has created the bean.
        if (epgs == null || epgs.size() <= 0) return;
        if (epgBrowseBean != null) {
            epgBrowseBean.setETRANGE(daytime + " " + epgs.get(0).getStartTime() + "~" + daytime + " " + epgs.get(epgs.size() - 1).getStartTime());
        }
    }

    public void resetEpgRange() {
        if (epgBrowseBean != null) {
            // "0" is non-empty, so endEpgBrowse still reports a browse whose range was reset.
            epgBrowseBean.setETRANGE("0");
        }
    }

    //事件节目单浏览采集信息
    private EpgBrowseActionBean epgBrowseBean = null;
    /**
     * Server-clock millis when the current browse started; set back to 0 after reporting.
     */
    private long epgBrowseStartTime = 0;

    public void startEpgBrowse(Tv tv) {
        // An open browse reuses its bean, so a second start overwrites the start time and channel
        // fields but keeps any range already set.
        if (epgBrowseBean == null) {
            epgBrowseBean = new EpgBrowseActionBean();
        }
        epgBrowseStartTime = DateUtil.currentServerTimeMillis();
        String epgBrowseSt = DateFormat.format("yyyy-MM-dd HH:mm:ss", epgBrowseStartTime).toString();
        epgBrowseBean.setBT(epgBrowseSt);
        epgBrowseBean.setSTYPE(tv.getType() + "");
        epgBrowseBean.setSNAME(tv.getName());
        Logs.i("开始采集小播放器下epg浏览tv的数据信息   ：" + epgBrowseBean);
    }

    public void endEpgBrowse() {
        // Reports only when a browse is open and a range has been set through updateEpgRange or
        // resetEpgRange; otherwise the open browse is left unchanged.
        if (!(epgBrowseBean != null && !TextUtils.isEmpty(epgBrowseBean.getETRANGE()))) {
            return;
        }
        // Whole seconds since startEpgBrowse, truncated, so 59 999 ms gives 59.
        int epgBrowseDuration = (int) ((DateUtil.currentServerTimeMillis() - epgBrowseStartTime) / 1000);
        epgBrowseBean.setBD(epgBrowseDuration);
        Logs.i("下  结束采集小播放器下epg浏览数据信息   ：" + epgBrowseBean);
        // Without a context the record is not submitted, but the state below is still cleared.
        if (context != null) {
            GatherUtils.getInstance(context).gatherEpgBrowse(epgBrowseBean);
        }
        epgBrowseStartTime = 0;
        epgBrowseBean = null;
    }

    //    健康采集信息
    private HealthActionBean healthBean = null;
    private long healthStartTime = 0;

    public void endHealth(final long totalPauseDuration) {
        // With collection off, the pending bean is dropped without being reported.
        if (!PlaybackState.getInstance().isCollecting()) {
            healthBean = null;
            return;
        }
        // Watched seconds are end minus start minus paused millis, truncated toward zero. The end
        // is PlaybackState's stored end time when its flag is set, otherwise the current server
        // time.
        int healthDuration = 0;
        if (PlaybackState.getInstance().isEndTimeSet())
            healthDuration = (int) ((PlaybackState.getInstance().getEndTime() - healthStartTime - totalPauseDuration) / 1000);
        else
            healthDuration = (int) ((DateUtil.currentServerTimeMillis() - healthStartTime - totalPauseDuration) / 1000);
        // Reports only when a bean is pending; otherwise the computed duration is discarded.
        if (healthBean != null) {
            healthBean.setDURATION(healthDuration);
            Logs.i("结束健康的采集信息    ：" + healthBean);
            if (context != null) {
                GatherUtils.getInstance(context).gatherHealthEnd(healthBean);
            }
            healthBean = null;
        }
    }

    //    回看采集信息
    private LookBackActionEntity lookBackBean = null;
    /**
     * Server-clock millis when the current look-back began; endLookBack measures from this value.
     */
    private long lookBackStartTime = 0;

    public void startLookBack(Epg epg, Tv tv) {
        Logs.i("开始采集回看节目epg信息   ：" + epg);
        Logs.i("开始采集回看节目tv信息   ：" + tv);
        // Each start replaces any pending look-back bean with a new one, so a start without a
        // matching end loses the earlier record.
        lookBackStartTime = DateUtil.currentServerTimeMillis();
        String dateStr = DateFormat.format("yyyy-MM-dd", lookBackStartTime).toString();
        String lookStartTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", lookBackStartTime).toString();
        long duration = 0;
        lookBackBean = new LookBackActionEntity();
        lookBackBean.setENUM("");
        lookBackBean.setEVENTNAME(epg.getEventName());
        lookBackBean.setEID(epg.getId() + "");
        lookBackBean.setSID(epg.getServiceID() + "");
        lookBackBean.setCHNAME(tv.getName());
        // Three layouts of the programme time are accepted: a separate date plus a time, a start
        // time that already holds a date, or a bare time that is given the date of the start
        // clock. getStartTime must not return null here.
        if (!TextUtils.isEmpty(epg.getDate()) && !epg.getStartTime().contains(" ") && !TextUtils.isEmpty(epg.getStartTime())) {//日期和开始时间分开给出
            String dateTime = epg.getDate() + " " + (epg.getStartTime());
            String dateTime2 = epg.getDate() + " " + (epg.getEndTime());
            // Only minute precision is parsed, so "D 20:00" is written to EST as "D 20:00:00".
            String reformatedTime = DateUtil.reformatDate(dateTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            lookBackBean.setEST(reformatedTime);
            // Programme length in millis. Start "20:00" and end "21:30" on the same date give 5
            // 400 000, which is later written as ED "5400"; an end earlier than the start on the
            // same date gives a negative length.
            duration = DateUtil.parseToMillis(dateTime2, "yyyy-MM-dd HH:mm") - DateUtil.parseToMillis(dateTime, "yyyy-MM-dd HH:mm");
        } else if (TextUtils.isEmpty(epg.getDate()) && epg.getStartTime().contains(" ") && !TextUtils.isEmpty(epg.getStartTime())) {//只有getstarttime，其中带日期
            String dateTime = epg.getStartTime();
            String dateTime2 = epg.getEndTime();
            String reformatedTime = DateUtil.reformatDate(dateTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            lookBackBean.setEST(reformatedTime);
            duration = DateUtil.parseToMillis(dateTime2, "yyyy-MM-dd HH:mm") - DateUtil.parseToMillis(dateTime, "yyyy-MM-dd HH:mm");
        } else if (TextUtils.isEmpty(epg.getDate()) && !epg.getStartTime().contains(" ") && !TextUtils.isEmpty(epg.getStartTime())) {//开始结束Epg都没有日期，使用当天日期
            String dateTime = dateStr + " " + (epg.getStartTime());
            String dateTime2 = dateStr + " " + (epg.getEndTime());
            // As in the other branches, the input pattern carries both the date and the time.
            String reformatedTime = DateUtil.reformatDate(dateTime, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss");
            lookBackBean.setEST(reformatedTime);
            duration = DateUtil.parseToMillis(dateTime2, "yyyy-MM-dd HH:mm") - DateUtil.parseToMillis(dateTime, "yyyy-MM-dd HH:mm");
        } else {
            // Any other layout, such as a separate date plus a start time that carries its own
            // date, leaves EST empty and ED at "0".
            lookBackBean.setEST("");
        }
        String lookBackDuration = "0";
        // A zero length keeps the "0" default; any other length is converted to whole seconds.
        if (duration != 0) {
            lookBackDuration = "" + (duration / 1000);
        }
        lookBackBean.setED(lookBackDuration);
        lookBackBean.setSWT(lookStartTime);

        //trackId，trackName，en
        lookBackBean.setTRACKID(PlaybackState.getInstance().getTrackId());
        // Track fields are copied from PlaybackState when the session starts, so later changes to
        // them do not reach this record.
        lookBackBean.setTRACKNAME(PlaybackState.getInstance().getTrackName());
        lookBackBean.setEN(PlaybackState.getInstance().getEn());

        if (context != null) {
            // The partly filled bean goes to GatherUtils.ignoreLookBackEnd now; the full record is
            // submitted later by endLookBack through gatherLookBackEnd.
            GatherUtils.getInstance(context).ignoreLookBackEnd(lookBackBean);
        }
    }

    public void endLookBack(final long totalPauseDuration) {
        if (!PlaybackState.getInstance().isCollecting()) {
            lookBackBean = null;
            return;
        }
        // Uses the same formula as endHealth. Starting at T and ending at T + 125 000 ms with 20
        // 000 ms paused gives 105 seconds.
        int lookBackDuration = 0;
        if (PlaybackState.getInstance().isEndTimeSet())
            lookBackDuration = (int) ((PlaybackState.getInstance().getEndTime() - lookBackStartTime - totalPauseDuration) / 1000);
        else
            lookBackDuration = (int) ((DateUtil.currentServerTimeMillis() - lookBackStartTime - totalPauseDuration) / 1000);
        if (lookBackBean != null) {
            Logs.i("结束回看的采集信息 观看时间   ：" + lookBackDuration);
            lookBackBean.setDURATION(lookBackDuration);
            Logs.i("结束回看的采集信息    ：" + lookBackBean);
            if (context != null) {
                GatherUtils.getInstance(context).gatherLookBackEnd(lookBackBean);
            }
            lookBackBean = null;
        }
    }

    //    直播采集信息
    private LiveActionBean liveBean;
    /**
     * Server-clock millis when the live session started; endLive measures from this value without
     * subtracting pauses.
     */
    private long liveStartTime = 0;
    /**
     * Kept across sessions. An EPG whose start and end parse to the same millis leaves the length
     * from the previous programme, or "0" if none was ever set.
     */
    private String liveDuration = "0";

    /**
     * @param tv 直播频道信息
     */
    public void startLive(Tv tv) {
        Logs.i("开始采集直播tv信息   ：" + tv);
        liveStartTime = DateUtil.currentServerTimeMillis();
        String liveStartTimeStr = DateFormat.format("yyyy-MM-dd HH:mm:ss", liveStartTime).toString();
        // A pending live bean is reused, so its EPG fields survive until updateLiveEpg overwrites
        // them.
        if (null == liveBean) {
            liveBean = new LiveActionBean();
        }
        liveBean.setCHNAME(tv.getName());
        liveBean.setSID(tv.getId() + "");
        liveBean.setSWT(liveStartTimeStr);

        //trackId，trackName，en
        liveBean.setTRACKID(PlaybackState.getInstance().getTrackId());
        liveBean.setTRACKNAME(PlaybackState.getInstance().getTrackName());
        liveBean.setEN(PlaybackState.getInstance().getEn());
        // Both branches end with ignoreLiveEnd on the bean; when there is a current EPG, the bean
        // first receives the programme name, length and start.
        if (PlayerState.getInstance().getPlaybackEpg() != null) {
            updateLiveEpg(PlayerState.getInstance().getPlaybackEpg());
        } else {
            if (context != null) {
                GatherUtils.getInstance(context).ignoreLiveEnd(liveBean);
            }
        }
    }

    private void updateLiveEpg(Epg epg) {
        Logs.i("开始采集直播对应epg信息   ：" + epg);
        // The programme's times are placed on the date of liveStartTime, so startLive must have
        // run first.
        String curDate = DateFormat.format("yyyy-MM-dd", liveStartTime).toString();
        String endTime = curDate + " " + epg.getEndTime();
        String startTime = curDate + " " + epg.getStartTime();
        // With start "20:00" and end "21:30", this is 5 400 000 ms and ED becomes "5400".
        long liveEpgDuration = DateUtil.parseToMillis(endTime, "yyyy-MM-dd HH:mm")
                - DateUtil.parseToMillis(startTime, "yyyy-MM-dd HH:mm");
        if (liveEpgDuration != 0)
            liveDuration = "" + (liveEpgDuration / 1000);
        String begin_time = DateUtil.reformatDate(startTime, "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd HH:mm:ss");
        if (liveBean != null) {
            liveBean.setEVENTNAME(epg.getEventName());
            liveBean.setED(liveDuration);
            liveBean.setEST(begin_time);
            if (context != null) {
                GatherUtils.getInstance(context).ignoreLiveEnd(liveBean);
            }
        }
    }

    public void endLive() {
        // With collection off, the bean is dropped. Unlike the other sessions, no pause time is
        // subtracted in the calculation below.
        if (!PlaybackState.getInstance().isCollecting()) {
            liveBean = null;
            Logs.i("条件不满足 ，结束采集直播信息");
            return;
        }
        int duration = 0;
        if (PlaybackState.getInstance().isEndTimeSet())
            duration = (int) ((PlaybackState.getInstance().getEndTime() - liveStartTime) / 1000);
        else
            duration = (int) ((DateUtil.currentServerTimeMillis() - liveStartTime) / 1000);
        Logs.i("结束采集直播信息的观看时间   ：" + duration);
        // A session shorter than one second, or one with no bean, returns without reporting and
        // without clearing liveBean, so the bean stays for the next startLive to reuse.
        if ((duration == 0) || (null == liveBean)) {
            return;
        }
        liveBean.setDURATION(duration);
        Logs.i("结束采集直播信息   ：" + liveBean);
        if (context != null) {
            GatherUtils.getInstance(context).gatherLiveEnd(liveBean);
        }
        liveBean = null;
    }

    //    时移采集信息
    private TimeShiftingActionEntity timeShiftBean = null;
    /**
     * Server-clock millis when the time-shift session started.
     */
    private long timeShiftStartTime = 0;

    public void startTimeShift(Tv tv) {
        Logs.i("开始采集时移tv数据信息   ：" + tv);
        // The bean is reused, so an earlier event name stays until updateTimeShiftEpg sets a new
        // one.
        if (timeShiftBean == null) {
            timeShiftBean = new TimeShiftingActionEntity();
        }
        timeShiftStartTime = DateUtil.currentServerTimeMillis();
        String beginTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", timeShiftStartTime).toString();
        timeShiftBean.setCHNAME(tv.getName());
        timeShiftBean.setSWT(beginTime);
        timeShiftBean.setSID(tv.getId() + "");
        // Only the event name is taken from the current EPG; both branches pass the bean to
        // ignoreTimeShiftingEnd.
        if (PlayerState.getInstance().getPlaybackEpg() != null) {
            updateTimeShiftEpg(PlayerState.getInstance().getPlaybackEpg());
        } else {
            Logs.i("时移  onResume:epg is null ");
            if (context != null) {
                GatherUtils.getInstance(context).ignoreTimeShiftingEnd(timeShiftBean);
            }
        }
    }

    private void updateTimeShiftEpg(Epg epg) {
        Logs.i("开始采集时移epg数据信息   ：" + epg);
        if (timeShiftBean != null) {
            timeShiftBean.setEVENTNAME(epg.getEventName());
            if (context != null) {
                GatherUtils.getInstance(context).ignoreTimeShiftingEnd(timeShiftBean);
            }
        }
    }

    public void endTimeShift(final long totalPauseDuration) {
        // Uses the same server clock as startTimeShift; nothing is reported when collection is off.
        if (!PlaybackState.getInstance().isCollecting()) {
            timeShiftBean = null;
            return;
        }
        // Measures up to the current server time even when PlaybackState has an end time set,
        // subtracts the paused millis, and converts to whole seconds.
        int videoDuration = (int) ((DateUtil.currentServerTimeMillis() - timeShiftStartTime - totalPauseDuration) / 1000);
        Logs.i("结束采集时移数据信息      视频时间：" + videoDuration);
        if (timeShiftBean != null) {
            timeShiftBean.setDURATION(videoDuration);
            Logs.i("开始采集时移数据信息   ：" + timeShiftBean);
            if (context != null) {
                GatherUtils.getInstance(context).gatherTimeShiftingEnd(timeShiftBean);
            }
            timeShiftBean = null;
        }

    }

    //    点播的采集信息
    private long vodStartTime = 0;
    /**
     * Pending on-demand record; startVod reuses it if it was never ended.
     */
    private VODActionBean vodBean = null;

    public void startVod(VOD vod) {
        Logs.i("开始采集点播的vod信息");
        vodStartTime = DateUtil.currentServerTimeMillis();
        String startTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", vodStartTime).toString();
        if (vodBean == null) {
            vodBean = new VODActionBean();
        }
        // PID comes from PlayerState's current VOD id, not from the vod argument.
        String vodId = PlayerState.getInstance().getVodId();
        vodBean.setPROGNAME(vod.getName());
        vodBean.setPROGNT(vod.getRootCategory() + "");
        vodBean.setSWT(startTime);
        vodBean.setPID(vodId);
        int playType = vod.getType();
        String headline_id = vod.getContentID();
        String headname = vod.getName();
        String type = vod.getCategory();
        String flag = vod.getRootCategory();

        // Type 9 fills BID and BNAME from the content id and the name; every other type leaves
        // both empty.
        if (playType != 9) {
            vodBean.setBID("");
            vodBean.setBNAME("");
        } else {
            vodBean.setBID(headline_id);
            vodBean.setBNAME(headname);
        }

        // TYPE holds the category and CLASS holds the root category, which also goes into PROGNT.
        vodBean.setTYPE(type);
        vodBean.setCLASS(flag);

        //trackId，trackName，en
        vodBean.setTRACKID(PlaybackState.getInstance().getTrackId());
        vodBean.setTRACKNAME(PlaybackState.getInstance().getTrackName());
        vodBean.setEN(PlaybackState.getInstance().getEn());
        Logs.i("开始点播的采集信息   ：" + vodBean);
        if (context != null) {
            GatherUtils.getInstance(context).ignoreVodEnd(vodBean);
        }
    }

    public void endVod(final long totalPauseDuration) {
        if (!PlaybackState.getInstance().isCollecting()) {
            vodBean = null;
            return;
        }
        int duration = 0;
        // Same formula as endLookBack: the end, or now when no end is flagged, minus start minus
        // paused millis, in whole seconds.
        if (PlaybackState.getInstance().isEndTimeSet())
            duration = (int) ((PlaybackState.getInstance().getEndTime() - vodStartTime - totalPauseDuration) / 1000);
        else
            duration = (int) ((DateUtil.currentServerTimeMillis() - vodStartTime - totalPauseDuration) / 1000);
        // Without a pending bean, the duration is discarded.
        if (vodBean != null) {
            Logs.i("结束点播的采集信息 观看时间   ：" + duration + "    mVODActionBean :" + vodBean);
            vodBean.setDURATION(duration);
            Logs.i("结束点播的采集信息   ：" + vodBean);
            if (context != null) {
                GatherUtils.getInstance(context).gatherVodEnd(vodBean);
            }
            vodBean = null;
        }

    }

    /**
     * OPS采集信息
     */
    private long opsStartTime = 0;
    private OpsBean opsBean;

    public void startOps(String avName) {
        Logs.i("startOpsBean    avName   : " + avName);
        // The field is set first because the local string below shadows its name, which is why
        // this.opsStartTime is used to format it.
        opsStartTime = DateUtil.currentServerTimeMillis();
        String opsStartTime = DateFormat.format("yyyy-MM-dd HH:mm:ss",
                this.opsStartTime).toString();
        if (opsBean == null) {
            opsBean = new OpsBean();
        }
        // Network type 0 reports CABLENET; any other value reports INTERNET.
        int type = HttpUtils2.getNetworkType(context);
        Logs.i("startOpsBean    net   : " + type);
        String sourceType;
        if (type == 0) {//有线
            sourceType = "CABLENET";
        } else {//其他
            sourceType = "INTERNET";
        }
        opsBean.setSOURCETYPE(sourceType);
        opsBean.setAVNAME(avName);
        opsBean.setOPSST(opsStartTime);
        // This DURATION value is overwritten in endOps before anything is submitted.
        opsBean.setDURATION("" + DateUtil.playEndElapsed());
        Logs.i("startOpsBean: " + opsBean);
    }

    /**
     * @param opsCode 错误码
     */
    public void endOps(String opsCode) {
        // Does nothing unless startOps has created a bean. opsCode must be non-null, because
        // equals is called on it.
        if (opsBean != null) {
            opsBean.setOPSCODE(opsCode);
            // Whole seconds since startOps. The codes below gate on this value, so a 901 lasting 7
            // s is dropped, and so is a 902 lasting 12 s.
            long opsDuration = (DateUtil.currentServerTimeMillis() - opsStartTime) / 1000;
            Logs.i("结束采集播放器的error的信息    持续的时间  ：" + opsDuration);
            opsBean.setDURATION(opsDuration + "");

            if (opsCode.equals("901")) {//持续时间10s以上才采集
                if (opsDuration < 10) {
                    Logs.i(" 901  大于10秒才会上报");
                    opsBean = null;
                    return;
                }
            } else if (opsCode.equals("902")) {//持续时间不足10s才采集
                if (opsDuration >= 10) {
                    Logs.i(" 902  小于10秒才会上报");
                    opsBean = null;
                    return;
                }
            } else if (opsCode.equals("903")) {//有链接无源（持续时间为空串，并采集）
                Logs.i(" 903  有链接无源，持续时间为空串");
                opsBean.setDURATION("");
            }
            // Codes other than 901, 902 and 903 are reported with the measured duration unchanged.
            Logs.i("结束采集播放器的error的信息 ：" + opsBean);
            if (context != null) {
                GatherUtils.getInstance(context).gatherOpsInfo(opsBean);
            }
            // Cleared after submission and on each drop path above, so each startOps produces at
            // most one report.
            opsBean = null;
        }

    }
}
