/*
 * Describes one VOD playback record as string fields plus an integer DURATION, and extends
 * BaseEntity. Each string getter returns the inherited NULL constant in place of a null or empty
 * value, while toString prints the raw fields.
 */
package com.ralvavio.newgatherinformation.bean;

public class VODActionBean extends BaseEntity{

	private static final long serialVersionUID = 1L;

	private String PID;			// 普通点播ID
	
	private String PROGNT;		// 普通点播码号  普通点播码号 (调用IPQAM 编码生成）
	
	private String PROGNAME;	// 普通点播名称
	
	private String SWT;			// 开始切换的时间，UTC格式   预留：如果SP无法获取，则不填
	
	/**
	 * DURATION is an int, so an unset value reads as 0 rather than the NULL constant that the
	 * string getters use.
	 */
	private int DURATION;			// 节目观看时间长度  切割成小片后，每部分的时间长度间单位：秒
	
	private String BID;			// 大厅 ID     随机生成一个唯 ID，用于标示小片属于同一个大部
	
	private String BNAME;		// 大厅名称   某部大厅节目的名称
	
	private String TYPE;
	
	private String CLASS;
	
	private String TRACKID;
	
	private String TRACKNAME;
	
	private String EN;
	
	

	public String getPID() {
		// The null check runs before isEmpty, so a null PID returns NULL instead of throwing. A
		// blank string such as " " is not empty and is returned unchanged.
		return PID==null || PID.isEmpty() ? NULL : PID;
	}

	/**
	 * Setters store the argument as given, and the substitution happens only on read. For example,
	 * storing "" and reading it back yields NULL.
	 */
	public void setPID(String pID) {
		PID = pID;
	}

	public String getPROGNT() {
		return PROGNT==null || PROGNT.isEmpty() ? NULL : PROGNT;
	}

	public void setPROGNT(String pROGNT) {
		PROGNT = pROGNT;
	}

	public String getPROGNAME() {
		return PROGNAME==null || PROGNAME.isEmpty() ? NULL : PROGNAME;
	}

	public void setPROGNAME(String pROGNAME) {
		PROGNAME = pROGNAME;
	}

	public String getSWT() {
		return SWT==null || SWT.isEmpty() ? NULL : SWT;
	}

	public void setSWT(String sWT) {
		SWT = sWT;
	}

	public int getDURATION() {
		return DURATION;
	}

	public void setDURATION(int dURATION) {
		DURATION = dURATION;
	}

	public String getBID() {
		return BID==null || BID.isEmpty() ? NULL : BID;
	}

	public void setBID(String bID) {
		BID = bID;
	}

	public String getBNAME() {
		return BNAME==null || BNAME.isEmpty() ? NULL : BNAME;
	}

	public void setBNAME(String bNAME) {
		BNAME = bNAME;
	}

	public String getTYPE() {
		return TYPE==null || TYPE.isEmpty() ? NULL : TYPE;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getCLASS() {
		return CLASS==null || CLASS.isEmpty() ? NULL : CLASS;
	}

	public void setCLASS(String cLASS) {
		CLASS = cLASS;
	}

	
	public String getTRACKID() {
		return TRACKID==null || TRACKID.isEmpty() ? NULL : TRACKID;
	}

	public void setTRACKID(String tRACKID) {
		TRACKID = tRACKID;
	}

	public String getTRACKNAME() {
		return TRACKNAME==null || TRACKNAME.isEmpty() ? NULL : TRACKNAME;
	}

	public void setTRACKNAME(String tRACKNAME) {
		TRACKNAME = tRACKNAME;
	}

	public String getEN() {
		return EN==null || EN.isEmpty() ? NULL : EN;
	}

	public void setEN(String eN) {
		EN = eN;
	}

	@Override
	public String toString() {
		// Reads the fields directly rather than through the getters, so unset values print as
		// null, not as NULL.
		return "VODActionBean [PID=" + PID + ", PROGNT=" + PROGNT
				+ ", PROGNAME=" + PROGNAME + ", SWT=" + SWT + ", DURATION="
				+ DURATION + ", BID=" + BID + ", BNAME=" + BNAME + ", TYPE="
				+ TYPE + ", CLASS=" + CLASS + ", TRACKID=" + TRACKID
				+ ", TRACKNAME=" + TRACKNAME + ", EN=" + EN + "]";
	}

	
	
	
	
	
}
