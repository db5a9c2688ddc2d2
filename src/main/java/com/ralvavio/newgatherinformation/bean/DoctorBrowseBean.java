/*
 * Records one browse event as seven text fields: type, module and catalogue names, event name,
 * click event and content code. Each getter substitutes NULL for a null or empty value. Setters
 * store whatever is passed, including null, so the substitution happens only on read.
 */
package com.ralvavio.newgatherinformation.bean;

public class DoctorBrowseBean extends BaseEntity{

	private static final long serialVersionUID = 1L;

	/** ID 类型 ID */
	private String ID;
	/** NAME 类型名称 */
	private String NAME;
	/** HNAME 模块的名称 */
	private String HNAME;
	/** DNAME 医学目录的名称 */
	private String DNAME;
	/** EN 模块名的事件名 */
	private String EN;
	/** BT 点击事件 */
	private String BT;
	/** ICODE 内容编码 */
	private String ICODE;

	/**
	 * Example: with ID never set this returns "NULL"; with ID set to "12" it returns "12".
	 */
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

	public String getHNAME() {
		return (HNAME != null && !HNAME.isEmpty()) ? HNAME : NULL;
	}

	public void setHNAME(String hNAME) {
		HNAME = hNAME;
	}

	public String getDNAME() {
		return (DNAME != null && !DNAME.isEmpty()) ? DNAME : NULL;
	}

	public void setDNAME(String dNAME) {
		DNAME = dNAME;
	}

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

	public String getICODE() {
		return (ICODE != null && !ICODE.isEmpty()) ? ICODE : NULL;
	}

	public void setICODE(String iCODE) {
		ICODE = iCODE;
	}

	@Override
	public String toString() {
		// Prints the raw fields, so an empty ICODE appears as "ICODE=" and an unset one as
		// "ICODE=null", unlike the getters.
		return "DoctorBrowseBean [ID=" + ID + ", NAME=" + NAME + ", HNAME=" + HNAME + ", DNAME=" + DNAME + ", EN=" + EN
				+ ", BT=" + BT + ", ICODE=" + ICODE + "]";
	}

}
