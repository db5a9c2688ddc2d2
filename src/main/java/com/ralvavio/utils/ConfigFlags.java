/*
 * Stores boolean flags, such as first-launch markers, in the "config" preferences file and commits
 * each write synchronously. The file handle is cached statically from the first context passed in,
 * and later context arguments are used only while it is still null.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigFlags {

	private static SharedPreferences prefs;
	public static final String PREFS_NAME = "config";
	public static final String KEY_IS_FIRST = "isFirst";
	public static final String KEY_IS_USER_ADD_FIRST = "isUserAddFirst";

	public static void putFlag(Context context, String key, boolean isFirst) {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(key, isFirst).commit();
	}
	
	public static boolean getFlag(Context context, String key, boolean defValue) {
		if (prefs == null)
			prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defValue);
	}
	
}
