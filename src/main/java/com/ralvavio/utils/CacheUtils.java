/*
 * Adds up the byte sizes of the internal cache folder and, when external storage is mounted, the
 * external cache folder. It walks subfolders recursively and formats the total as KB, MB or GB.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The size of the app's disk caches (internal and external cache folders), as shown in the
 * settings before they are cleared.
 */
public class CacheUtils {

	public static String getTotalCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return formatSize(size);
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null) {
			return 0;
		}
		File[] files = file.listFiles();
		if (files == null) {
			// listFiles is null for a plain file or a folder that cannot be read, so the path's
			// own length is counted instead.
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	private static String formatSize(long size) {
		double kb = size / 1024.0;
		if (kb < 1024) {
			// Below 1 MB the size is shown in whole kilobytes, rounded half up, so 1536 bytes give
			// "2KB".
			return String.format(Locale.US, "%.0fKB", kb);
		}
		double mb = kb / 1024;
		if (mb < 1024) {
			return String.format(Locale.US, "%.2fMB", mb);
		}
		return String.format(Locale.US, "%.2fGB", mb / 1024);
	}
}
