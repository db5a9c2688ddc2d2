/*
 * Callback that delivers a user-group string on success. It extends the ad-package
 * InterNetConnectListener, whose OTHER_EXCEPTION shares -9 with UNKOUN_EXCEPTION.
 */
package com.ralvavio.service.callback.ad;

public interface GetUserGroupListener extends InterNetConnectListener{
	
	/**
	 * 用户不属于分组
	 */
	public static final int NO_USER_GROUP = -1;
	/**
	 * 未知错误
	 */
	public static final int UNKOUN_EXCEPTION = -9;
	
	/**
	 * 返回用户分组字符串
	 */
	public void onSuccess(String userGroup);

}
