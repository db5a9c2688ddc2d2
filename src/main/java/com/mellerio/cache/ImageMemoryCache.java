/*
 * Keeps bitmaps in one process-wide LRU cache keyed by image URL. The capacity and each entry's
 * size are both counted in bytes, so adding a bitmap evicts the least recently used ones until the
 * total fits again.
 */
package com.mellerio.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * @Description: 图片内存缓存,按图片字节数淘汰最久未用的图片
 */
public class ImageMemoryCache {
	private static ImageMemoryCache instance;
	private final LruCache<String, Bitmap> cache;

	private ImageMemoryCache() {
		// An eighth of the heap the VM allows.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// This size must use the same unit as the capacity. With a 64 MB heap limit the
				// cache holds 8 MB, and a 1000x1000 ARGB_8888 bitmap counts as 4,000,000 bytes.
				return bitmap.getByteCount();
			}
		};
	}

	public static synchronized ImageMemoryCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageMemoryCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	public void addBitmap(String url, Bitmap bitmap) {
		// LruCache.put throws on a null key or value, so null input is dropped here without any
		// error.
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}
