/*
 * Declares the reporting contract used by callers: set up the user and system time, switch users,
 * then submit one typed bean per kind of activity. The activity kinds cover ends of live,
 * time-shift, look-back, VOD and health playback; EPG, ad, launcher, doctor, health, info and
 * carousel browsing; EPG and VOD searches; and app upgrades. Network and device reporting are
 * pluggable, with collectors installed through the two setter methods. gatherNetInfo takes no
 * argument, so whatever it sends must come from state the implementation already holds. Only
 * initUser, changeUser and prepareDeviceInfo return a value, so callers of every other method get
 * no result back through a return value.
 */
package com.ralvavio.newgatherinformation.gather.face;

import com.ralvavio.newgatherinformation.bean.ADBean;
import com.ralvavio.newgatherinformation.bean.CarouselPosterBean;
import com.ralvavio.newgatherinformation.bean.DeviceBean;
import com.ralvavio.newgatherinformation.bean.DoctorBrowseBean;
import com.ralvavio.newgatherinformation.bean.EpgBrowseActionBean;
import com.ralvavio.newgatherinformation.bean.HealthActionBean;
import com.ralvavio.newgatherinformation.bean.HealthBrowseBean;
import com.ralvavio.newgatherinformation.bean.InfoBrowseBean;
import com.ralvavio.newgatherinformation.bean.LauncherBean;
import com.ralvavio.newgatherinformation.bean.LiveActionBean;
import com.ralvavio.newgatherinformation.bean.LookBackActionEntity;
import com.ralvavio.newgatherinformation.bean.OpsBean;
import com.ralvavio.newgatherinformation.bean.SearchBean;
import com.ralvavio.newgatherinformation.bean.TimeShiftingActionEntity;
import com.ralvavio.newgatherinformation.bean.UpgradeBean;
import com.ralvavio.newgatherinformation.bean.VODActionBean;
import com.ralvavio.newgatherinformation.gather.utils.IGatherDeviceInfo;
import com.ralvavio.newgatherinformation.gather.utils.IGatherNetInfo;

/**
 * Being an interface, it enforces no call order, and nothing in these signatures says whether
 * initUser must come before the gather methods. prepareDeviceInfo takes mac_str as a plain String
 * plus a boxed Boolean isCallback that may be null. gatherDeviceInfo identifies the device by a
 * caller-supplied unique number and description rather than by a bean.
 */
public interface IUserManager {
    /**
     * 初始化用户信息
     *
     * @param userName 用户名称
     * @param id       用户ID
     * @param sid      会话ID
     */
    public String initUser(String userName, int id, String sid);

    /**
     * 初始化系统时间
     *
     * @param newTime 系统时间
     */
    public void initSystmeTime(String newTime);

    /**
     * 切换用户
     *
     * @param userName 用户名称
     */
    public String changeUser(String userName);


    /**
     * 设置网络信息上报函数
     */
    public void setNetInfoGather(IGatherNetInfo mIGatherNetInfo);

    /**
     * 设置设备信息上报函数
     */
    public void setDevicesCustomGather(IGatherDeviceInfo mIGatherDeviceInfo);

    /**
     * 上传用户操作业务信息
     */
    public void gatherOpsInfo(OpsBean opsBean);

    /**
     * 根据唯一编号上报设备信息
     *
     * @param tempGuid 唯一编号
     * @param tempDesc 描述说明
     */
    public void gatherDeviceInfo(String tempGuid, String tempDesc);

    /**
     * 上报网络信息
     */
    public void gatherNetInfo();

    /***
     * 上报直播结束信息
     */
    public void gatherLiveEnd(LiveActionBean liveActionBean);

    /**
     * 上报时移结束信息
     */
    public void gatherTimeShiftingEnd(TimeShiftingActionEntity timeShiftingActionEntity);

    /**
     * 上报回看结束信息
     */
    public void gatherLookBackEnd(LookBackActionEntity lookBackActionEntity);

    /**
     * 上报VOD结束信息
     */
    public void gatherVODEnd(VODActionBean vodActionBean);

    /**
     * 上报健康结束信息
     */
    public void gatherHealthEnd(HealthActionBean healthActionBean);


    /**
     * 上报EPG界面浏览信息
     */
    public void gatherEpgBrowse(EpgBrowseActionBean browseActionBean);

    /**
     * 上报EPG搜索信息
     */
    public void gatherEpgSearch(SearchBean searchBean);

    /**
     * 上报VOD搜索信息
     */
    public void gatherVodSearch(SearchBean searchBean);

    /**
     * 上报广告浏览信息
     */
    public void gatherAdBrowses(ADBean adBean);

    /**
     * 上报Launcher浏览信息
     */
    public void gatherLauncherBrowses(LauncherBean launcherBrowse);


    /**
     * 上报应用升级信息
     */
    public void gatherAppUpgrade(UpgradeBean appUpgrade);

    /**
     * 上报医生专栏浏览信息
     */
    public void gatherDoctorBrowses(DoctorBrowseBean doctorBrowse);


    /**
     * 上报健康信息浏览信息
     */
    public void gatherHealthBrowses(HealthBrowseBean healthBrowse);

    /**
     * 上报资讯浏览信息
     */
    public void gatherInfoBrowses(InfoBrowseBean infoBrowse);

    /**
     * 上报轮播广告浏览信息
     */
    public void gatherCarouselPosterBrowses(CarouselPosterBean carouselPosterBrowse);


    /**
     * 准备设备信息数据
     */
    public DeviceBean prepareDeviceInfo(Boolean isCallback,String mac_str);
}
