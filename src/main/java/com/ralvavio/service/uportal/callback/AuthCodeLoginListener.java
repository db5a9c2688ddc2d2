package com.ralvavio.service.uportal.callback;

/**
 * Login callback that reports the user ID and token on success; failures arrive through the
 * inherited onFail and onExection.
 */
public interface AuthCodeLoginListener extends InterNetConnectListener{
	/**
	 * 登录成功
	 * @param userID
	 * @param token
	 */
	void onSuccess(String userID,String token);
}
