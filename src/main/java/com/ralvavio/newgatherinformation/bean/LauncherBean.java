/*
 * Captures one boot statistic as four strings, DURATION included as text, each read through the
 * NULL placeholder inherited from BaseEntity.
 */
package com.ralvavio.newgatherinformation.bean;

/**
 * 开机统计的Bean
 * 
 */
public class LauncherBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** ACTIONNAME 行为名称 */
	private String ACTIONNAME;
	/** DURATION 时长 */
	private String DURATION;
	/** ANAME 名称 */
	private String ANAME;
	/** SWT 命令事件 */
	private String SWT;

	public String getACTIONNAME() {
		return (ACTIONNAME != null && !ACTIONNAME.isEmpty()) ? ACTIONNAME : NULL;
	}

	public void setACTIONNAME(String aCTIONNAME) {
		ACTIONNAME = aCTIONNAME;
	}

	public String getSWT() {
		return (SWT != null && !SWT.isEmpty()) ? SWT : NULL;
	}

	public void setSWT(String sWT) {
		SWT = sWT;
	}

	/**
	 * DURATION is a String here, unlike the int durations in other beans, so an unset value reads
	 * as "NULL" rather than 0.
	 */
	public String getDURATION() {
		return (DURATION != null && !DURATION.isEmpty()) ? DURATION : NULL;
	}

	public void setDURATION(String dURATION) {
		DURATION = dURATION;
	}

	public String getANAME() {
		return (ANAME != null && !ANAME.isEmpty()) ? ANAME : NULL;
	}

	public void setANAME(String aNAME) {
		ANAME = aNAME;
	}

	@Override
	public String toString() {
		// The field order in this output (ACTIONNAME, SWT, DURATION, ANAME) differs from
		// declaration order; raw values are printed.
		return "LauncherBean [ACTIONNAME=" + ACTIONNAME + ", SWT=" + SWT + ", DURATION=" + DURATION + ", ANAME=" + ANAME
				+ "]";
	}

}
