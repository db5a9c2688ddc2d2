/*
 * A mutable record of one program on one channel, with plain accessors and no checks. Dates, times
 * and playback positions are all kept as strings, while the channel number and the two flags are
 * ints.
 */
package com.ralvavio.bean;

/**
 * Program (event) of a channel; also a row of the local record tables, looked up by id.
 */
public class Epg extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * A string key, separate from the int serviceID.
	 */
	private String id;
	private int serviceID;
	private String serviceName;
	private String eventName;
	/**
	 * date, startTime and endTime are raw strings that nothing here parses, so a caller must parse
	 * them before ordering or comparing times.
	 */
	private String date;
	private String startTime;
	private String endTime;
	private String eventFlag;
	private String eventType;
	private String description;
	/**
	 * Both int flags default to 0 when unset, whereas the string fields default to null.
	 */
	private int flag;
	private int tvFlag;
	private String updateTime;
	private String playLink;
	/**
	 * The preview start and length are text, so both must be parsed before the preview's end can
	 * be computed.
	 */
	private String previewStart;
	private String previewLength;
	private String playTime;
	/**
	 * Stored as text and null until set, so code that resumes from it must parse it and handle
	 * null.
	 */
	private String breakPoint;
	/**
	 * Two separate image links; neither is checked against or derived from the other.
	 */
	private String imageLink;
	private String levelImageLink;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getEventFlag() {
		return eventFlag;
	}

	public void setEventFlag(String eventFlag) {
		this.eventFlag = eventFlag;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getTvFlag() {
		return tvFlag;
	}

	public void setTvFlag(int tvFlag) {
		this.tvFlag = tvFlag;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPlayLink() {
		return playLink;
	}

	public void setPlayLink(String playLink) {
		this.playLink = playLink;
	}

	public String getPreviewStart() {
		return previewStart;
	}

	public void setPreviewStart(String previewStart) {
		this.previewStart = previewStart;
	}

	public String getPreviewLength() {
		return previewLength;
	}

	public void setPreviewLength(String previewLength) {
		this.previewLength = previewLength;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getBreakPoint() {
		return breakPoint;
	}

	public void setBreakPoint(String breakPoint) {
		this.breakPoint = breakPoint;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getLevelImageLink() {
		return levelImageLink;
	}

	public void setLevelImageLink(String levelImageLink) {
		this.levelImageLink = levelImageLink;
	}
}
