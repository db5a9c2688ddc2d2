/*
 * An ImageView that shows a bitmap with rounded corners and chooses for each corner whether it is
 * rounded. setRoundedBitmap wraps the bitmap in a RoundedDrawable. That drawable paints through a
 * BitmapShader stretched to its bounds, draws one rounded rectangle, then paints square patches
 * over each corner whose flag bit is clear. Callers combine the CORNER_ bit flags with OR.
 */
package com.ralvavio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zero.tools.debug.Logs;

public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context) {
		super(context);
		Logs.i("RoundedImageView构造1");
	}
	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Logs.i("RoundedImageView构造2");
	}
	/**
	 * The bitmap is only painted through the shader, so a change of bounds just rescales the
	 * shader and the bitmap itself is never redrawn or copied here.
	 */
	public static class RoundedDrawable extends Drawable {
		protected final RectF viewRect = new RectF();
		protected final BitmapShader shader;
		protected final Paint paint;

		protected final RectF bitmapRect;
		protected final float radius;

		private int cornerFlags;

		public RoundedDrawable(Bitmap bitmap,  int radius, int cornerFlags) {
			this.radius = radius;
			this.cornerFlags = cornerFlags;

			// With CLAMP, any drawing past the scaled bitmap repeats its edge pixels.
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

			bitmapRect = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(shader);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);

			// The drawn rectangle always starts at 0,0 and takes only the width and height of the
			// bounds.
			viewRect.set(0.0f, 0.0f, bounds.width(), bounds.height());

			// Resize the original bitmap to fit the new bound
			final Matrix shaderMatrix = new Matrix();
			// FILL scales each axis on its own. A 200x100 bitmap in 100x100 bounds is scaled by
			// 0.5 across and 1 down, so the aspect ratio is not kept.
			shaderMatrix.setRectToRect(bitmapRect, viewRect, Matrix.ScaleToFit.FILL);
			shader.setLocalMatrix(shaderMatrix);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawRoundRect(viewRect, radius, radius, paint);
			//cornerFlags中为0的角用矩形覆盖成直角
			int tempCornerFlags = cornerFlags;
			if ((tempCornerFlags & CORNER_TOP_LEFT) == CORNER_NONE)  {
				Logs.i("左上");
				// Uses the same shader paint, so the patch fills the rounded-off corner with the
				// matching part of the bitmap.
				canvas.drawRect(0, 0, radius, radius, paint);
			} else {
				Logs.i("左上e");
			}
			if ((tempCornerFlags & CORNER_TOP_RIGHT) == CORNER_NONE)  {
				Logs.i("右上");
				canvas.drawRect(viewRect.right - radius, 0, viewRect.right, radius, paint);
			} else {
				Logs.i("右上e");
			}
			if ((tempCornerFlags & CORNER_BOTTOM_LEFT) == CORNER_NONE)  {
				Logs.i("左下");
				canvas.drawRect(0, viewRect.bottom - radius, radius, viewRect.bottom, paint);
			} else {
				Logs.i("左下e");
			}
			if ((tempCornerFlags & CORNER_BOTTOM_RIGHT) == CORNER_NONE)  {
				Logs.i("右下");
				canvas.drawRect(viewRect.right - radius, viewRect.bottom - radius, viewRect.right, viewRect.bottom, paint);
			} else {
				Logs.i("右下e");
			}
		}

		@Override
		public int getOpacity() {
			// Reported as translucent because the rounded corners leave transparent pixels.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
	/**
	 * conner is the corner radius in canvas pixels, and cornerFlags marks which corners stay
	 * rounded; the new drawable replaces any image set before.
	 */
	public void setRoundedBitmap(Bitmap bitmap, int conner, int cornerFlags) {
		Logs.i("RoundedImageView中setImage");
		RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap, conner, cornerFlags);
		this.setImageDrawable(roundedDrawable);
	}

	/**
	 * One bit per corner; CORNER_ALL is 15 with all four bits set, so no corner is squared off.
	 */
	public static final int CORNER_NONE = 0;
	public static final int CORNER_TOP_LEFT = 1;
	public static final int CORNER_TOP_RIGHT = 1 << 1;
	public static final int CORNER_BOTTOM_LEFT = 1 << 2;
	public static final int CORNER_BOTTOM_RIGHT = 1 << 3;
	public static final int CORNER_ALL = 15;

}
