/*
 * Wraps the static helpers of the adplug ImageUtil as a singleton that downloads, reads and saves
 * ad pictures, and checks for or deletes cached files by URL. Failures are logged and turned into
 * null or false rather than thrown.
 */
package com.ralvavio.adplug.logic;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralvavio.adplug.logic.impl.IPicManager;
import com.ralvavio.adplug.util.ImageUtil;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.IOException;

/**
 * 广告图片缓存，文件在ImageUtil.IMAGE_SAVE_DIR下，以图片地址命名
 */
public class PicManager implements IPicManager {
	private static volatile PicManager mInstance;

	private PicManager(Context context) {
	}

	public static synchronized PicManager getInstance(Context context) {
		if (mInstance == null)
			mInstance = new PicManager(context);
		return mInstance;
	}

	@Override
	public Bitmap getImageFromUrl(String url) {
		try {
			return ImageUtil.loadImageFromUrl(url);
		} catch (Exception e) {
			Logs.e("load image failed " + url);
			return null;
		}
	}

	@Override
	public Bitmap getPicturebyName(String picName) {
		return ImageUtil.getPicturebyName(picName);
	}

	@Override
	public boolean saveImage(String picName, Bitmap bitmap) {
		try {
			ImageUtil.saveBitmap(picName, bitmap);
			return true;
		} catch (IOException e) {
			Logs.e("save image failed " + picName);
			return false;
		}
	}

	@Override
	public boolean hasLoad(String url) {
		return cacheFile(url).exists();
	}

	@Override
	public boolean deleteAllImage() {
		// listFiles returns null when the directory is missing, and that case counts as success.
		File[] files = new File(ImageUtil.IMAGE_SAVE_DIR).listFiles();
		boolean state = true;
		if (files != null) {
			for (File f : files) {
				// Deletion continues after a failure; the result is false if any file remains.
				state &= f.delete();
			}
		}
		return state;
	}

	@Override
	public boolean deleteImage(String url) {
		// Returns false both when the file is missing and when the deletion fails.
		return cacheFile(url).delete();
	}

	/** 与ImageUtil保存时相同的文件名 */
	private File cacheFile(String url) {
		return new File(ImageUtil.IMAGE_SAVE_DIR, url.replace("/", "@").replace(".", "_").replace(":", "$"));
	}
}
