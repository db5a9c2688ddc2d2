/*
 * Groups portal configuration values: base addresses for the EPG, VOD, user centre, ad, news,
 * reminder, image, update, appBase, interactive, pub-api and public-portal services, along with
 * settings such as the VOD switch, service phone, region, terminal type and operator. It gets an
 * int _id and Serializable from the portalconfig BaseEntity. Each field is filled only by its own
 * setter and read back by the matching getter, and no field depends on another, so they can be set
 * in any order.
 */
package com.ralvavio.bean.portalconfig;

/**
 * @Description 应用通用相关门户接口，产品AD接口等
 */
public class PortalAddress extends BaseEntity {

	/**
	 * Pinned to 1L, so Java serialization keeps reading older or newer forms after fields are
	 * added or removed: missing fields come back null and unknown ones are dropped.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 产品EPG
	 */
	private String portalEPG;
	/**
	 * 产品VOD
	 */
	private String portalVOD;
	/**
	 * 用户中心
	 */
	private String portalU;
	/**
	 * 广告门户地址
	 */
	private String portalAD;
	/**
	 * 新闻
	 */
	private String portalT;
	/**
	 * 节目提醒
	 */
	private String portalICS;
	/**
	 * 是否有vod
	 */
	private String vodSwitch;
	/**
	 * sh-客服电话
	 */
	private String shPhone;
	/**
	 * 图片路径
	 */
	private String portalIMG;
	/**
	 * 公共图片路径
	 */
	private String portalIMGPUBLIC;
	/**
	 * sh-freeway-hostname
	 */
	private String shtv;
	/**
	 * public公众号或环境标识
	 */
	private String publicEnv;
	/**
	 * 更新地址
	 */
	private String portalPoly;
	/**
	 * 地区
	 */
	private String regionKey;
	/**
	 * 终端类型
	 */
	private String terminalType;
	
	/**
	 * appBase接口地址
	 */
	private String appBase;
	
	/**
	 * 运营商
	 */
	private String operatorCode;
	/**
	 * 互动接口地址
	 */
	private String jxtvBase;
	
	/**
	 * pub-api接口地址
	 */
	private String pubApi;
	
	/**
	 * public-portal地址
	 */
	private String pubPortal;
	
	/**
	 * Every accessor below stores and returns the string unchanged, with no trimming, URL check or
	 * default, so an address that was never set reads as null.
	 */
	public String getPortalEPG() {
		return portalEPG;
	}

	public void setPortalEPG(String portalEPG) {
		this.portalEPG = portalEPG;
	}

	public String getPortalVOD() {
		return portalVOD;
	}

	public void setPortalVOD(String portalVOD) {
		this.portalVOD = portalVOD;
	}

	public String getPortalU() {
		return portalU;
	}

	public void setPortalU(String portalU) {
		this.portalU = portalU;
	}

	public String getPortalAD() {
		return portalAD;
	}

	public void setPortalAD(String portalAD) {
		this.portalAD = portalAD;
	}

	public String getPortalT() {
		return portalT;
	}

	public void setPortalT(String portalT) {
		this.portalT = portalT;
	}

	public String getPortalICS() {
		return portalICS;
	}

	public void setPortalICS(String portalICS) {
		this.portalICS = portalICS;
	}

	public String getRegionKey() {
		return regionKey;
	}

	public void setRegionKey(String regionKey) {
		this.regionKey = regionKey;
	}

	public String getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(String terminalType) {
		this.terminalType = terminalType;
	}

	/**
	 * vodSwitch stays a String; nothing here turns it into a boolean, so whichever value switches
	 * VOD on is decided where it is read.
	 */
	public String getVodSwitch() {
		return vodSwitch;
	}

	public void setVodSwitch(String vodSwitch) {
		this.vodSwitch = vodSwitch;
	}

	/**
	 * A plain string, not checked against any phone-number format.
	 */
	public String getShPhone() {
		return shPhone;
	}

	public void setShPhone(String shPhone) {
		this.shPhone = shPhone;
	}

	/**
	 * portalIMG and portalIMGPUBLIC are separate fields with no fallback between them; if one is
	 * null its getter returns null rather than the other value.
	 */
	public String getPortalIMG() {
		return portalIMG;
	}

	public void setPortalIMG(String portalIMG) {
		this.portalIMG = portalIMG;
	}

	public String getPortalIMGPUBLIC() {
		return portalIMGPUBLIC;
	}

	public void setPortalIMGPUBLIC(String portalIMGPUBLIC) {
		this.portalIMGPUBLIC = portalIMGPUBLIC;
	}

	public String getShtv() {
		return shtv;
	}
	public void setShtv(String shtv) {
		this.shtv = shtv;
	}
	public String getPortalPoly() {
		return portalPoly;
	}
	public void setPortalPoly(String portalPoly) {
		this.portalPoly = portalPoly;
	}
	public String getPublicEnv() {
		return publicEnv;
	}
	public void setPublicEnv(String publicEnv) {
		this.publicEnv = publicEnv;
	}
	
	public String getAppBase() {
		return appBase;
	}
	public void setAppBase(String appBase) {
		this.appBase = appBase;
	}
	/**
	 * Like regionKey and terminalType, this is an identifier rather than an address, stored
	 * exactly as given with no case folding.
	 */
	public String getOperatorCode() {
		return operatorCode;
	}
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	
	public String getJxtvBase() {
		return jxtvBase;
	}

	public void setJxtvBase(String jxtvBase) {
		this.jxtvBase = jxtvBase;
	}

	public String getPubApi() {
		return pubApi;
	}

	public void setPubApi(String pubApi) {
		this.pubApi = pubApi;
	}

	public String getPubPortal() {
		return pubPortal;
	}

	public void setPubPortal(String pubPortal) {
		this.pubPortal = pubPortal;
	}

	/**
	 * Prints all twenty address and setting fields, with unset ones shown as the text null, but
	 * leaves out the inherited _id, so two objects that differ only in _id log the same.
	 */
	@Override
	public String toString() {
		return "PortalAddress [portalEPG=" + portalEPG + ", portalVOD=" + portalVOD + ", portalU=" + portalU
				+ ", portalAD=" + portalAD + ", portalT=" + portalT + ", portalICS=" + portalICS + ", vodSwitch="
				+ vodSwitch + ", shPhone=" + shPhone + ", portalIMG=" + portalIMG + ", portalIMGPUBLIC="
				+ portalIMGPUBLIC + ", shtv=" + shtv + ", publicEnv=" + publicEnv + ", portalPoly=" + portalPoly
				+ ", regionKey=" + regionKey + ", terminalType=" + terminalType + ", appBase=" + appBase
				+ ", operatorCode=" + operatorCode
				+ ", jxtvBase=" + jxtvBase
				+ ", pubApi=" + pubApi
				+ ", pubPortal=" + pubPortal + "]";
	}


}
