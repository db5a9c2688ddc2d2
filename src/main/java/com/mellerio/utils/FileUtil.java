/*
 * File helpers that write and read whole text files, save bitmaps, create directory chains and
 * split paths into name and extension. Paths are split on "/" by hand, not with File's parser. The
 * write, read and image methods catch every exception and print it, so callers get no error and
 * must check the result themselves.
 */
package com.mellerio.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * write text
	 * 
	 * @param text
	 * @param path
	 * @param encoding
	 */
	public static void writeText(String text, String path, String encoding) {
		try {
			// Overwrites any existing file, and the parent directory must already exist.
			FileOutputStream stream = new FileOutputStream(new File(path));
			stream.write(text.getBytes(encoding));
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * read text
	 * 
	 * @param path
	 * @param encoding
	 * @return
	 */
	public static String readText(String path, String encoding) {
		// Returns "" if the file cannot be opened or read, because the text is appended only after
		// a full read.
		StringBuilder buffer = new StringBuilder();
		try {
			FileInputStream stream = new FileInputStream(new File(path));
			byte[] buf = new byte[1024];
			// collect all bytes first so multi-byte characters are not split
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			int len;
			while ((len = stream.read(buf, 0, 1024)) > 0) {
				bytes.write(buf, 0, len);
			}
			stream.close();
			buffer.append(new String(bytes.toByteArray(), encoding));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer.toString();
	}

	/**
	 * save image
	 * 
	 * @param bitmap
	 * @param path
	 */
	public static void saveImage(Bitmap bitmap, String path) {
		try {
			// The file is created before the format is chosen, so an unknown suffix still writes a
			// PNG.
			OutputStream stream = new FileOutputStream(new File(path));
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// The suffix check is case-sensitive: ".JPG" or ".jpeg" is saved as PNG.
			if (path.endsWith("png")) {
				format = Bitmap.CompressFormat.PNG;
			} else if (path.endsWith("jpg")) {
				format = Bitmap.CompressFormat.JPEG;
			}
			// Quality 100 matters only for JPEG; PNG is lossless.
			bitmap.compress(format, 100, stream);
			stream.flush();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * create file
	 * 
	 * @param path
	 * @return
	 */
	public static File getFile(String path) {
		// The path must contain "/"; with none, index is -1 and substring throws.
		int index = path.lastIndexOf("/");
		String dir = path.substring(0, index);
		String name = path.substring(index+1);
		return new File(getAndMakeDirectory(dir), name);
	}

	/**
	 * create director if it does not exists
	 * 
	 * @param dir
	 * @return
	 */
	public static File getAndMakeDirectory(String dir) {
		File result = null;
		// An absolute path such as "/sdcard/a" splits into "", "sdcard", "a", so the empty first
		// part becomes the starting File.
		final String[] SPLIT = dir.split("/");
		result = new File(SPLIT[0]);
		for (int index = 1; index <= SPLIT.length - 1; index++) {
			String subString = SPLIT[index];
			// Empty parts from "//" or a trailing "/" are skipped.
			if (subString != null && subString.length() > 0) {
				File f = new File(result, subString);
				if (!f.exists()) {
					// One level is made per step, building the chain, and the mkdir result is
					// ignored.
					f.mkdir();
				}
				result = f;
			}
		}
		return result;
	}

	/**
	 * 
	 * 创建文件夹
	 * 
	 * @param rootPath
	 * @param path
	 * @return
	 */
	public static boolean createDirectory(String rootPath, String path) {
		// Unlike getAndMakeDirectory, path is relative to rootPath and empty parts are not
		// skipped.
		String[] SPLIT = path.split("/");
		File result = new File(rootPath);

		int length = SPLIT.length - 1;

		// A last part with a dot is taken as a file name and not created: "a/b/c.txt" creates only
		// a and a/b.
		if (SPLIT[SPLIT.length - 1].contains("."))
			length--;

		for (int index = 0; index <= length; index++) {
			String subString = SPLIT[index];
			File f = new File(result, subString);
			if (!f.exists()) {
				// Stops at the first failure and leaves any directories made before it.
				if (!f.mkdir()) {
					return false;
				}
			}
			result = f;
		}
		return true;
	}

	/**
	 * 
	 * 删除文件
	 * 
	 * @param fileName
	 */
	public static void deleteFile(String fileName) {
		File file = new File(fileName);
		// The result is ignored, so a missing or undeletable file fails silently.
		file.delete();
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean fileExists(String fileName) {
		return new File(fileName).exists();
	}

	/**
	 * 
	 * 获得文件名，含后缀
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileName(String path) {
		// With no "/", the whole path is the name.
		int index = path.lastIndexOf("/");
		if (index != -1)
			path = path.substring(index + 1);
		return path;
	}

	/**
	 * 
	 * 获得文件名，不含后缀
	 * 
	 * @param path
	 * @return
	 */
	public static String getName(String path) {
		String fileName = getFileName(path);
		// Only the last dot counts: "archive.tar.gz" gives "archive.tar".
		int index = fileName.lastIndexOf(".");
		if (index != -1)
			fileName = fileName.substring(0, index);
		return fileName;
	}

	/**
	 * 获取扩展名
	 * 
	 * @param path
	 * @return
	 */
	public static String getExtension(String path) {
		String fileName = getFileName(path);
		int index = fileName.lastIndexOf(".");
		// The dot is searched in the name only, so "dir.v2/file" gives "".
		if (index == -1)
			return "";
		else
			fileName = fileName.substring(index + 1);
		return fileName;
	}

	/**
	 * 
	 * 获得文件大小
	 * 
	 * @param path
	 * @return
	 */
	public static String getSizeString(String path) {
		// A missing file has length 0 and gives "0"; lengths above the int range are cut by the
		// long-to-int cast.
		return new FileSize((int) new File(path).length()).toString();
	}

}
