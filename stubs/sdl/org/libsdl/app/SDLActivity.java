/*
 * Stand-in for SDL's Java side, org.libsdl.app.SDLActivity (not served by any registry here):
 * a plain class (not a Context) holding what the native player's Java half hands it - the
 * context, the video SurfaceView, the audio volume and the Handler that native events are
 * posted to - with the members FvBasePlayer calls.
 */
package org.libsdl.app;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

public class SDLActivity {
	/**
	 * One Handler for every player: the native side posts each event here, so the most recently
	 * set Handler receives them all.
	 */
	private static Handler mPlayerHandler;

	private Context mContext;
	private SurfaceView mSurface;
	private float mLeftVolume = 1.0f;
	private float mRightVolume = 1.0f;

	public SDLActivity() {
	}

	public SDLActivity(Context context) {
		mContext = context;
	}

	public void setMPlayerHandler(Handler handler) {
		mPlayerHandler = handler;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * The view the video is shown in, made from the context on the first call.
	 */
	public SurfaceView getSurface() {
		if (mSurface == null && mContext != null) {
			mSurface = new SurfaceView(mContext);
		}
		return mSurface;
	}

	public void setAudioVolume(float left, float right) {
		mLeftVolume = left;
		mRightVolume = right;
	}

	/**
	 * Drops the events still waiting, so none reaches a player that has been reset.
	 */
	public void reset() {
		if (mPlayerHandler != null) {
			mPlayerHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Called by the native player (libfvmediaplayer) for each event: what is one of
	 * FvBasePlayer's FV_EVENT_* codes.
	 */
	static void postPlayerEvent(int what, int arg1, int arg2) {
		Handler handler = mPlayerHandler;
		if (handler != null) {
			handler.obtainMessage(what, arg1, arg2).sendToTarget();
		}
	}
}
