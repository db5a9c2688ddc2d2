/*
 * Disk cache of bitmaps in the app image directory, with file names built from an MD5 of the URL
 * plus its last path segment. Reads update the file's modified time, and the trim step deletes the
 * oldest files first, so recently read images survive longest. The trim runs on every getInstance
 * call, and writes are skipped when free external space is under 10 MB.
 */
package com.mellerio.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.mellerio.utils.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * @Description: 图片文件缓存
 * 
 */
public class ImageFileCache {
	private final static int MB = 1048576;//1兆B
	private final static int CACHE_SIZE = 10;//缓存大小为10M
	private final static int FREE_SD_SPACE_NEEDED_TO_CACHE = 10;//存储空间为10M才进行缓存
	
	private static ImageFileCache instance;
	private static Context context;
	
	public static ImageFileCache getInstance(Context cxt) {
		
		if (instance == null) {
			
			instance = new ImageFileCache(cxt);
		}
		
		// Runs after the first construction has set the static context that getDirectory needs;
		// its return value is ignored here.
		removeCache(getDirectory());
		return instance;
	}
	
	public ImageFileCache(Context cxt) {
		context = cxt;
	}
	
	public Bitmap getBitmap(String url) {
		String filePath = getDirectory() + "/" + convertUrlToFileName(url);
		File file = new File(filePath);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);
			// An existing file that cannot be decoded is deleted, so later lookups miss instead of
			// decoding it again.
			if (bitmap == null) {
				file.delete();
			}else {
				updateFileTime(filePath);
				return bitmap;
			}
		}
		return null;
	}
	
	public Bitmap getBitmapFromPaht(String path) {
		File file = new File(path);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				file.delete();
			}else {
				updateFileTime(path);
				return bitmap;
			}
		}
		return null;
	}
	
	public void addBitmap(Bitmap bitmap, String url) {
		if (bitmap == null
				|| FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			return;
		}
		String fileName = convertUrlToFileName(url);
		String directory = getDirectory();
		File dir = new File(directory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	
		File file = new File(directory + "/" + fileName);
		try {
			file.createNewFile();
			OutputStream outputStream = new FileOutputStream(file);
			// Saved as JPEG at quality 100 whatever the source format, even when the file name
			// ends in another extension.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			Log.w("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Log.w("ImageFileCache", "IOException");
		}
	}
	
	private static boolean removeCache(String directory) {
		File dir = new File(directory);
		File[] files = dir.listFiles();
		
		if (files == null) {
			return true;
		}
		// A missing or unlistable directory counts as success before the storage state is checked.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}
		
		int cacheSize = 0;
		for (int i = 0; i < files.length; i++) {
			cacheSize = (int) (cacheSize + files[i].length());
		}
	
		if (cacheSize > MB * CACHE_SIZE || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// Deletes 40 percent of the files plus one, truncated: 10 files give 5 removals and 1
			// file gives 1. The sort is ascending by modified time, so index 0 is the oldest.
			int removeFactor = (int) (0.4 * files.length + 1);
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor; i++) {
				files[i].delete();
			}
		}
		
		if (freeSpaceOnSd() <= CACHE_SIZE) {
			return false;
		}
		
		return true;
	}
	
	public void updateFileTime(String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}
	
	private static int freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Available blocks times block size, divided by 1048576 and truncated, so 1.9 MB reports
		// as 1.
		double sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize()) / MB;
		return (int)sdFreeMB;
	}
	
	private String convertUrlToFileName(String url) {
		String[] strs = url.split("/");
		String ext = "";
		// Example: "a/b/pic" becomes the uppercase MD5 of the whole URL followed by "-pic.jpg",
		// while "a/b/pic.png" ends in "-pic.png" with no extra extension.
		if(!strs[strs.length -1].contains(".")){
			ext = ".jpg";
		}
		return MD5.md5ByUppercase(url) + "-" + strs[strs.length -1] + ext;
	}
	
	private static String getDirectory() {
		return StorageOperation.getInstance(context).getAppImagePath();
	}
	
	private static class FileLastModifSort implements Comparator<File> {
		@Override
		public int compare(File lhs, File rhs) {
			if (lhs.lastModified() > rhs.lastModified()) {
				return 1;
			}else if (lhs.lastModified() == rhs.lastModified()) {
				return 0;
			}else {
				return -1;
			}
		}
	}
}
