/*
 * Adds LOGIN_TIME_OUT (-2) and OTHER_EXCEPTION (-9) for the listeners that extend it instead of
 * the base directly.
 */
package com.ralvavio.service.callback;

public interface UserCenterListener extends InterNetConnectListener {
	public final static int LOGIN_TIME_OUT = -2;
	
	public final static int OTHER_EXCEPTION = -9;
}
