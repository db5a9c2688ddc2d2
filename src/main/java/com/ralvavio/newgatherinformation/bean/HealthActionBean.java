/*
 * Records one health-content action. Six text fields are read through BaseEntity's NULL
 * placeholder, and an int DURATION is returned as stored. Setters accept anything, including null,
 * empty or negative values, and no checks are made here, so validity rests with the caller.
 */
package com.ralvavio.newgatherinformation.bean;

/**
 * 微健康用户信息实体Bean
 * 
 */
public class HealthActionBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** HPID 健康评估 ID */
	private String HPID;
	/** TRACKID 剧集ID */
	private String TRACKID;
	/** TRACKNAME 剧集的名称 */
	private String TRACKNAME;
	/** EN 健康类型名称 */
	private String EN;
	/** NAME 健康评估事件名 */
	private String NAME;
	/** SWT 命令事件 */
	private String SWT;
	/** DURATION 时长 */
	private int DURATION;

	/**
	 * Example: setHPID(null) followed by getHPID() returns "NULL".
	 */
	public String getHPID() {
		return (HPID != null && !HPID.isEmpty()) ? HPID : NULL;
	}

	public void setHPID(String hPID) {
		HPID = hPID;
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

	public String getNAME() {
		return (NAME != null && !NAME.isEmpty()) ? NAME : NULL;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getSWT() {
		return (SWT != null && !SWT.isEmpty()) ? SWT : NULL;
	}

	public void setSWT(String sWT) {
		SWT = sWT;
	}

	/**
	 * As a primitive, DURATION never becomes NULL. It reads 0 until set, so a result of 0 may mean
	 * either a zero duration or an unset one.
	 */
	public int getDURATION() {
		return DURATION;
	}

	public void setDURATION(int dURATION) {
		DURATION = dURATION;
	}

	@Override
	public String toString() {
		// Uses the raw fields: an unset HPID prints "HPID=null", while getHPID returns "NULL".
		return "HealthActionBean [HPID=" + HPID + ", TRACKID=" + TRACKID + ", TRACKNAME=" + TRACKNAME + ", EN=" + EN
				+ ", NAME=" + NAME + ", SWT=" + SWT + ", DURATION=" + DURATION + "]";
	}

}
