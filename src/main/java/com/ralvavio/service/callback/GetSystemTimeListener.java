/*
 * Callback that delivers the server time as a string on success, not as a number.
 */
package com.ralvavio.service.callback;

public interface GetSystemTimeListener extends InterNetConnectListener{
	/**
	 * 返回系统当前时间，String格式
	 * @param serverTime
	 */
	public void onSuccess(String serverTime);
}
