/*
 * Writes info logs under a suffixed tag, only while enabled is true.
 */
package com.ralvavio;

import android.util.Log;

public class DebugLog {

	static boolean enabled = true;

	public static void logInfo(String tag, String message) {
		if (enabled)
			Log.i(tag + "--LB-->", message);
	}
}
