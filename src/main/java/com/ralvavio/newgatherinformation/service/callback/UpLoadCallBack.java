/*
 * Callback for upload requests, where onSuccess receives the result code as text.
 */
package com.ralvavio.newgatherinformation.service.callback;

public interface UpLoadCallBack extends InterNetConnectListener{
	
	public void onSuccess(String info);
	
	//登录超时
	public static final int LOGOUT = -2;
	
}
