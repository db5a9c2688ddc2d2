/*
 * Shows an image from ImageCacheManager, fetched at once by path or through a callback by URL,
 * with a default resource shown until a bitmap arrives or when none is found. The view's tag holds
 * the URL last requested, so repeating that URL does nothing and a late callback for an older URL
 * is ignored. onDraw can clip the current bitmap to a circle or rounded rectangle after scaling it
 * down to the view size. Corner radii are given in dp and stored in pixels.
 */
package com.mellerio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mellerio.cache.ImageCacheManager;
import com.mellerio.utils.ImageUtil;
import com.mellerio.utils.ScreenUtil;

public class ImageCacheView extends ImageView {

	public enum Shape {
		CIRCLE, CORNER, NONE
	};

	private Shape shape;
	/**
	 * Set from the cache by path or from the current drawable in onDraw, then replaced there by
	 * scaled copies.
	 */
	private Bitmap bitmap;
	private String imagePath;
	private String imageURL;
	/**
	 * Pixel radii used only for the CORNER shape, 8dp unless setCorner changes them.
	 */
	private float radiusX;
	private float radiusY;
	private Paint paint;
	private ImageCacheManager imageCacheManager;
	private int defaultResId;

	public ImageCacheView(Context context) {
		super(context);
		init(context);
	}

	public ImageCacheView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageCacheView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		shape = Shape.NONE;
		radiusX = ScreenUtil.dip2px(getContext(), 8.0F);
		radiusY = ScreenUtil.dip2px(getContext(), 8.0F);
		imageCacheManager = ImageCacheManager.getManager(getContext());
	}

	public void setShape(Shape shape) {
		this.shape = shape;
		invalidate();
	}

	public Shape getShape() {
		return shape;
	}

	public void setImagePath(String path, int defaultResId) {
		this.defaultResId = defaultResId;
		this.setImageResource(defaultResId);
		this.imagePath = path;
		bitmap = imageCacheManager.getBitmap(path);
		if (bitmap != null) {
			setImageBitmap(bitmap);
		} else {
			setImageResource(defaultResId);
		}
	}

	public String getImagePath() {
		return imagePath;
	}

	/**
	 * If this view has the URL,do not reset.
	 * 
	 * @param url
	 * @param defaultResId
	 */
	public void setImageURL(final String url, int defaultResId) {
		this.defaultResId = defaultResId;
		this.imageURL = url;
		// A null URL never matches, so it always restarts loading; a repeated non-null URL keeps
		// the image already shown.
		boolean hasUrl = getTag() != null && getTag().toString().equals(url);
		if (!hasUrl) {
			this.setImageResource(defaultResId);
			setTag(url);
			imageCacheManager.getBitmap(url, new ImageCacheManager.ReadCacheManager() {

				@Override
				public void getBitmap(Bitmap bitmap) {
					// Ignores the result if the tag has moved to another URL since the request,
					// e.g. after the view was reused for a different item.
					if (url == null ? getTag() != null : !url.equals(getTag())) {
						return;
					}
					if (bitmap != null) {
						setImageBitmap(bitmap);
					} else {
						// Reads the field, so the default id from the latest call is used.
						setImageResource(ImageCacheView.this.defaultResId);
					}
				}
			});
		}

	}

	public String getImageURL() {
		return imageURL;
	}

	public void setCorner(float radiusX, float radiusY) {
		this.radiusX = ScreenUtil.dip2px(getContext(), radiusX);
		this.radiusY = ScreenUtil.dip2px(getContext(), radiusY);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shape == Shape.NONE) {
			super.onDraw(canvas);
		} else {
			// Any shape other than NONE is applied only to a BitmapDrawable; another drawable
			// type is drawn as is.
			Drawable current = getDrawable();
			BitmapDrawable drawable = current instanceof BitmapDrawable ? (BitmapDrawable) current : null;
			if (drawable != null) {
				bitmap = drawable.getBitmap();
			} else if (current != null) {
				// With no drawable at all, the bitmap already stored is kept and still drawn with
				// the shape.
				bitmap = null;
			}
			if (bitmap == null) {
				super.onDraw(canvas);
			} else {
				bitmap = createScaleImage(bitmap, getWidth(), getHeight());
				Bitmap resultBitmap;
				if (shape == Shape.CIRCLE) {
					// The shorter view side becomes the circle's diameter, e.g. a 200x120 view
					// gives a 120x120 bitmap drawn at the top-left.
					int radius = Math.min(getWidth(), getHeight());
					bitmap = Bitmap.createScaledBitmap(bitmap, radius, radius,
							false);
					resultBitmap = createCircleImage(bitmap, radius);
					canvas.drawBitmap(resultBitmap, 0, 0, paint);
				} else if (shape == Shape.CORNER) {
					resultBitmap = createRoundConerImage(bitmap, getWidth(),
							getHeight());
					canvas.drawBitmap(resultBitmap, 0, 0, paint);
				}

			}
		}
	}

	private Bitmap createCircleImage(Bitmap source, int min) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		canvas.drawCircle(min / 2, min / 2, min / 2, paint);
		// SRC_IN keeps source pixels only where the circle was painted, leaving the rest
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	private Bitmap createRoundConerImage(Bitmap source, int width, int height) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		Bitmap target = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		RectF rect = new RectF(0, 0, width, height);
		canvas.drawRoundRect(rect, radiusX, radiusY, paint);
		// Same masking as the circle, using the rounded rectangle as the shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	private Bitmap createScaleImage(Bitmap source, int width, int height) {
		// Scales when either side reaches the target; a smaller bitmap, e.g. 50x50 in a 100x100
		// view, is returned unchanged.
		if (source.getWidth() >= width || source.getHeight() >= height) {
			return ImageUtil.getInstance().zoomImg(source, width, height);
		} else {
			return source;
		}
	}
}
