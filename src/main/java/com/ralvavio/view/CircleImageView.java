/*
 * Shows the drawable as a circle. Each draw renders the drawable, centre-cropped, into an
 * offscreen bitmap the size of the area inside the padding. It then fills a circle with that
 * bitmap used as a shader. The circle is centred in that area, and its diameter is the shorter
 * side.
 */
package com.ralvavio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image shown inside the largest circle that fits the view (the user's head photo). The drawable is
 * drawn to a bitmap of the view's size and painted through a circular shader.
 */
public class CircleImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// This is the content area inside the padding. Nothing is drawn when it is empty or there
		// is no drawable, since createBitmap rejects a zero size.
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas bitmapCanvas = new Canvas(bitmap);
		// Centre-crop: scale to cover the whole area, then centre.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
		// A drawable with no intrinsic size reports -1 and falls back to the area's own size,
		// which gives a scale of 1 on that side.
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
		// The larger ratio makes the image cover both sides. For example, a 200x100 image in a
		// 100x100 area gives max(0.5, 1) = 1, so it stays 200 wide and the translate below shifts
		// it left by 50.
		float scale = Math.max((float) w / dw, (float) h / dh);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - dw * scale) / 2, (h - dh * scale) / 2);
		bitmapCanvas.concat(matrix);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(bitmapCanvas);
		// CLAMP only affects points outside the bitmap, and the circle never reaches them because
		// its radius is half the shorter side.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.save();
		// The bitmap starts at the padding corner, so the canvas is shifted to make the shader's
		// origin line up with it.
		canvas.translate(getPaddingLeft(), getPaddingTop());
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
		canvas.restore();
	}
}
