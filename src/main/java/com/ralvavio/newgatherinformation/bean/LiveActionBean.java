/*
 * Records one live-TV viewing action as nine text fields and one int DURATION. Text getters return
 * the inherited NULL placeholder for null or empty values, while DURATION is returned as stored, 0
 * if never set. ED and EST are kept as strings, so the bean does no time arithmetic or format
 * checks.
 */
package com.ralvavio.newgatherinformation.bean;

/**
 * live_action_h
 * 
 */
public class LiveActionBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** SID 频道ID */
	private String SID;
	/** CHNAME 频道名称 */
	private String CHNAME;
	/** EVENTNAME 节目名称 */
	private String EVENTNAME;
	/** SWT 命令事件 */
	private String SWT;
	/** DURATION 时长 */
	private int DURATION;
	/** ED 累计时长 */
	private String ED;
	/** EST 开始时间 */
	private String EST;
	/** TRACKID 剧集ID */
	private String TRACKID;
	/** TRACKNAME 剧集的名称 */
	private String TRACKNAME;
	/** EN 事件名称 */
	private String EN;

	/**
	 * Example: after setSID("") this returns "NULL", but toString prints "SID=".
	 */
	public String getSID() {
		return (SID != null && !SID.isEmpty()) ? SID : NULL;
	}

	public void setSID(String sID) {
		SID = sID;
	}

	public String getCHNAME() {
		return (CHNAME != null && !CHNAME.isEmpty()) ? CHNAME : NULL;
	}

	public void setCHNAME(String cHNAME) {
		CHNAME = cHNAME;
	}

	public String getEVENTNAME() {
		return (EVENTNAME != null && !EVENTNAME.isEmpty()) ? EVENTNAME : NULL;
	}

	public void setEVENTNAME(String eVENTNAME) {
		EVENTNAME = eVENTNAME;
	}

	public String getSWT() {
		return (SWT != null && !SWT.isEmpty()) ? SWT : NULL;
	}

	public void setSWT(String sWT) {
		SWT = sWT;
	}

	/**
	 * This primitive has no placeholder; check for 0 rather than "NULL" to detect a missing
	 * duration.
	 */
	public int getDURATION() {
		return DURATION;
	}

	public void setDURATION(int dURATION) {
		DURATION = dURATION;
	}

	public String getED() {
		return (ED != null && !ED.isEmpty()) ? ED : NULL;
	}

	public void setED(String eD) {
		ED = eD;
	}

	public String getEST() {
		return (EST != null && !EST.isEmpty()) ? EST : NULL;
	}

	public void setEST(String eST) {
		EST = eST;
	}

	public String getTRACKID() {
		return (TRACKID != null && !TRACKID.isEmpty()) ? TRACKID : NULL;
	}

	public void setTRACKID(String tRACKID) {
		TRACKID = tRACKID;
	}

	public String getTRACKNAME() {
		return (TRACKNAME != null && !TRACKNAME.isEmpty()) ? TRACKNAME : NULL;
	}

	public void setTRACKNAME(String tRACKNAME) {
		TRACKNAME = tRACKNAME;
	}

	public String getEN() {
		return (EN != null && !EN.isEmpty()) ? EN : NULL;
	}

	public void setEN(String eN) {
		EN = eN;
	}

	@Override
	public String toString() {
		// Builds the text from the raw fields in declaration order; null fields print as "null".
		return "LiveActionBean [SID=" + SID + ", CHNAME=" + CHNAME + ", EVENTNAME=" + EVENTNAME + ", SWT=" + SWT
				+ ", DURATION=" + DURATION + ", ED=" + ED + ", EST=" + EST + ", TRACKID=" + TRACKID + ", TRACKNAME="
				+ TRACKNAME + ", EN=" + EN + "]";
	}

}
