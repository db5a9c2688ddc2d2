/*
 * Records one browse event in a health section as four text fields. Every getter falls back to the
 * inherited NULL text when its field is null or empty.
 */
package com.ralvavio.newgatherinformation.bean;

/**
 * Inherits the transient NULL field from BaseEntity, which resets it to "NULL" during
 * deserialization so the getters still substitute after a round trip.
 */
public class HealthBrowseBean extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/** ID 类型 ID */
	private String ID;
	/** NAME 类型名 */
	private String NAME;
	/** BT 点击事件 */
	private String BT;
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
		// Prints the raw fields, without substitution.
		return "HealthBrowseBean [ID=" + ID + ", NAME=" + NAME + ", BT=" + BT + ", ICODE=" + ICODE + "]";
	}

}
