/*
 * Returns the app's files folder on external storage when it is mounted and available, otherwise
 * the internal one, and creates the folder if it is missing.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's own storage folder (external when mounted, else internal), for files it writes
 * such as the head photo.
 */
public class PathUtils {

	public static File getStorageDir(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir(null);
		}
		// getExternalFilesDir may return null even when storage is mounted, so the internal folder
		// is the fallback.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
