/*
 * Carries one wired-signal reading as five plain strings. Getters return the stored values
 * unchanged, so null means the setter was never called or was given null.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * 有线基础数据类
 * 
 */
public class CableBean implements Serializable {

	/**
	 * Kept at 1L so instances serialized earlier still deserialize; changing it breaks that.
	 */
	private static final long serialVersionUID = 1L;
	/** 获取时间 */
	private String GT;
	/** 设备序列号 */
	private String DEVSN;
	/** 频率 */
	private String FREQ;
	/** 信号强度 */
	private String SS;
	/** 信号质量 */
	private String SQ;

	public String getGT() {
		return GT;
	}

	public void setGT(String gT) {
		GT = gT;
	}

	public String getDEVSN() {
		return DEVSN;
	}

	public void setDEVSN(String dEVSN) {
		DEVSN = dEVSN;
	}

	public String getFREQ() {
		return FREQ;
	}

	public void setFREQ(String fREQ) {
		FREQ = fREQ;
	}

	public String getSS() {
		return SS;
	}

	public void setSS(String sS) {
		SS = sS;
	}

	public String getSQ() {
		return SQ;
	}

	public void setSQ(String sQ) {
		SQ = sQ;
	}

	@Override
	public String toString() {
		// Unset fields print as "null", since the raw fields are used.
		return "CableBean [GT=" + GT + ", DEVSN=" + DEVSN + ", FREQ=" + FREQ + ", SS=" + SS + ", SQ=" + SQ + "]";
	}

}
