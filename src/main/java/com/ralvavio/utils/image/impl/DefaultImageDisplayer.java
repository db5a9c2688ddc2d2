/*
 * Prefixes a relative image path with one of two stored hosts and hands the result to the shared
 * Universal Image Loader for display in an ImageView. The hosts must be set before relative paths
 * can resolve to them. A lazily created shared instance lets callers reuse those host settings.
 */
package com.ralvavio.utils.image.impl;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvavio.utils.image.ImageDisplayer;

public class DefaultImageDisplayer implements ImageDisplayer {

	public static final int TYPE_PRIMARY_HOST = 0;
	public static final int TYPE_SECONDARY_HOST = 1;
	private String primaryHost;
	private String secondaryHost;

	private static DefaultImageDisplayer instance;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public DefaultImageDisplayer() {
	}

	/**
	 * Synchronized so that concurrent first calls create only one shared instance; later calls
	 * return that same object.
	 */
	public static synchronized DefaultImageDisplayer getInstance() {
		if (instance == null) {
			instance = new DefaultImageDisplayer();
		}
		return instance;
	}

	@Override
	public void setPrimaryHost(String host) {
		this.primaryHost = host;

	}

	@Override
	public void setSecondaryHost(String host) {
		this.secondaryHost = host;
	}

	@Override
	public void displayWithOptions(String imagePath, ImageView imageView, int hostType, DisplayImageOptions options) {
		imagePath = resolveUrl(imagePath, hostType);
		imageLoader.displayImage(imagePath, imageView, options);
	}

	@Override
	public void display(String imagePath, ImageView imageView, int hostType) {
		imagePath = resolveUrl(imagePath, hostType);
		imageLoader.displayImage(imagePath, imageView);
	}

	/**
	 * Plain concatenation with no separator added, so with primary host "H/" the path "a.png"
	 * becomes "H/a.png". Paths starting with "http", empty or null paths, and host types other
	 * than 0 or 1 come back unchanged.
	 */
	private String resolveUrl(String imagePath, int hostType) {
		switch (hostType) {
			case TYPE_PRIMARY_HOST:
				if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
					imagePath = primaryHost + imagePath;
				}
				break;
			case TYPE_SECONDARY_HOST:
				if (!TextUtils.isEmpty(imagePath) && !imagePath.startsWith("http")) {
					imagePath = secondaryHost + imagePath;
				}
				break;
		}
		return imagePath;
	}

}
