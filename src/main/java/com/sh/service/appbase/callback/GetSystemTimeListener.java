/*
 * Base error callbacks plus a success call that receives the time as text.
 */
package com.sh.service.appbase.callback;

/**
 * 系统时间回调, sysTime as the server sends it (yyyy-MM-dd HH:mm:ss)
 */
public interface GetSystemTimeListener extends InterNetConnectListener {

	public void onSuccess(String sysTime);
}
