/*
 * Loads bitmaps by URL from three tiers in order: memory, then the file cache, then the network. A
 * file hit is copied into memory, and a network result is written to both file and memory before
 * the callback runs. Memory and file hits call back before getBitmap returns, while network
 * results arrive later through ImageHttpCache's task.
 */
package com.mellerio.cache;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * @Description: 图片缓存管理,优先从内存，文件，网络中读取数据
 * 
 */
public class ImageCacheManager {
	private static ImageCacheManager manager = null;
	private ImageMemoryCache imageMemoryCache;
	private ImageFileCache imageFileCache;
	private ImageHttpCache imageHttpCache;
	private ReadCacheManager readCacheManager;
	private static Context context;
	Bitmap result = null;
	
	/**
	 * The context is replaced on each call, but only the first call builds the instance and its
	 * tiers from it.
	 */
	public static ImageCacheManager getManager(Context cxt) {
		context = cxt;
		if (manager == null) {
			manager = new ImageCacheManager();
		}
		return manager;
	}
	
	public ImageCacheManager() {
		this.imageMemoryCache = ImageMemoryCache.getInstance(context);
		this.imageFileCache = ImageFileCache.getInstance(context);
		this.imageHttpCache = ImageHttpCache.getInstance();
	}
	
	/**
	 * @Description: 获取图片,结果通过回调返回
	 * @return: void 返回类型
	 */
	public void getBitmap(String url, ReadCacheManager readCacheManager) {
		// Only one callback is stored for the whole manager; a pending download delivers to the
		// callback passed with its own request.
		setReadCacheManager(readCacheManager);
		result = imageMemoryCache.getBitmap(url);
		if (result != null) {
			readBitmap();
			return ;
		}
		
		result = imageFileCache.getBitmap(url);
		if (result != null) {
			imageMemoryCache.addBitmap(url, result);
			readBitmap();
			return;
		}
		
		// Failed downloads never reach this callback, so the caller gets no result for them.
		imageHttpCache.download(url, new ImageHttpCache.ReadHttpCache() {
			@Override
			public void getBitmap(Bitmap bitmap) {
				imageFileCache.addBitmap(bitmap, url);
				imageMemoryCache.addBitmap(url, bitmap);
				result = bitmap;
				if (readCacheManager != null) {
					readCacheManager.getBitmap(bitmap);
				}
			}
		});
	}
	
	public static interface ReadCacheManager {
		public void getBitmap(Bitmap bitmap);
	}
	
	private void setReadCacheManager(ReadCacheManager readCacheManager) {
		this.readCacheManager = readCacheManager;
	}
	
	private void readBitmap() {
		if (readCacheManager != null) {
			readCacheManager.getBitmap(result);
		}
	}
	
	/**
	 * 读取本地图片,优先从内存读取数据
	 * @param path
	 * @return
	 */
	public Bitmap getBitmap(String path) {
		Bitmap bitmap = imageMemoryCache.getBitmap("file://" + path);
		if (bitmap == null) {
			bitmap = imageFileCache.getBitmapFromPaht(path);
			if (bitmap != null) {
				imageMemoryCache.addBitmap("file://" + path, bitmap);
			}
		}
		return bitmap;
	}
}
