/*
 * Forwards user-account operations of UserService to NetUserManager. These cover login variants,
 * challenge and token retrieval, profile, password and phone changes, and head-photo upload, plus
 * a separate group of JxTV binding calls. The manager is looked up once in the constructor and
 * kept in userManager. Every method that reaches the manager reuses that reference, except
 * unbindAccount, which looks it up again. Only getCurrentUserId and isAccountBound return a value
 * directly; the rest report through the listener passed in.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.bean.uportal.User;
import com.ralvavio.formwork.api.UserService;
import com.ralvavio.service.uportal.callback.AuthCodeLoginListener;
import com.ralvavio.service.uportal.callback.BindJxTVListener;
import com.ralvavio.service.uportal.callback.DefCallBackListener;
import com.ralvavio.service.uportal.callback.GetChallengeListener;
import com.ralvavio.service.uportal.callback.GetTokenListener;
import com.ralvavio.service.uportal.callback.GetUserInfoListener;
import com.ralvavio.service.uportal.callback.UserLoginListener;
import com.ralvavio.service.uportal.callback.UserStateListener;
import com.ralvavio.service.uportal.net.imp.NetUserManager;

import java.io.File;

public class UserGateway extends UserService {
	final Context context;
	private volatile static UserGateway instance = null;
	/**
	 * Set in the constructor from NetUserManager.getInstance; it is not final, but nothing here
	 * reassigns it.
	 */
	NetUserManager userManager = null;

	public UserGateway(Context context) {
		this.context = context;
		this.userManager = NetUserManager.getInstance(context);
	}

	/**
	 * Synchronized singleton. Because the constructor fetches NetUserManager, the reference
	 * obtained on the first call is the one every later call uses.
	 */
	public static synchronized UserGateway getInstance(Context context) {
		if (instance == null) {
			instance = new UserGateway(context);
		}
		return instance;
	}

	@Override
	public void removeUser(String token) {
		userManager.initUportal(token);
	}

	/**
	 * Fetches NetUserManager again instead of using userManager, then passes the token to
	 * setToken.
	 */
	@Override
	public void unbindAccount(String token) {
		NetUserManager.getInstance(this.context)
				.setToken(token);
	}

	/**
	 * Reads the token cached by NetUserManager through getCacheToken and returns it as the user
	 * id; no request is made.
	 */
	@Override
	public String getCurrentUserId() {
		return userManager.getCacheToken();
	}

	@Override
	public void getChallenge(int paramInt1, int paramInt2,
			GetChallengeListener paramGetChallengeListener) {
		userManager.getChallenge(paramInt1, paramInt2,
				paramGetChallengeListener);
	}

	/**
	 * Sends the user name to getSaltFigure and answers through the same GetChallengeListener type
	 * as getChallenge, which takes no name.
	 */
	@Override
	public void requestChallenge(String userName, int paramInt1,
			int paramInt2, GetChallengeListener paramGetChallengeListener) {
		userManager.getSaltFigure(userName, paramInt1, paramInt2,
				paramGetChallengeListener);
	}

	/**
	 * login, relogin and autoLogin share UserLoginListener but reach three different manager
	 * calls: userLogin, mobileLogin and guestLogin.
	 */
	@Override
	public void login(User user, int paramInt1, int paramInt2,
			UserLoginListener paramUserLoginListener) {
		userManager.userLogin(user, paramInt1, paramInt2,
				paramUserLoginListener);
	}

	@Override
	public void relogin(User user, int paramInt1, int paramInt2,
			UserLoginListener paramUserLoginListener) {
		userManager.mobileLogin(user, paramInt1, paramInt2,
				paramUserLoginListener);
	}

	@Override
	public void loginByToken(User user, int paramInt1, int paramInt2,
			UserLoginListener paramUserLoginListener) {
	}

	@Override
	public void autoLogin(User user, int paramInt1, int paramInt2,
			UserLoginListener paramUserLoginListener) {
		userManager.guestLogin(user, paramInt1, paramInt2,
				paramUserLoginListener);
	}

	/**
	 * getUserInfo, getUserProfile and getUserExtraInfo all report through GetUserInfoListener but
	 * go to signIn, isSetLockNumber and queryUserInfo respectively.
	 */
	@Override
	public void getUserInfo(int paramInt1, int paramInt2,
			GetUserInfoListener paramGetUserInfoListener) {
		userManager.signIn(paramInt1, paramInt2, paramGetUserInfoListener);
	}

	@Override
	public void logout(User user, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		userManager.logout(user, paramInt1, paramInt2, paramUserStateListener);
	}

	@Override
	public void updateUserInfo(User user, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		userManager.deviceActive(user, paramInt1, paramInt2,
				paramUserStateListener);
	}

	/**
	 * Passes both password strings to setLockNumber in the order old, then new.
	 */
	@Override
	public void changePassword(String oldPwd, String newPwd, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		userManager.setLockNumber(oldPwd, newPwd, paramInt1, paramInt2,
				paramUserStateListener);
	}

	@Override
	public void saveUser(User user, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		userManager.resetLockNumber(user, paramInt1, paramInt2,
				paramUserStateListener);
	}

	@Override
	public void getUserProfile(int paramInt1, int paramInt2,
			GetUserInfoListener paramGetUserInfoListener) {
		userManager.isSetLockNumber(paramInt1, paramInt2,
				paramGetUserInfoListener);
	}

	@Override
	public void getUserExtraInfo(int paramInt1, int paramInt2,
			GetUserInfoListener paramGetUserInfoListener) {
		userManager.queryUserInfo(paramInt1, paramInt2,
				paramGetUserInfoListener);
	}

	@Override
	public void modifyPassword(String newPwd, String comfirmPwd,
			int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		userManager.changeUserPwd(newPwd, comfirmPwd, paramInt1, paramInt2,
				paramUserStateListener);
	}

	/**
	 * bindAccount and modifyUser both call NetUserManager.authCode. modifyUser passes its authCode
	 * as the first string and null as the second, so any change to how authCode treats that
	 * argument affects modifyUser.
	 */
	@Override
	public void bindAccount(User user, String oldPwd, String newPwd,
			int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		userManager
				.authCode(user, oldPwd, newPwd, paramInt1, paramInt2,
						paramUserStateListener);
	}

	@Override
	public void modifyUser(User user, String authCode, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		userManager.authCode(user, authCode, null, paramInt1, paramInt2,
				paramUserStateListener);
	}

	/**
	 * updateUserSetting, saveUserSetting and syncUserSetting each take a User and one string,
	 * forwarded to mobileRegister, resetUserPwd and alterMobilePhone.
	 */
	@Override
	public void updateUserSetting(User user, String newMobilePhone,
			int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		userManager.mobileRegister(user, newMobilePhone, paramInt1, paramInt2,
				paramUserStateListener);
	}

	@Override
	public void saveUserSetting(User user, String newPassword, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		userManager.resetUserPwd(user, newPassword, paramInt1, paramInt2,
				paramUserStateListener);
	}

	@Override
	public void syncUserSetting(User user, String authCode, int paramInt1,
			int paramInt2, UserStateListener paramUserStateListener) {
		userManager.alterMobilePhone(user,authCode, paramInt1, paramInt2,
				paramUserStateListener);
	}

	/**
	 * The userId and token are passed in explicitly here rather than read from the manager's
	 * cached token.
	 */
	@Override
	public void uploadHeadPhoto(File paramFile, String userId, String token,
			int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		userManager.uploadHeadPhoto(paramFile, userId, token, paramInt1,
				paramInt2, paramUserStateListener);
	}

	@Override
	public void updateNickName(String nickName, int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		userManager.updateNickName(nickName, paramInt1, paramInt2,
				paramUserStateListener);
	}

	@Override
	public void submitFeedback(String mobilePhone, String newPassword,
			String authCode, int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		userManager.helpBack(mobilePhone, newPassword, authCode, paramInt1,
				paramInt2, paramUserStateListener);
	}

	@Override
	public void bindPhone(String mobilePhone, String newPassword,
			int paramInt1, int paramInt2,
			UserStateListener paramUserStateListener) {
		userManager.checkAuthCode(mobilePhone, newPassword, paramInt1,
				paramInt2, paramUserStateListener);
	}

	@Override
	public void getToken(String userId, String authCode, int paramInt1,
			int paramInt2, GetTokenListener paramGetTokenListener) {
		userManager.getToken(userId, authCode, paramInt1, paramInt2,
				paramGetTokenListener);
	}

	/**
	 * Unlike the other account-change methods, reports through a DefCallBackListener rather than a
	 * UserStateListener; forwards to authCodeAlterMobilePhone.
	 */
	@Override
	public void resetPassword(String paramString1, String paramString2,
			String paramString3, int paramInt1, int paramInt2,
			DefCallBackListener paramDefCallBackListener) {
		userManager.authCodeAlterMobilePhone(paramString1, paramString2,
				paramString3, paramInt1, paramInt2, paramDefCallBackListener);
	}

	/**
	 * Sends the phone number, physical id, phone model and auth code to authCodeLogin, which
	 * answers through an AuthCodeLoginListener rather than a UserLoginListener.
	 */
	@Override
	public void loginWithAuthCode(String mobilePhone, String physicalId,
			String phoneModel, String authCode, int paramInt1, int paramInt2,
			AuthCodeLoginListener paramAuthCodeLoginListener) {
		userManager.authCodeLogin(mobilePhone, physicalId, phoneModel,
				authCode, paramInt1, paramInt2, paramAuthCodeLoginListener);
	}

	/**
	 * The four JxTV methods go straight to userManager. Status and unbind report through
	 * DefCallBackListener, while info and bind report through BindJxTVListener.
	 */
	public void getJxTvBindStatus(int paramInt1, int paramInt2,
			DefCallBackListener paramDefCallBackListener) {
		userManager.userBindStatusJxTV(paramInt1, paramInt2,
				paramDefCallBackListener);
	}

	public void getJxTvBindInfo(int paramInt1, int paramInt2,
			BindJxTVListener paramBindJxTVListener) {
		userManager.userBindInfoJxTV(paramInt1, paramInt2,
				paramBindJxTVListener);
	}

	public void unbindJxTv(int paramInt1, int paramInt2,
			DefCallBackListener paramDefCallBackListener) {
		userManager.unBindJxTv(paramInt1, paramInt2, paramDefCallBackListener);
	}

	/**
	 * The two ints come before the five strings here, the reverse of most methods in this class.
	 */
	public void bindJxTv(int paramInt1, int paramInt2,
			String paramString1, String paramString2, String paramString3,
			String paramString4, String paramString5,
			BindJxTVListener paramBindJxTVListener) {
		userManager.bindJxTv(paramInt1, paramInt2, paramString1, paramString2,
				paramString3, paramString4, paramString5, paramBindJxTVListener);
	}

	/**
	 * Returns the boolean from userManager.cancelReq for paramString, unchanged.
	 */
	@Override
	public boolean isAccountBound(String paramString) {
		return userManager.cancelReq(paramString);
	}

	/**
	 * Calls the no-argument userManager.cancelReq; no listener is involved.
	 */
	@Override
	public void logoutUser() {
		userManager.cancelReq();
	}

}
