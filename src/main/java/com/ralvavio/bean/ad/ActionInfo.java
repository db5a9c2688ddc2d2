/*
 * Describes the action an ad request is made for. ADManager fills only code and assetID, leaving
 * type, assetName and instanceCode null, and it hands the object back with every result.
 */
package com.ralvavio.bean.ad;

/**
 * actionInfo parameter of ad_info, sent as JSON.
 */
public class ActionInfo {
	private String code;
	private String type;
	private String assetID;
	private String assetName;
	private String instanceCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAssetID() {
		return assetID;
	}

	public void setAssetID(String assetID) {
		this.assetID = assetID;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getInstanceCode() {
		return instanceCode;
	}

	public void setInstanceCode(String instanceCode) {
		this.instanceCode = instanceCode;
	}
}
