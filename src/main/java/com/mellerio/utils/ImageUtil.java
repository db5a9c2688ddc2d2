/*
 * One shared, stateless instance whose zoomImg stretches a bitmap to a given size.
 */
package com.mellerio.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap scaling.
 */
public class ImageUtil {
	private static final ImageUtil instance = new ImageUtil();

	public static ImageUtil getInstance() {
		return instance;
	}

	/** The bitmap scaled to exactly width x height. */
	public Bitmap zoomImg(Bitmap source, int width, int height) {
		Matrix matrix = new Matrix();
		// The x and y factors are separate, so the aspect ratio is not kept: scaling 200x100 to
		// 100x100 uses factors 0.5 and 1.0.
		matrix.postScale((float) width / source.getWidth(), (float) height / source.getHeight());
		// Passing true turns on filtering, which smooths the scaled pixels.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
