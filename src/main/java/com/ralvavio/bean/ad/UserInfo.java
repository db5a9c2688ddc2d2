/*
 * A group ID and token pair, both strings and null until set.
 */
package com.ralvavio.bean.ad;

/**
 * userInfo parameter of ad_info, sent as JSON.
 */
public class UserInfo {
	private String groupID;
	private String token;

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
