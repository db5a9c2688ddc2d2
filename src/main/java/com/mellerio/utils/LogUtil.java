/*
 * Writes messages to the Android log under a tag made from a fixed prefix and an optional class
 * name.
 */
package com.mellerio.utils;

import android.util.Log;

public class LogUtil {

	/**
	 * 输出log
	 * 
	 * @param clazz
	 */
	public static void log(Class<?> clazz, String msg) {
		// A null class leaves the tag as the prefix alone.
		Log.v("Mellerio" + (clazz != null ? clazz.getName() : ""), msg);
	}

	public static void e(Class<?> clazz, String msg) {
		Log.e("Mellerio" + (clazz != null ? clazz.getName() : ""), msg);
	}
}
