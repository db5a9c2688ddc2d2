/*
 * Builds one page of a ConvenientBanner carousel and fills it with an image loaded from a URL.
 * createView must run before UpdateUI, because it creates the ImageView and the loading options
 * that loadImage later passes to DefaultImageDisplayer.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sh.pangea.zj.R;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;

public class BannerHolder implements Holder{
	private ImageView imageView;
	private DisplayImageOptions options;

	@Override
	public void UpdateUI(Context context, int position, Object data) {
		// The banner data item is cast to String, so every item given to this holder must be an
		// image URL; any other type throws ClassCastException here.
		String imageUrl = (String) data;
		loadImage(context, position, imageUrl);
	}

	@Override
	public View createView(Context context) {
		imageView = new ImageView(context);
		// The same drawable serves as the background and as the loading, empty-URL and failure
		// image, so the page looks the same until a bitmap arrives.
		imageView.setBackgroundResource(R.drawable.bg_home_poster_onloading);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		/*
		 * 配置图片加载属性
		 */
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_home_poster_onloading)
				.showImageForEmptyUri(R.drawable.bg_home_poster_onloading)
				.showImageOnFail(R.drawable.bg_home_poster_onloading)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisk(true).build();

		return imageView;
	}

	/**
	 * 加载图片
	 */
	public void loadImage(Context context, int position, String imageUrl) {
		DefaultImageDisplayer.getInstance().displayWithOptions(imageUrl, imageView,
				1, options);
	}
}
