/*
 * Copies the shared placement fields of a picture or video resource into a new GCD_AD, so both
 * resource kinds can be handled as one layout object. A single instance is created lazily and
 * reused.
 */
package com.ralvavio.adplug.util;

import android.content.Context;

import com.ralvavio.bean.ad.GCD_AD;
import com.ralvavio.bean.ad.PictureRes;
import com.ralvavio.bean.ad.VideoRes;

/**
 * 广告实体辅助类
 */
public class AdClassUtil {
	private Context mContext;
	private static volatile AdClassUtil mInstance;

	private AdClassUtil(Context context) {
		mContext = context;
	}

	/**
	 * The first Context passed is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static synchronized AdClassUtil getInstance(Context context) {
		if (mInstance == null)
			mInstance = new AdClassUtil(context);
		return mInstance;
	}

	public GCD_AD getGcdForPic(PictureRes picind) {
		GCD_AD gcd = new GCD_AD();
		gcd.setFlag(picind.getFlag());
		gcd.setLeft(picind.getLeft());
		gcd.setTop(picind.getTop());
		gcd.setWidth(picind.getWidth());
		gcd.setHeight(picind.getHeight());
		gcd.setUrlLink(picind.getUrlLink());
		gcd.setDuration(picind.getDuration());
		return gcd;
	}

	/**
	 * Same copy as for pictures except duration, which is left at GCD_AD's default.
	 */
	public GCD_AD getGcdForVideo(VideoRes picind) {
		GCD_AD gcd = new GCD_AD();
		gcd.setFlag(picind.getFlag());
		gcd.setLeft(picind.getLeft());
		gcd.setTop(picind.getTop());
		gcd.setWidth(picind.getWidth());
		gcd.setHeight(picind.getHeight());
		gcd.setUrlLink(picind.getUrlLink());
		return gcd;
	}
}
