/*
 * Keeps header values in public static fields, so there is one copy per process and any assignment
 * changes what every later reader sees. Only u has a setter; the other fields are assigned
 * directly.
 */
package com.sh.reflect;

/**
 * 请求头信息. ReflectHeaderUtil loads this class by name and reads these fields for the headers
 * regionCode, t_type, u and for the sign (encryptVersion, deltaTime); a field left null means
 * that header is not sent.
 */
public class ReflectHeader {

	/**
	 * 区域码, set from the regionKey of sh_debug.txt.
	 */
	public static String regionCode;

	public static String tType;

	/**
	 * 与服务器时间的差值(毫秒), set after the system time is synchronized.
	 */
	public static String deltaTime;

	public static String encryptVersion;

	/**
	 * 用户名, set by the login when a token is saved.
	 */
	public static String u;

	public ReflectHeader() {
	}

	public static void setU(String u) {
		ReflectHeader.u = u;
	}
}
