/*
 * Holds one Ethernet reading as five plain strings with no defaulting; each getter returns the
 * stored value, null included.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * 以太网实体Bean
 * 
 */
public class EthBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** GT 获取时间 */
	private String GT;
	/** IP IP地址 */
	private String IP;
	/**
	 * These three fields follow the same pattern as GT and IP: they are set and read unchanged,
	 * and toString prints them in declaration order.
	 */
	private String AW;
	private String TTL;
	private String BW;

	public String getGT() {
		return GT;
	}

	public void setGT(String gT) {
		GT = gT;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String iP) {
		IP = iP;
	}

	public String getAW() {
		return AW;
	}

	public void setAW(String aW) {
		AW = aW;
	}

	public String getTTL() {
		return TTL;
	}

	public void setTTL(String tTL) {
		TTL = tTL;
	}

	public String getBW() {
		return BW;
	}

	public void setBW(String bW) {
		BW = bW;
	}

	@Override
	public String toString() {
		// Unset fields appear as "null".
		return "EthBean [GT=" + GT + ", IP=" + IP + ", AW=" + AW + ", TTL=" + TTL + ", BW=" + BW + "]";
	}

}
