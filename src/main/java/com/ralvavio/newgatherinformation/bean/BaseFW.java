/*
 * Groups eleven device properties as plain strings, with matching getters and setters and a
 * one-line toString. Unlike the BaseEntity subclasses, it applies no placeholder: every getter
 * returns exactly what was set, including null or empty, so callers must handle missing values
 * themselves.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * 设备基础数据类
 *
 */
public class BaseFW implements Serializable{
	/**
	 * Changing this fixed value makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 设备制造商  */
	private String MANU;
	/** 系统内存容量 */
	private String TRAM;
	/** NAND Flash容量 */
	private String TFLASH;
	/** SD卡容量 */
	private String SDCARD;
	/** WIFI MAC地址 */
	private String WIFIMAC;
	/** Middleware ID */
	private String MID;
	/** 设备型号 */
	private String MODEL;
	/** Android系统版本 */
	private String ASD;
	/** 系统可用内存 */
	private String ARAM;
	/** 系统可用存储 */
	private String AFLASH;
	/** 获取时间 */
	private String GT;
	
	/**
	 * Returns null until setMANU is called; no default is applied here or in any other getter of
	 * this class.
	 */
	public String getMANU() {
		return MANU;
	}
	
	public void setMANU(String mANU) {
		MANU = mANU;
	}

	public String getTRAM() {
		return TRAM;
	}
	
	public void setTRAM(String tRAM) {
		TRAM = tRAM;
	}
	
	public String getTFLASH() {
		return TFLASH;
	}
	
	public void setTFLASH(String tFLASH) {
		TFLASH = tFLASH;
	}
	
	public String getSDCARD() {
		return SDCARD;
	}

	public void setSDCARD(String sDCARD) {
		SDCARD = sDCARD;
	}

	public String getWIFIMAC() {
		return WIFIMAC;
	}

	public void setWIFIMAC(String wIFIMAC) {
		WIFIMAC = wIFIMAC;
	}

	public String getMID() {
		return MID;
	}
	
	public void setMID(String mID) {
		MID = mID;
	}
	
	public String getMODEL() {
		return MODEL;
	}
	
	public void setMODEL(String mODEL) {
		MODEL = mODEL;
	}
	
	public String getASD() {
		return ASD;
	}
	
	public void setASD(String aSD) {
		ASD = aSD;
	}
	
	public String getARAM() {
		return ARAM;
	}
	
	public void setARAM(String aRAM) {
		ARAM = aRAM;
	}
	
	public String getAFLASH() {
		return AFLASH;
	}
	
	public void setAFLASH(String aFLASH) {
		AFLASH = aFLASH;
	}
	
	public String getGT() {
		return GT;
	}
	
	public void setGT(String gT) {
		GT = gT;
	}

	@Override
	public String toString() {
		// Each field is concatenated directly, so an unset field appears as the text "null" rather
		// than being skipped.
		return "BaseFW [MANU=" + MANU + ", TRAM=" + TRAM + ", TFLASH=" + TFLASH + ", SDCARD=" + SDCARD + ", WIFIMAC="
				+ WIFIMAC + ", MID=" + MID + ", MODEL=" + MODEL + ", ASD=" + ASD + ", ARAM=" + ARAM + ", AFLASH="
				+ AFLASH + ", GT=" + GT + "]";
	}
}
