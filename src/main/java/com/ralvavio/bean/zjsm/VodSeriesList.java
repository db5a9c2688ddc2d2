/*
 * Holds one entry of a video-on-demand series list as a plain bean: private fields, with a getter
 * and setter pair for each, and a toString that prints them all. No method checks or converts
 * values; setters store exactly what they receive.
 */
package com.ralvavio.bean.zjsm;

public class VodSeriesList extends BaseEntity{
	/**
	 * Java serialization compares this value when reading, so changing it makes instances written
	 * with 1L unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String seriesList_seq;//唯一标识
	private String seriesList_contentID;//内容ID
	private String seriesList_intro;//节目简介
	private String seriesList_name;//系列节目名称
	/**
	 * A Boolean wrapper, so it has three states: null means not set, which is different from
	 * false.
	 */
	private Boolean seriesList_isOwn;//是否拥有
	/**
	 * Kept as a raw string; no date format is checked here.
	 */
	private String seriesList_deadline;//系列节目到期日
	/**
	 * An int defaults to 0, so a new instance counts as not watched until a positive value is set.
	 */
	private int seriesList_breakPoint;//断点（观看到的秒数）（小于等于0意味未看过，大于0意味看过并显示观看的进度）
	private String seriesList_playTime;//播放时间
	/**
	 * Uses the same unit as breakPoint, so a breakPoint of 300 against a duration of 1200 means a
	 * quarter has been watched.
	 */
	private int seriesList_duration;//时长（描述单位：秒）
	private int seriesList_playCount;//播放次数
	private int seriesList_praiseCount;//赞数
	private int seriesList_degradeCount;//踩数
	private String seriesList_subTitle;//字幕
	/**
	 * Defaults to 0, which under the field's own rule reads as standard definition; the setter
	 * stores any int without checking it.
	 */
	private int seriesList_definition;//清晰度 0：标清 1：高清
	//点播剧集和点播系列的二级名称，如泰囧先导版
	private String seriesList_subName;

	public String getSeriesList_seq() {
		return seriesList_seq;
	}
	public void setSeriesList_seq(String seriesList_seq) {
		this.seriesList_seq = seriesList_seq;
	}
	public String getSeriesList_contentID() {
		return seriesList_contentID;
	}
	public void setSeriesList_contentID(String seriesList_contentID) {
		this.seriesList_contentID = seriesList_contentID;
	}
	public String getSeriesList_intro() {
		return seriesList_intro;
	}
	public void setSeriesList_intro(String seriesList_intro) {
		this.seriesList_intro = seriesList_intro;
	}
	public String getSeriesList_name() {
		return seriesList_name;
	}
	public void setSeriesList_name(String seriesList_name) {
		this.seriesList_name = seriesList_name;
	}
	/**
	 * Returns the wrapper as is, so callers that unbox it to boolean must handle null first.
	 */
	public Boolean getSeriesList_isOwn() {
		return seriesList_isOwn;
	}
	public void setSeriesList_isOwn(Boolean seriesList_isOwn) {
		this.seriesList_isOwn = seriesList_isOwn;
	}
	public String getSeriesList_deadline() {
		return seriesList_deadline;
	}
	public void setSeriesList_deadline(String seriesList_deadline) {
		this.seriesList_deadline = seriesList_deadline;
	}
	public int getSeriesList_breakPoint() {
		return seriesList_breakPoint;
	}
	public void setSeriesList_breakPoint(int seriesList_breakPoint) {
		this.seriesList_breakPoint = seriesList_breakPoint;
	}
	public String getSeriesList_playTime() {
		return seriesList_playTime;
	}
	public void setSeriesList_playTime(String seriesList_playTime) {
		this.seriesList_playTime = seriesList_playTime;
	}
	public int getSeriesList_duration() {
		return seriesList_duration;
	}
	public void setSeriesList_duration(int seriesList_duration) {
		this.seriesList_duration = seriesList_duration;
	}
	public int getSeriesList_playCount() {
		return seriesList_playCount;
	}
	public void setSeriesList_playCount(int seriesList_playCount) {
		this.seriesList_playCount = seriesList_playCount;
	}
	public int getSeriesList_praiseCount() {
		return seriesList_praiseCount;
	}
	public void setSeriesList_praiseCount(int seriesList_praiseCount) {
		this.seriesList_praiseCount = seriesList_praiseCount;
	}
	public int getSeriesList_degradeCount() {
		return seriesList_degradeCount;
	}
	public void setSeriesList_degradeCount(int seriesList_degradeCount) {
		this.seriesList_degradeCount = seriesList_degradeCount;
	}
	public String getSeriesList_subTitle() {
		return seriesList_subTitle;
	}
	public void setSeriesList_subTitle(String seriesList_subTitle) {
		this.seriesList_subTitle = seriesList_subTitle;
	}
	public int getSeriesList_definition() {
		return seriesList_definition;
	}
	public void setSeriesList_definition(int seriesList_definition) {
		this.seriesList_definition = seriesList_definition;
	}
	public String getSeriesList_subName() {
		return seriesList_subName;
	}
	public void setSeriesList_subName(String seriesList_subName) {
		this.seriesList_subName = seriesList_subName;
	}
	@Override
	public String toString() {
		// Prints all fifteen fields in declaration order, with null fields shown as "null", and
		// does not call super.toString.
		return "VodSeriesList [seriesList_seq=" + seriesList_seq
				+ ", seriesList_contentID=" + seriesList_contentID
				+ ", seriesList_intro=" + seriesList_intro
				+ ", seriesList_name=" + seriesList_name
				+ ", seriesList_isOwn=" + seriesList_isOwn
				+ ", seriesList_deadline=" + seriesList_deadline
				+ ", seriesList_breakPoint=" + seriesList_breakPoint
				+ ", seriesList_playTime=" + seriesList_playTime
				+ ", seriesList_duration=" + seriesList_duration
				+ ", seriesList_playCount=" + seriesList_playCount
				+ ", seriesList_praiseCount=" + seriesList_praiseCount
				+ ", seriesList_degradeCount=" + seriesList_degradeCount
				+ ", seriesList_subTitle=" + seriesList_subTitle
				+ ", seriesList_definition=" + seriesList_definition
				+ ", seriesList_subName=" + seriesList_subName +"]";
	}
}
