/*
 * Describes one video-on-demand entry as a flat serializable bean: catalogue data such as names,
 * category, cast and year; playback data such as links, paths, duration, definition and resume
 * point; and access data such as ownership, deadlines and the preview window. The topic fields let
 * the same type stand for a topic, and seriesList and vodList let an entry carry nested series
 * items and child VOD objects. Every accessor reads or writes one field unchanged; nothing is
 * validated, defaulted or computed.
 */
package com.ralvavio.bean.zjsm;

import java.util.List;

public class VOD extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String topicCode;//主题编码，该字段不为空的时为专题数据
	private String bgImage;//海报，该字段不为空的时为专题数据
	private String topicName;//主题名称，该字段不为空的时为专题数据

	/**
	 * An int kept apart from the inherited _id and from the string vodId and contentID; getId and
	 * setId touch only this field.
	 */
	private int id;
	private String operationCode;
	private String operationName;
	private String rootCategory;
	/**
	 * An int here, whereas the ad beans keep seq as a String.
	 */
	private int seq;
	private String contentID;
	private String name;
	/**
	 * playCount, praiseCount and degradeCount are strings, so any sum, comparison or sort on them
	 * needs parsing by the caller and must allow for null.
	 */
	private String playCount;
	private String praiseCount;
	private String degradeCount;
	private String imageLink;
	private String subTitle;
	/**
	 * Defaults to 0, so an entry with no saved position reads the same as one whose resume point
	 * was set to 0.
	 */
	private int breakPoint;
	/**
	 * Primitive boolean defaulting to false. It is written by both setIsOwn and setOwn and read
	 * through getIsOwn.
	 */
	private boolean isOwn;
	/**
	 * deadline, licensingEndTime and orderEndTime are kept as strings; no date parsing happens
	 * here, so format and comparison are left to callers.
	 */
	private String deadline;
	private int type;
	private String playLink;
	private String category;
	private String releaseYear;
	private String language;
	private String country;
	/**
	 * Actor, Director and Amount start with capitals, but their accessors follow the getActor and
	 * setActor pattern, so JavaBeans introspection sees the properties actor, director and amount.
	 */
	private String Actor;
	private String Director;
	private String Amount;
	/**
	 * lastEpisode, lastEpisodeTitle and lastPlayEpisode are three separate strings, and setting
	 * one leaves the others unchanged.
	 */
	private String lastEpisode;
	private String playPath;
	private String sortOrder;
	
	private String lastEpisodeTitle;
	
	private String abbName;
	private String licensingEndTime;
	private String orderEndTime;
	/**
	 * duration, type and definition are primitive ints, so an unset value reads as 0 rather than
	 * null.
	 */
	private int duration;
	private String lastPlayEpisode;
	private String style;
	private int definition;
	/**
	 * A String identifier distinct from the int id; the two are never synchronised.
	 */
	private String vodId;
	/**
	 * A boxed Boolean that is null until set, so assigning getIsOffShelves() straight to a boolean
	 * throws NullPointerException on an unset entry.
	 */
	private Boolean isOffShelves;//是否下架
	/**
	 * Both preview values are ints defaulting to 0, and nothing checks them against duration.
	 */
	private int previewStart;//试看开始点
	private int previewLength;//试看时长
	private String flagPlayOuter;
	private String playTime;
	
	public String getPlayPath(){
		return playPath;
	}
	public void setPlayPath(String playPath){
		this.playPath=playPath;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPlayLink() {
		return playLink;
	}

	public void setPlayLink(String playLink) {
		this.playLink = playLink;
	}

	public String getOperationCode() {
		return operationCode;
	}

	public void setOperationCode(String operationCode) {
		this.operationCode = operationCode;
	}

	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public void setPraiseCount(String praiseCount) {
		this.praiseCount = praiseCount;
	}

	public String getDegradeCount() {
		return degradeCount;
	}

	public void setDegradeCount(String degradeCount) {
		this.degradeCount = degradeCount;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getBreakPoint() {
		return breakPoint;
	}

	public void setBreakPoint(int breakPoint) {
		this.breakPoint = breakPoint;
	}

	/**
	 * Named getIsOwn rather than isOwn, so introspection reports the property as isOwn.
	 */
	public boolean getIsOwn() {
		return isOwn;
	}

	public void setIsOwn(boolean isOwn) {
		this.isOwn = isOwn;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getReleaseYear() {
		return releaseYear;
	}

	public void setReleaseYear(String releaseYear) {
		this.releaseYear = releaseYear;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getActor() {
		return Actor;
	}

	public void setActor(String actor) {
		Actor = actor;
	}

	public String getDirector() {
		return Director;
	}

	public void setDirector(String director) {
		Director = director;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getLastEpisode() {
		return lastEpisode;
	}

	public void setLastEpisode(String lastEpisode) {
		this.lastEpisode = lastEpisode;
	}

	
	public String getLicensingEndTime() {
		return licensingEndTime;
	}

	public void setLicensingEndTime(String licensingEndTime) {
		this.licensingEndTime = licensingEndTime;
	}

	public String getOrderEndTime() {
		return orderEndTime;
	}

	public void setOrderEndTime(String orderEndTime) {
		this.orderEndTime = orderEndTime;
	}

	private String intro;
	/**
	 * Declared mid-class, which Java allows. getSeriesList returns this same list reference, so
	 * changes made through it alter this object, and it is null until set.
	 */
	private List<VodSeriesList> seriesList;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public List<VodSeriesList> getSeriesList() {
		return seriesList;
	}

	public void setSeriesList(List<VodSeriesList> seriesList) {
		this.seriesList = seriesList;
	}

	/**
	 * 有关主题属性
	 */
	public String getTopicCode() {
		return topicCode;
	}

	public void setTopicCode(String topicCode) {
		this.topicCode = topicCode;
	}

	public String getBgImage() {
		return bgImage;
	}

	public void setBgImage(String bgImage) {
		this.bgImage = bgImage;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	/**
	 * Returns the boxed value as stored, null when never set.
	 */
	public Boolean getIsOffShelves() {
		return isOffShelves;
	}

	public void setIsOffShelves(Boolean isOffShelves) {
		this.isOffShelves = isOffShelves;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getRootCategory() {
		return rootCategory;
	}

	public void setRootCategory(String rootCategory) {
		this.rootCategory = rootCategory;
	}


	public String getAbbName() {
		return abbName;
	}

	public void setAbbName(String abbName) {
		this.abbName = abbName;
	}

	public int getDefinition() {
		return definition;
	}

	public void setDefinition(int definition) {
		this.definition = definition;
	}

	/**
	 * 有关试看属性的
	 */
	public int getPreviewStart() {
		return previewStart;
	}
	public void setPreviewStart(int previewStart) {
		this.previewStart = previewStart;
	}

	public int getPreviewLength() {
		return previewLength;
	}
	public void setPreviewLength(int previewLength) {
		this.previewLength = previewLength;
	}

	public String getVodId() {
		return vodId;
	}
	public void setVodId(String vodId) {
		this.vodId = vodId;
	}
	public String getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getLastEpisodeTitle() {
		return lastEpisodeTitle;
	}
	public void setLastEpisodeTitle(String lastEpisodeTitle) {
		this.lastEpisodeTitle = lastEpisodeTitle;
	}
	
	public String getLastPlayEpisode() {
		return lastPlayEpisode;
	}
	public void setLastPlayEpisode(String lastPlayEpisode) {
		this.lastPlayEpisode = lastPlayEpisode;
	}

	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}

	public String getFlagPlayOuter() {
		return flagPlayOuter;
	}
	public void setFlagPlayOuter(String flagPlayOuter) {
		this.flagPlayOuter = flagPlayOuter;
	}
	/**
	 * Writes the same isOwn field as setIsOwn; either can be used.
	 */
	public void setOwn(boolean isOwn) {
		this.isOwn = isOwn;
	}

/**
 * Holds child VOD objects of this same type; the list is returned and stored by reference, and is
 * null until set.
 */
private List<VOD> vodList;
	
	public List<VOD> getVodList() {
		return vodList;
	}
	public void setVodList(List<VOD> vodList) {
		this.vodList = vodList;
	}
	
	/**
	 * Overrides Object.toString without the annotation. It prints every declared field except
	 * vodList, and leaves out the inherited _id, so a VOD placed in its own vodList cannot make
	 * printing recurse; seriesList is printed through each element's own toString.
	 */
	public String toString(){
		return "VOD [id=" + id + ", operationCode=" + operationCode + ", operationName="
				+ operationName + ", rootCategory=" + rootCategory + ", seq=" + seq + ", contentID=" + contentID
				+ ", name=" + name + ", playCount=" + playCount + ", praiseCount=" + praiseCount + ", degradeCount="
				+ degradeCount + ", imageLink=" + imageLink + ", subTitle=" + subTitle + ", breakPoint=" + breakPoint
				+ ", isOwn=" + isOwn + ", deadline=" + deadline + ", type=" + type + ", category=" + category
				+ ", releaseYear=" + releaseYear + ", language=" + language + ", country=" + country + ", Actor="
				+ Actor + ", Director=" + Director + ", Amount=" + Amount + ", lastEpisode=" + lastEpisode
				+ ", licensingEndTime=" + licensingEndTime + ", orderEndTime=" + orderEndTime + ", intro=" + intro
				+ ", seriesList=" + seriesList + ", topicCode=" + topicCode + ", bgImage=" + bgImage + ", topicName="
				+ topicName + ", isOffShelves=" + isOffShelves + ", playTime=" + playTime + ", duration=" + duration
				+ ", lastPlayEpisode=" + lastPlayEpisode + ", abbName=" + abbName + ", playLink=" + playLink
				+ ", previewStart=" + previewStart + ", previewLength=" + previewLength + ", definition=" + definition
				+ ", vodId=" + vodId + ", playPath="+ playPath  +", sortOrder=" + sortOrder
				+", lastEpisodeTitle=" + lastEpisodeTitle + ", style=" + style + ", flagPlayOuter="
				+ flagPlayOuter + "]";
	}

}
