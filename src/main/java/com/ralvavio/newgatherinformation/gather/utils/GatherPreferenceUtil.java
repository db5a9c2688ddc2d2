/*
 * Stores one string under the key "N" in the private "gather_prefs" preferences. getN returns an
 * empty string until setN has stored a value.
 */
package com.ralvavio.newgatherinformation.gather.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the gathering's "N" value (set at user init, sent with every upload) across restarts.
 */
public class GatherPreferenceUtil {

	private static final String PREFS_NAME = "gather_prefs";
	private static final String KEY_N = "N";

	public static void setN(Context context, String N) {
		// commit writes synchronously, so a getN call made right after this one sees the new
		// value.
		getPreferences(context).edit().putString(KEY_N, N).commit();
	}

	public static String getN(Context context) {
		return getPreferences(context).getString(KEY_N, "");
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
