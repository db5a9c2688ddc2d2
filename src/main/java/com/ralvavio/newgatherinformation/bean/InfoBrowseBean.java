/*
 * Records one info-section browse event. Five text fields are read through the NULL placeholder,
 * and an int BD browse duration is returned unchanged.
 */
package com.ralvavio.newgatherinformation.bean;

public class InfoBrowseBean extends BaseEntity{

	private static final long serialVersionUID = 1L;

	/** ID 类型 ID */
	private String ID;
	/** NAME 类型的名称 */
	private String NAME;
	/** EN 事件名称 */
	private String EN;
	/** BT 点击事件 */
	private String BT;
	/** BD 浏览时长 */
	private int BD;
	/** ICODE 内容编码 */
	private String ICODE;

	public String getID() {
		return (ID != null && !ID.isEmpty()) ? ID : NULL;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getNAME() {
		return (NAME != null && !NAME.isEmpty()) ? NAME : NULL;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}
	
	/**
	 * Example: setEN("") then getEN() returns "NULL", since an empty string is treated the same as
	 * null.
	 */
	public String getEN() {
		return (EN != null && !EN.isEmpty()) ? EN : NULL;
	}

	public void setEN(String eN) {
		EN = eN;
	}

	public String getBT() {
		return (BT != null && !BT.isEmpty()) ? BT : NULL;
	}

	public void setBT(String bT) {
		BT = bT;
	}

	/**
	 * BD defaults to 0 and has no placeholder, so a record with no duration reports 0 rather than
	 * "NULL".
	 */
	public int getBD() {
		return BD;
	}

	public void setBD(int bD) {
		BD = bD;
	}

	public String getICODE() {
		return (ICODE != null && !ICODE.isEmpty()) ? ICODE : NULL;
	}

	public void setICODE(String iCODE) {
		ICODE = iCODE;
	}

	@Override
	public String toString() {
		// Uses the raw fields: after setEN("") this prints "EN=", although getEN returns "NULL".
		return "InfoBrowseBean [ID=" + ID + ", NAME=" + NAME + ", EN=" + EN + ", BT=" + BT + ", BD=" + BD + ", ICODE="
				+ ICODE + "]";
	}

}
