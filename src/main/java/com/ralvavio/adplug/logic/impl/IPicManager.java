/*
 * Contract for loading pictures by URL, caching them under a name, and checking or deleting cached
 * copies.
 */
package com.ralvavio.adplug.logic.impl;

import android.graphics.Bitmap;

public interface IPicManager {
	Bitmap getImageFromUrl(String url);

	Bitmap getPicturebyName(String picName);

	boolean saveImage(String picName, Bitmap bitmap);

	boolean hasLoad(String url);
	
	boolean deleteAllImage();
	
	boolean deleteImage(String url);
	
}
