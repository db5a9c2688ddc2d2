/*
 * Wraps one SharedPreferences file opened by name in private mode. getInstance builds a new
 * wrapper on every call, but wrappers for the same name read and write the same stored data. Every
 * write goes through commit, so it runs synchronously on the calling thread.
 */
package com.zero.tools.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file, with the reads and writes its callers use.
 */
public class SharePreferenceUtils {
	private final SharedPreferences sp;

	private SharePreferenceUtils(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharePreferenceUtils getInstance(Context context, String name) {
		return new SharePreferenceUtils(context, name);
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void clear() {
		// Removes every key in the named file, including keys written by any other wrapper or code
		// using that name.
		sp.edit().clear().commit();
	}
}
