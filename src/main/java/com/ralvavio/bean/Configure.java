/*
 * Serializable settings bean that pairs a set of string key constants with private fields and
 * plain getters and setters. Fifteen of the keys spell the name of a field exactly (for example
 * CONFIG_NITVERSION is "nitVersion"), so code that stores or loads settings under those names can
 * map them one to one. The seven other fields (defaultServiceID, postImageFlag, operators, title
 * and the three URL fields) have no key here. Nothing in the class reads or writes storage itself;
 * it only carries values and prints them all in toString.
 */
package com.ralvavio.bean;

import java.io.Serializable;

public class Configure implements Serializable {
	/**
	 * Fixed at 1L, so Java serialization still accepts streams written before a field was added,
	 * filling the new field with its default; renaming a field or changing its type still breaks
	 * reading of old streams.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Name of the preference store. The keys below are meant to be used with it; they are
	 * constants only and none is read by this class.
	 */
	public static final String CONFIG_PREFERENCE_NAME = "PREFERENCE_HTSW";	
	public static final String CONFIG_VERSION = "version";	
	public static final String CONFIG_NAME = "name";	
	public static final String CONFIG_SYSTIME = "sysTime";
	public static final String CONFIG_UPDATEINTERVAL = "updateInterval";
	public static final String CONFIG_EPGUPDATETIME = "epgUpdateTime";
	public static final String CONFIG_CHANNELUPDATETIME = "channelUpdateTime";
	public static final String CONFIG_STARTIMAGE = "startImage";
	public static final String CONFIG_STARTINFO = "startInfo";	
	public static final String CONFIG_PORTALINFO = "portalInfo";
	public static final String CONFIG_NITVERSION = "nitVersion";
	public static final String CONFIG_DIFFTIME = "diffTime";
	/**
	 * Unlike the other keys, this one is upper case, matching the field EUT exactly.
	 */
	public static final String CONFIG_EUT = "EUT";
	public static final String CONFIG_TVTYPEUPDATETIME = "tvTypeUpdateTime";
	public static final String CONFIG_EPGBEFOREDAYS = "epgBeforeDays";
	public static final String CONFIG_EPGAFTERDAYS = "epgAfterDays";
	
	/**
	 * Fields with no CONFIG_ key keep their Java defaults (0 or null) unless a caller sets them.
	 */
	private int updateInterval;
	private String name;
	private int version;
	private String sysTime;
	private String epgUpdateTime;
	private String tvTypeUpdateTime;
	private String channelUpdateTime;
	private String startImage;
	private String startInfo;
	private String portalInfo;
	private int nitVersion;
	private int defaultServiceID;
	private int postImageFlag;	
	private int operators;
	private String title;
	private String halyURL;
	private String dsghURL;
	private String zgsdURL;
	private String EUT;
	/**
	 * The day counts are held as strings, matching how they are stored under their keys; callers
	 * must parse them before doing arithmetic.
	 */
	private String epgBeforeDays;
	private String epgAfterDays;
	/**
	 * Protected, unlike every other field, so subclasses can read and change it directly without
	 * the setter. It is the only long field; storing an int-sized value is never needed.
	 */
	protected long diffTime;
	
	
	public int getUpdateInterval() {
		return updateInterval;
	}
	public void setUpdateInterval(int updateInterval) {
		this.updateInterval = updateInterval;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	public String getSysTime() {
		return sysTime;
	}
	
	public void setSysTime(String sysTime) {
		this.sysTime = sysTime;
	}
	
	public String getEpgUpdateTime() {
		return epgUpdateTime;
	}
	
	public void setEpgUpdateTime(String epgUpdateTime) {
		this.epgUpdateTime = epgUpdateTime;
	}
	
	public String getTvTypeUpdateTime() {
		return tvTypeUpdateTime;
	}
	
	public void setTvTypeUpdateTime(String tvTypeUpdateTime) {
		this.tvTypeUpdateTime = tvTypeUpdateTime;
	}
	
	public String getChannelUpdateTime() {
		return channelUpdateTime;
	}
	
	public void setChannelUpdateTime(String channelUpdateTime) {
		this.channelUpdateTime = channelUpdateTime;
	}
	
	public String getStartImage() {
		return startImage;
	}
	
	public void setStartImage(String startImage) {
		this.startImage = startImage;
	}
	
	public String getStartInfo() {
		return startInfo;
	}
	
	public void setStartInfo(String startInfo) {
		this.startInfo = startInfo;
	}
	
	public String getPortalInfo() {
		return portalInfo;
	}
	
	public void setPortalInfo(String portalInfo) {
		this.portalInfo = portalInfo;
	}
	
	public int getNitVersion() {
		return nitVersion;
	}

	public void setNitVersion(int nitVersion) {
		this.nitVersion = nitVersion;
	}
	
	public long getDiffTime() {
		return diffTime;
	}

	public void setDiffTime(long diffTime) {
		this.diffTime = diffTime;
	}
	public int getDefaultServiceID() {
		return defaultServiceID;
	}
	public void setDefaultServiceID(int defaultServiceID) {
		this.defaultServiceID = defaultServiceID;
	}
	public int getPostImageFlag() {
		return postImageFlag;
	}
	public void setPostImageFlag(int postImageFlag) {
		this.postImageFlag = postImageFlag;
	}
	public int getOperators() {
		return operators;
	}

	public void setOperators(int operators) {
		this.operators = operators;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getHalyURL() {
		return halyURL;
	}

	public void setHalyURL(String halyURL) {
		this.halyURL = halyURL;
	}

	public String getDsghURL() {
		return dsghURL;
	}

	public void setDsghURL(String dsghURL) {
		this.dsghURL = dsghURL;
	}

	public String getZgsdURL() {
		return zgsdURL;
	}

	public void setZgsdURL(String zgsdURL) {
		this.zgsdURL = zgsdURL;
	}

	public String getEUT() {
		return EUT;
	}

	/**
	 * The parameter name differs from the field only in the case of its first letter, so the plain
	 * assignment reaches the field without needing "this.".
	 */
	public void setEUT(String eUT) {
		EUT = eUT;
	}
	
	public String getEpgBeforeDays() {
		return epgBeforeDays;
	}

	public void setEpgBeforeDays(String epgBeforeDays) {
		this.epgBeforeDays = epgBeforeDays;
	}

	public String getEpgAfterDays() {
		return epgAfterDays;
	}

	public void setEpgAfterDays(String epgAfterDays) {
		this.epgAfterDays = epgAfterDays;
	}

	 /**
	  * Prints all 22 instance fields in declaration-like order; the static key constants are not
	  * included.
	  */
	 @Override
	    public String toString() {
		  return "Configure [updateInterval=" + updateInterval + ", name=" + name + ", version=" + version + ", sysTime="
			      + sysTime + ", epgUpdateTime=" + epgUpdateTime + ", tvTypeUpdateTime=" + tvTypeUpdateTime
			      + ", channelUpdateTime=" + channelUpdateTime + ", startImage=" + startImage + ", startInfo=" + startInfo
			      + ", portalInfo=" + portalInfo + ", nitVersion=" + nitVersion + ", defaultServiceID=" + defaultServiceID
			      + ", postImageFlag=" + postImageFlag + ", operators=" + operators + ", title=" + title
			      + ", halyURL=" + halyURL + ", dsghURL=" + dsghURL + ", zgsdURL=" + zgsdURL + ", EUT=" + EUT + ", epgBeforeDays="
			      + epgBeforeDays + ", epgAfterDays=" + epgAfterDays + ", diffTime=" + diffTime + "]";
	    }	
	
}
