/*
 * Serializable holder of seven string values with plain getters and setters and no checks, so any
 * value may be null.
 */
package com.ralvavio.formwork.bean;

import java.io.Serializable;

public class ZoneResultBean implements Serializable {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String mts;
	private String province;
	private String catName;
	private String telString;
	private String areaVid;
	private String ispVid;
	private String carrier;

	public String getMts() {
		return mts;
	}

	public void setMts(String mts) {
		this.mts = mts;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCatName() {
		return catName;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public String getTelString() {
		return telString;
	}

	public void setTelString(String telString) {
		this.telString = telString;
	}

	public String getAreaVid() {
		return areaVid;
	}

	public void setAreaVid(String areaVid) {
		this.areaVid = areaVid;
	}

	public String getIspVid() {
		return ispVid;
	}

	public void setIspVid(String ispVid) {
		this.ispVid = ispVid;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	@Override
	public String toString() {
		// Each value is printed inside single quotes, so an unset field appears as 'null' and
		// cannot be told apart from the text "null".
		return "ZoneResultBean{" +
				"mts='" + mts + '\'' +
				", province='" + province + '\'' +
				", catName='" + catName + '\'' +
				", telString='" + telString + '\'' +
				", areaVid='" + areaVid + '\'' +
				", ispVid='" + ispVid + '\'' +
				", carrier='" + carrier + '\'' +
				'}';
	}
}
