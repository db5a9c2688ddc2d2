/*
 * Contract for showing an image from a path in an ImageView, choosing one of two settable hosts by
 * an int host type.
 */
package com.ralvavio.utils.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface ImageDisplayer {

	void displayWithOptions(String imagePath, ImageView imageView, int hostType, DisplayImageOptions options);

	void display(String imagePath, ImageView imageView, int hostType);

	void setPrimaryHost(String host);

	void setSecondaryHost(String host);

}
