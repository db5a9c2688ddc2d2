/*
 * Forwards messages to Android's Log at five levels under the fixed tag "Logs". All output is
 * dropped while the package-private showLog flag is false.
 */
package com.zero.tools.debug;

import android.util.Log;

/**
 * Logcat output under one tag, gated by showLog like the project's other log wrappers.
 */
public class Logs {
	private static final String TAG = "Logs";
	/**
	 * Package-private, so only code in this package can switch logging off.
	 */
	static boolean showLog = true;

	public static void v(String msg) {
		// String.valueOf turns a null message into the text "null", so Log always receives a
		// non-null string.
		if (showLog) Log.v(TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		if (showLog) Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		if (showLog) Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		if (showLog) Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		if (showLog) Log.e(TAG, String.valueOf(msg));
	}
}
