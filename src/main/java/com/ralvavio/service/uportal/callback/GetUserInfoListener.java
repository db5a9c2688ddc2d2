package com.ralvavio.service.uportal.callback;

import com.ralvavio.bean.uportal.User;

/**
 * 获取用户信息
 */
public interface GetUserInfoListener  extends InterNetConnectListener{
	/**
	 * 获取用户信息成功
	 * @param loginUser
	 */
	void onSuccess(User loginUser);

}
