/*
 * Holds one ad record as four text fields. Each getter swaps a null or empty field for the
 * inherited NULL placeholder. toString prints the raw fields, so a missing AID shows as "null"
 * there but as "NULL" from getAID.
 */
package com.ralvavio.newgatherinformation.bean;

/**
 * 广告记录实体Bean
 * 
 */
public class ADBean extends BaseEntity {

	/**
	 * Changing this fixed value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** AID 启动广告ID */
	private String AID;
	/** ADAREA 广告区域 */
	private String ADAREA;
	/** DURATION 广告加载&播放时长 */
	private String DURATION;
	/** ADT 广告类型 */
	private String ADT;

	/**
	 * Example: after setAID("") this returns "NULL", not the empty string.
	 */
	public String getAID() {
		return (AID != null && !AID.isEmpty()) ? AID : NULL;
	}

	public void setAID(String aID) {
		AID = aID;
	}

	public String getADAREA() {
		return (ADAREA != null && !ADAREA.isEmpty()) ? ADAREA : NULL;
	}

	public void setADAREA(String aDAREA) {
		ADAREA = aDAREA;
	}

	public String getDURATION() {
		return (DURATION != null && !DURATION.isEmpty()) ? DURATION : NULL;
	}

	public void setDURATION(String dURATION) {
		DURATION = dURATION;
	}

	public String getADT() {
		return (ADT != null && !ADT.isEmpty()) ? ADT : NULL;
	}

	public void setADT(String aDT) {
		ADT = aDT;
	}

	@Override
	public String toString() {
		return "ADBean [AID=" + AID + ", ADAREA=" + ADAREA + ", DURATION=" + DURATION + ", ADT=" + ADT + "]";
	}

}
