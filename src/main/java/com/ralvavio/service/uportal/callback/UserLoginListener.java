package com.ralvavio.service.uportal.callback;

/**
 * 登录返回
 */
public interface UserLoginListener extends InterNetConnectListener{
	
	/**
	 * 登录成功返回
	 * @param userID
	 * @param token
	 * @param phoneNum
	 */
	public void onSuccess(String userID,String token,String phoneNum);
	

}
