/*
 * Wraps the base player so that callbacks receive this subclass type, with its own listener
 * interfaces and listener fields kept apart from the base class's. Events arrive through
 * handleMessage, which first runs the base dispatch (base listeners and wake-lock release) and
 * then repeats the dispatch to these listeners. The second dispatch happens only when this
 * instance's playerId equals the static cur_playerId, which belongs to the most recently created
 * native player. The static create builds, sets a source and prepares synchronously in one call.
 */
package com.bravafen.fvmediaplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

class FsMediaPlayer extends FvBasePlayer {

	private FsMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private FsMediaPlayer.OnErrorListener mOnErrorListener;
	private FsMediaPlayer.OnCompletionListener mOnCompletionListener;
	private FsMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private FsMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	private FsMediaPlayer.OnPreparedListener mOnPreparedListener;
	private FsMediaPlayer.OnInfoListener mOnInfoListener;

	/**
	 * Returns null when any step throws, for example when prepare raises IOException because the
	 * native side returned RLT_IO_EXCEPTION, so callers must check for null. The string overload
	 * of setDataSource creates the native player, since playerId starts at -1.
	 */
	public static FsMediaPlayer create(Context context, Uri uri) {
		FsMediaPlayer new_media_player = null;
		try {
			new_media_player = new FsMediaPlayer(context);
			new_media_player.setDataSource(uri.toString());
			new_media_player.prepare();
		} catch (Exception e) {
			new_media_player = null;
		}
		return new_media_player;
	}

	public FsMediaPlayer(Context context) {
		super(context);
	}

	/**
	 * Because super.handleMessage runs first, base listeners and the wake-lock release on
	 * completion or error happen before these listeners fire. Returning true marks the message as
	 * consumed even when it is dropped.
	 */
	public boolean handleMessage(Message msg) {
		super.handleMessage(msg);
		Log.v("FsMediaPlayer", "handleMessage: playerId=" + playerId
				+ ",cur_playerId=" + cur_playerId + ",what=" + msg.what
				+ ".arg2=" + msg.arg2);
		// If player A gets id 1 and player B gets id 2, cur_playerId becomes 2, so A's later
		// events are only logged here.
		if (playerId != cur_playerId) {
			Log.e("FsMediaPlayer", "error message: playerId=" + playerId
					+ ",cur_playerId=" + cur_playerId);
		} else {
			switch (msg.what) {
			case FV_EVENT_BUFFERING_UPDATE:
				if (mOnBufferingUpdateListener != null) {
					mOnBufferingUpdateListener.onBufferingUpdate(this, msg.arg1);
				}
				break;
			case FV_EVENT_COMPLETE:
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(this);
				}
				break;
			// The native code arrives in arg1 and becomes what; extra is always 0. Unhandled
			// errors fall back to completion, as in the base class.
			case FV_EVENT_ERROR:
				if (mOnErrorListener != null) {
					boolean error_was_handled = mOnErrorListener.onError(this,
							msg.arg1, 0);
					if (!error_was_handled && mOnCompletionListener != null)
						mOnCompletionListener.onCompletion(this);
				} else {
					if (mOnCompletionListener != null)
						mOnCompletionListener.onCompletion(this);
				}
				break;
			case FV_EVENT_VIDEO_SIZE_CHANGED:
				if (mOnVideoSizeChangedListener != null)
					mOnVideoSizeChangedListener.onVideoSizeChanged(this,
							msg.arg1, msg.arg2);
				break;
			case FV_EVENT_SEEK_COMPLETE:
				if (mOnSeekCompleteListener != null)
					mOnSeekCompleteListener.onSeekComplete(this);
				break;
			case FV_EVENT_PREPARED:
				if (mOnPreparedListener != null)
					mOnPreparedListener.onPrepared(this);
				break;
			case FV_EVENT_INFO:
				if (mOnInfoListener != null)
					mOnInfoListener.onInfo(this, msg.arg1, msg.arg2);
				break;
			}
		}
		return true;
	}

	public static interface OnPreparedListener {
		void onPrepared(FsMediaPlayer mediaPlayer);
	}

	public static interface OnInfoListener {
		boolean onInfo(FsMediaPlayer mediaPlayer, int what, int extra);
	}

	/**
	 * Returning false makes handleMessage also call the completion listener, if one is set.
	 */
	public static interface OnErrorListener {
		boolean onError(FsMediaPlayer mediaPlayer, int what, int extra);
	}

	public static interface OnBufferingUpdateListener {
		void onBufferingUpdate(FsMediaPlayer mediaPlayer, int percent);
	}

	public static interface OnCompletionListener {
		void onCompletion(FsMediaPlayer mediaPlayer);
	}

	public static interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(FsMediaPlayer mediaPlayer, int width, int height);
	}

	public static interface OnSeekCompleteListener {
		void onSeekComplete(FsMediaPlayer mediaPlayer);
	}

	public void setOnBufferingUpdateListener(
			FsMediaPlayer.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnErrorListener(FsMediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnCompletionListener(
			FsMediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnVideoSizeChangedListener(
			FsMediaPlayer.OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void setOnSeekCompleteListener(
			FsMediaPlayer.OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public void setOnPreparedListener(FsMediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnInfoListener(FsMediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}
}
