/*
 * A device's ID and type plus its screen size, all held as strings.
 */
package com.ralvavio.bean.ad;

/**
 * devInfo parameter of user_group, sent as JSON.
 */
public class DevInfo {
	private String devID;
	private String devType;
	/**
	 * Width and height are text here, so an int size must be converted to a string before it is
	 * set.
	 */
	private String screenWidth;
	private String screenHeight;

	public String getDevID() {
		return devID;
	}

	public void setDevID(String devID) {
		this.devID = devID;
	}

	public String getDevType() {
		return devType;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public String getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(String screenWidth) {
		this.screenWidth = screenWidth;
	}

	public String getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(String screenHeight) {
		this.screenHeight = screenHeight;
	}
}
