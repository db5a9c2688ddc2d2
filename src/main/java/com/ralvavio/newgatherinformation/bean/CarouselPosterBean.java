/*
 * Describes one carousel poster entry as five text fields. Every getter returns the inherited NULL
 * text in place of a null or empty field, so callers get "NULL" rather than null or an empty
 * string.
 */
package com.ralvavio.newgatherinformation.bean;

/**
 * Extending BaseEntity supplies the NULL field that the getters fall back on. BaseEntity's
 * readObject resets that field after deserialization, because the field is transient.
 */
public class CarouselPosterBean extends BaseEntity{

	private static final long serialVersionUID = 1L;

	/** SEQ 序号 */
	private String SEQ;
	/** ID 海报 ID */
	private String ID;
	/** NAME 海报名 */
	private String NAME;
	/** TYPE 海报类型 */
	private String TYPE;
	/** BT 海报点击事件 */
	private String BT;

	public String getSEQ() {
		return (SEQ != null && !SEQ.isEmpty()) ? SEQ : NULL;
	}

	public void setSEQ(String sEQ) {
		SEQ = sEQ;
	}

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

	public String getTYPE() {
		return (TYPE != null && !TYPE.isEmpty()) ? TYPE : NULL;
	}

	public void setTYPE(String tYPE) {
		TYPE = tYPE;
	}

	public String getBT() {
		return (BT != null && !BT.isEmpty()) ? BT : NULL;
	}

	public void setBT(String bT) {
		BT = bT;
	}

	@Override
	public String toString() {
		// Reads the fields directly, bypassing the placeholder logic.
		return "CarouselPosterBean [SEQ=" + SEQ + ", ID=" + ID + ", NAME=" + NAME + ", TYPE=" + TYPE + ", BT=" + BT
				+ "]";
	}

}
