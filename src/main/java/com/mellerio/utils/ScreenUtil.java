/*
 * Reads the system display metrics once into a lazily created singleton and exposes them as public
 * fields. By contrast, dip2px reads the given context's metrics on every call.
 */
package com.mellerio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's density and size, and dp to pixel conversion.
 */
public class ScreenUtil {
	private static ScreenUtil instance;

	public float density;
	public int widthPixels;
	public int heightPixels;

	/**
	 * The values are copied at construction, so later changes to the display are not reflected in
	 * these fields.
	 */
	private ScreenUtil(DisplayMetrics metrics) {
		density = metrics.density;
		widthPixels = metrics.widthPixels;
		heightPixels = metrics.heightPixels;
	}

	public static synchronized ScreenUtil getInstance() {
		if (instance == null) {
			instance = new ScreenUtil(Resources.getSystem().getDisplayMetrics());
		}
		return instance;
	}

	public static float dip2px(Context context, float dip) {
		// On a density 1.5 screen, 10 dp gives 15.0 px; the result is not rounded.
		return dip * context.getResources().getDisplayMetrics().density;
	}
}
