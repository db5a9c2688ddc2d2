/*
 * Holds one EPG browse action. Four text fields are read through the NULL-placeholder rule, and an
 * int display duration is returned as stored.
 */
package com.ralvavio.newgatherinformation.bean;

/**
 * EPG浏览信息实体Bean
 * 
 */
public class EpgBrowseActionBean extends BaseEntity{
	private static final long serialVersionUID = 1L;
	
	/** STYPE 搜索栏样式 */
	private String STYPE;
	/** SNAME 搜索栏名称 */
	private String SNAME;
	/** ETRANGE EPG TAB页 */
	private String ETRANGE;
	/** BD 显示时长 */
	private int BD;
	/** BT EPG 搜索入口点击事件 */
	private String BT;
	
	public String getSTYPE() {
		return (STYPE != null && !STYPE.isEmpty()) ? STYPE : NULL;
	}
	
	public void setSTYPE(String sTYPE) {
		STYPE = sTYPE;
	}
	
	public String getSNAME() {
		return (SNAME != null && !SNAME.isEmpty()) ? SNAME : NULL;
	}
	
	public void setSNAME(String sNAME) {
		SNAME = sNAME;
	}
	
	public String getETRANGE() {
		return (ETRANGE != null && !ETRANGE.isEmpty()) ? ETRANGE : NULL;
	}
	
	public void setETRANGE(String eTRANGE) {
		ETRANGE = eTRANGE;
	}
	
	/**
	 * BD is a primitive int, so it has no placeholder and reads 0 until set; a 0 here cannot be
	 * told apart from an unset value.
	 */
	public int getBD() {
		return BD;
	}
	
	public void setBD(int bD) {
		BD = bD;
	}
	
	public String getBT() {
		return (BT != null && !BT.isEmpty()) ? BT : NULL;
	}
	
	public void setBT(String bT) {
		BT = bT;
	}
	
	@Override
	public String toString() {
		// The output label is "EpgBrowse", not the class name, so log lines from this class start
		// with "EpgBrowse [".
		return "EpgBrowse [STYPE=" + STYPE + ", SNAME=" + SNAME + ", ETRANGE=" + ETRANGE + ", BD=" + BD + ", BT=" + BT
				+ "]";
	}

}
