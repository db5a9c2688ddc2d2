/*
 * Holds one batch of collected user actions as sixteen separate lists, covering online time, live,
 * lookback, VOD and time-shifted playback, VOD and EPG searches, and browsing of the EPG,
 * launcher, ads, health, doctor and info pages, along with carousel posters and upgrades. Each
 * list is stored and returned by a plain accessor pair, so the only logic in the bean is toString.
 * The lists appear in the same order as the columns after ActionType in the useraction table that
 * DBHelper creates.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;
import java.util.List;

public class UserActionBean implements Serializable{

	/**
	 * Kept at 1. Java serialization of this bean succeeds only if each list, and every element in
	 * it, is serializable as well.
	 */
	private static final long serialVersionUID = 1L;

/**
 * Every list is null until its setter runs. Nothing here creates an empty list, so callers must
 * check for null before iterating.
 */
private List<OnlineTimeBean> onlineTimeBeans;
	
	private List<LiveActionBean> liveActionBeans;
	
	private List<LookBackActionEntity> lookBackActionEntities;
	
	private List<VODActionBean> vodActionBeans;
	
	/**
	 * vodSearchBeans and epgSearchBeans share the SearchBean element type, so swapping their
	 * setters still compiles. Only the field a list lands in tells the two kinds of search apart.
	 */
	private List<SearchBean> vodSearchBeans;
	
	private List<TimeShiftingActionEntity> timeShiftingActionEntities;
	
	private List<EpgBrowseActionBean> epgBrowseActionBeans;
	
	private List<SearchBean> epgSearchBeans;
	
	private List<LauncherBean> launcherBrowses;
	
	private List<ADBean> adBrowses;
	
	
	private List<HealthActionBean> healthActionBeans;
	
	private List<HealthBrowseBean> healthBrowseBeans;
	
	private List<DoctorBrowseBean> doctorBrowseBeans;
	
	private List<InfoBrowseBean> infoBrowseBeans;
	
	private List<CarouselPosterBean> carouselPosterBeans;
	
	/**
	 * The last field, matching the position of App_Upgrade, the final column of the useraction
	 * table.
	 */
	private List<UpgradeBean> upgradeBeans;

	public List<OnlineTimeBean> getOnlineTimeBeans() {
		return onlineTimeBeans;
	}

	/**
	 * Setters keep the caller's reference and getters return that same reference. Changes made to
	 * a list after setting it, or to a list returned by a getter, therefore show up in this bean.
	 */
	public void setOnlineTimeBeans(List<OnlineTimeBean> onlineTimeBeans) {
		this.onlineTimeBeans = onlineTimeBeans;
	}

	public List<LiveActionBean> getLiveActionBeans() {
		return liveActionBeans;
	}

	public void setLiveActionBeans(List<LiveActionBean> liveActionBeans) {
		this.liveActionBeans = liveActionBeans;
	}

	public List<LookBackActionEntity> getLookBackActionEntities() {
		return lookBackActionEntities;
	}

	public void setLookBackActionEntities(
			List<LookBackActionEntity> lookBackActionEntities) {
		this.lookBackActionEntities = lookBackActionEntities;
	}

	public List<VODActionBean> getVodActionBeans() {
		return vodActionBeans;
	}

	public void setVodActionBeans(List<VODActionBean> vodActionBeans) {
		this.vodActionBeans = vodActionBeans;
	}

	public List<SearchBean> getVodSearchBeans() {
		return vodSearchBeans;
	}

	public void setVodSearchBeans(List<SearchBean> vodSearchBeans) {
		this.vodSearchBeans = vodSearchBeans;
	}

	public List<TimeShiftingActionEntity> getTimeShiftingActionEntities() {
		return timeShiftingActionEntities;
	}

	public void setTimeShiftingActionEntities(
			List<TimeShiftingActionEntity> timeShiftingActionEntities) {
		this.timeShiftingActionEntities = timeShiftingActionEntities;
	}

	public List<EpgBrowseActionBean> getEpgBrowseActionBeans() {
		return epgBrowseActionBeans;
	}

	public void setEpgBrowseActionBeans(
			List<EpgBrowseActionBean> epgBrowseActionBeans) {
		this.epgBrowseActionBeans = epgBrowseActionBeans;
	}

	public List<SearchBean> getEpgSearchBeans() {
		return epgSearchBeans;
	}

	public void setEpgSearchBeans(List<SearchBean> epgSearchBeans) {
		this.epgSearchBeans = epgSearchBeans;
	}

	public List<LauncherBean> getLauncherBrowses() {
		return launcherBrowses;
	}

	public void setLauncherBrowses(List<LauncherBean> launcherBrowses) {
		this.launcherBrowses = launcherBrowses;
	}

	public List<ADBean> getAdBrowses() {
		return adBrowses;
	}

	public void setAdBrowses(List<ADBean> adBrowses) {
		this.adBrowses = adBrowses;
	}

	public List<HealthActionBean> getHealthActionBeans() {
		return healthActionBeans;
	}

	public void setHealthActionBeans(List<HealthActionBean> healthActionBeans) {
		this.healthActionBeans = healthActionBeans;
	}

	public List<HealthBrowseBean> getHealthBrowseBeans() {
		return healthBrowseBeans;
	}

	public void setHealthBrowseBeans(List<HealthBrowseBean> healthBrowseBeans) {
		this.healthBrowseBeans = healthBrowseBeans;
	}

	public List<DoctorBrowseBean> getDoctorBrowseBeans() {
		return doctorBrowseBeans;
	}

	public void setDoctorBrowseBeans(List<DoctorBrowseBean> doctorBrowseBeans) {
		this.doctorBrowseBeans = doctorBrowseBeans;
	}

	public List<InfoBrowseBean> getInfoBrowseBeans() {
		return infoBrowseBeans;
	}

	public void setInfoBrowseBeans(List<InfoBrowseBean> infoBrowseBeans) {
		this.infoBrowseBeans = infoBrowseBeans;
	}

	public List<CarouselPosterBean> getCarouselPosterBeans() {
		return carouselPosterBeans;
	}

	public void setCarouselPosterBeans(List<CarouselPosterBean> carouselPosterBeans) {
		this.carouselPosterBeans = carouselPosterBeans;
	}
	
	
	public List<UpgradeBean> getUpgradeBeans() {
		return upgradeBeans;
	}

	public void setUpgradeBeans(List<UpgradeBean> upgradeBeans) {
		this.upgradeBeans = upgradeBeans;
	}

	@Override
	public String toString() {
		// Concatenates each list's own toString. A list that was never set prints as null, and a
		// large batch gives a correspondingly long string.
		return "UserActionBean [onlineTimeBeans=" + onlineTimeBeans
				+ ", liveActionBeans=" + liveActionBeans
				+ ", lookBackActionEntities=" + lookBackActionEntities
				+ ", vodActionBeans=" + vodActionBeans + ", vodSearchBeans="
				+ vodSearchBeans + ", timeShiftingActionEntities="
				+ timeShiftingActionEntities + ", epgBrowseActionBeans="
				+ epgBrowseActionBeans + ", epgSearchBeans=" + epgSearchBeans
				+ ", launcherBrowses=" + launcherBrowses + ", adBrowses="
				+ adBrowses + ", healthActionBeans=" + healthActionBeans
				+ ", healthBrowseBeans=" + healthBrowseBeans
				+ ", doctorBrowseBeans=" + doctorBrowseBeans
				+ ", infoBrowseBeans=" + infoBrowseBeans
				+ ", carouselPosterBeans=" + carouselPosterBeans
				+ ", upgradeBeans=" + upgradeBeans + "]";
	}
	
	
	
}
