/*
 * Callback for fetching a token, passing the token string on success.
 */
package com.ralvavio.service.uportal.callback;

public interface GetTokenListener extends InterNetConnectListener {
	/**
	 * 获取token成功
	 * @param token
	 */
	public void onSuccess(String token);
}
