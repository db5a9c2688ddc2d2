/*
 * Plays a GIF frame by frame, or falls back to plain ImageView drawing. The attribute constructor
 * reads the src resource and decodes it to a Movie only when its file name ends in .gif. play and
 * stop flip the playing flag. onDraw picks a frame from the elapsed time and keeps asking for new
 * frames while playing is true.
 */
package com.ralvavio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * Loading animation. When android:src names a .gif, its frames are played through Movie while
 * playing; any other source is shown as is, and an animated drawable is started and stopped.
 */
public class GifView extends ImageView {

	private Movie movie;
	private long movieStart;
	private boolean playing;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the resource id given as android:src; the result is 0 when there are no attributes
		// or no resource reference.
		int resId = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
		if (resId != 0) {
			TypedValue value = new TypedValue();
			// With references resolved, value.string holds the resource's file path, and its
			// extension tells whether the resource is a GIF.
			getResources().getValue(resId, value, true);
			if (value.string != null && value.string.toString().endsWith(".gif")) {
				movie = Movie.decodeStream(getResources().openRawResource(resId));
			}
		}
	}

	public void play() {
		playing = true;
		// Zero makes the next onDraw restart the clock from that frame's time, so playback begins
		// at the first frame.
		movieStart = 0;
		Drawable drawable = getDrawable();
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
		invalidate();
	}

	public void stop() {
		playing = false;
		Drawable drawable = getDrawable();
		if (drawable instanceof Animatable) {
			((Animatable) drawable).stop();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null || movie.width() == 0 || movie.height() == 0) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (movieStart == 0) {
			movieStart = now;
		}
		// A movie that reports no duration gets 1000 ms, so the modulo below never divides by
		// zero.
		int duration = movie.duration() > 0 ? movie.duration() : 1000;
		// For example, 2500 ms after the start of a 1000 ms movie shows frame time 500. When
		// stopped, the first frame is shown.
		movie.setTime(playing ? (int) ((now - movieStart) % duration) : 0);
		// Fit-centre: the smaller ratio keeps the whole movie visible, and the translate splits
		// the leftover space evenly on both sides.
		float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
		canvas.save();
		canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		canvas.restore();
		if (playing) {
			// Asks for another draw on the next animation frame; this loop continues until stop
			// clears playing.
			postInvalidateOnAnimation();
		}
	}
}
