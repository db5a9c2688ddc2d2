/*
 * Command name strings for user requests. UserPromptMsg.getFailMsg compares its cmd argument
 * against these with equals, so editing a value changes which message table a failure maps to.
 */
package com.ralvavio.service.uportal.cmd;

public interface NetRequestCmdUser {


	//用户登录
	public static final String USER_LOGIN="userLogin";

	public static final String DEVICE_LOGIN="deviceLogin";
	public static final String getSaltFigure="getSaltFigure";
	/**
	 * GET_TOKEN has no branch in getFailMsg, so its failures get the not-implemented message.
	 */
	public static final String GET_TOKEN="getToken";


	/**
	 * None of these four JxTV commands is matched in getFailMsg, so any failure code yields the
	 * not-implemented message.
	 */
	public static final String userBindInfoJxTV="userBindInfoJxTV";
	public static final String bindJxTV="bindJxTV";
	public static final String unBindJxTV="unBindJxTV";
	public static final String userBindStatusJxTV="userBindStatusJxTV";

	//手机登陆
	public static final String MOBILE_LOGIN="mobileLogin";
	//获取验证码
	public static final String AUTH_CODE="authCode";


	/**
	 * AUTHCODELOGIN and AUTHCODEALTERMOBILEPHONE likewise fall through to the not-implemented
	 * message in getFailMsg.
	 */
	public static final String AUTHCODELOGIN="authCodeLogin";
	public static final String AUTHCODEALTERMOBILEPHONE="authCodeAlterMobilePhone";

	//手机注册
	public static final String MOBILE_REGISTER="mobileRegister";
	/**
	 * WIFIAUTH and CHECKAUTHCODE are unmatched there too, unlike MOBILE_REGISTER above them.
	 */
	public static final String WIFIAUTH="wifiAuth";
	public static final String CHECKAUTHCODE="checkAuthCode";
	public static final String SIGNIN="signIn";
	public static final String ALTER_MOBILE_PHONE="alterMobilePhone";
	public static final String LOGOUT="logout";
	public static final String DEVICE_ACTIVE="deviceActive";
	public static final String SET_LOCK_NUMBER="setLockNumber";
	public static final String RESET_LOCK_NUMBER="resetLockNumber";
	public static final String IS_SET_LOCK_NUMBER="isSetLockNumber";
	public static final String QUERY_USER_INFO="queryUserInfo";
	public static final String CHANGE_USER_PWD="changeUserPwd";
	public static final String RESET_USER_PWD="resetUserPwd";
	public static final String  UPLOAD_HEAD_PHOTO="uploadHeadPhoto";
	/**
	 * UPDATEUSERINFO and CHECKNICKNAME have no getFailMsg branch, whereas UPDATE_NICKNAME does.
	 */
	public static final String  UPDATEUSERINFO="updateUserInfo";
	public static final String  UPDATE_NICKNAME="updateNickName";
	public static final String CHECKNICKNAME="checkNickName";
	public static final String HELPBACK="helpBack";
	public static final String IS_SIGN_IN="isSignIn";
	public static final String CHECK_PWD="checkPwd";
	public static final String GET_CHALLENGE="getChallenge";//获取挑战数

	/**登陆相关**/
	public static final String GUEST_LOGIN="guestLogin";


}
