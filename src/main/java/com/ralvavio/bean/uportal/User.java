/*
 * Serializable holder for one portal account, used both ways: LoginAlertActivity builds one as a
 * login request and reads one back from the user-info answer. For the request it fills mobilePhone
 * and userName with the same typed number, then sets the password and device ID. From the answer
 * it takes only nickName.
 */
package com.ralvavio.bean.uportal;

import java.io.Serializable;

/**
 * Account of the user portal: login answer and queryUserInfo answer.
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The login flow in LoginAlertActivity does not read token from here; it takes its tokens from
	 * the listener callback.
	 */
	private String token;
	private String account;
	private String userName;
	private String passWord;
	private String mobilePhone;
	private String deviceID;
	private String nickName;
	private String photoLink;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhotoLink() {
		return photoLink;
	}

	public void setPhotoLink(String photoLink) {
		this.photoLink = photoLink;
	}
}
