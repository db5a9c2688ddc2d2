/*
 * Reports whether external storage is mounted and picks a root path from that answer, falling back
 * to the data partition when it is not mounted.
 */
package com.mellerio.utils;

import android.os.Environment;

/**
 * Where the external storage is.
 */
public class SDUtil {

	public static boolean isSDCardExist() {
		// Only the fully mounted state counts; read-only or unmounted media return false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage root, or "" when no card is mounted. */
	public static String getSDRootPath() {
		return isSDCardExist() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
	}

	/** The external storage root, else the root of the data partition. */
	public static String getRootPath() {
		return isSDCardExist() ? getSDRootPath() : Environment.getDataDirectory().getAbsolutePath();
	}
}
