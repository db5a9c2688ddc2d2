/*
 * Java side of a native media player, whose JNI libraries load in a static block. Each instance
 * holds the id returned by player_create and passes it to every per-player native call.
 * RLT_ILLEGAL_STATE_EXECPTION becomes IllegalStateException, and in prepare RLT_IO_EXCEPTION
 * becomes IOException. Events come as Messages on a Handler given to the SDLActivity base, and
 * handleMessage routes each msg.what to the matching listener field. start turns on the wake lock
 * and keep-screen-on, while pause, stop, release, completion and error turn them off. A
 * setDataSource overload that creates the native player must come before the other calls.
 */
package com.bravafen.fvmediaplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import org.libsdl.app.SDLActivity;

class FvBasePlayer extends SDLActivity implements Handler.Callback {
	/**
	 * Static and shared by all instances; each constructor replaces it with a Handler whose
	 * callback is the new instance.
	 */
	private static Handler handler;

	/**
	 * -1 means no native player exists yet; setDataSource and create test this to choose between
	 * creating and reinitialising.
	 */
	protected long playerId = -1;
	/**
	 * Id of the most recently created native player across all instances; FsMediaPlayer compares
	 * against it to drop events.
	 */
	protected static long cur_playerId = -1;

	public static final int MEDIA_ERROR_SERVER_DIED = 100;
	public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

	/**
	 * Result codes returned by the native calls below.
	 */
	public static final int RLT_OK = 0;
	public static final int RLT_ILLEGAL_STATE_EXECPTION = -1000001;
	public static final int RLT_IO_EXCEPTION = -1000002;

	public static final int MEDIA_INFO_UNKNOWN = 1;
	public static final String MEDIA_MIMETYPE_TEXT_SUBRIP = "application/x-subrip";
	public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
	public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
	public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
	public static final int MEDIA_INFO_METADATA_UPDATE = 802;
	public static final int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;
	public static final int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

	public static final int MEDIA_ERROR_UNKNOWN = 1;
	public static final int MEDIA_ERROR_IO = -1004;
	public static final int MEDIA_ERROR_MALFORMED = -1007;
	public static final int MEDIA_ERROR_UNSUPPORTED = -1010;
	public static final int MEDIA_ERROR_TIMED_OUT = -110;

	/**
	 * msg.what values that handleMessage dispatches.
	 */
	public static final int FV_EVENT_COMPLETE = 10;
	public static final int FV_EVENT_VIDEO_SIZE_CHANGED = 11;
	public static final int FV_EVENT_ERROR = 12;
	public static final int FV_EVENT_BUFFERING_UPDATE = 14;
	public static final int FV_EVENT_SEEK_COMPLETE = 15;
	public static final int FV_EVENT_PREPARED = 16;
	public static final int FV_EVENT_INFO = 17;

    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

	private FvBasePlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	private FvBasePlayer.OnErrorListener mOnErrorListener;
	private FvBasePlayer.OnCompletionListener mOnCompletionListener;
	private FvBasePlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	private FvBasePlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	private FvBasePlayer.OnPreparedListener mOnPreparedListener;
	private FvBasePlayer.OnInfoListener mOnInfoListener;

	private String mUri;
	private SurfaceHolder mSurfaceHolder = null;
	private PowerManager.WakeLock mWakeLock = null;
	ContentResolver mContentResolver = getContentResolver();
	private boolean mStayAwake;
	private boolean mScreenOnWhilePlaying;

	static {
		// Runs once, when the class initialises, loading fvlive before fvmediaplayer. An
		// UnsatisfiedLinkError is only logged, so the class still loads, and a later native call
		// would throw instead.
		try {
			System.loadLibrary("fvlive");
			System.loadLibrary("fvmediaplayer");
		} catch (UnsatisfiedLinkError e) {
			Log.i("com.fsmediaplayercore", "load FsMediaPlayerCore failed");
		}
	}

	public FvBasePlayer() {
		// Handler(Callback) binds to the constructing thread's Looper, so listeners run on that
		// thread.
		handler = new Handler(this);
		super.setMPlayerHandler(handler);
		Log.v("FsMediaPlayer", "constructor");
	}

	public FvBasePlayer(Context _context) {
		super(_context);
		handler = new Handler(this);
		super.setMPlayerHandler(handler);
		Log.v("FsMediaPlayer", "constructor");
	}

	/**
	 * An interrupted thread makes the message count as consumed without any dispatch. Unlike
	 * FsMediaPlayer, there is no playerId filter here.
	 */
	public boolean handleMessage(Message msg) {
		if (Thread.currentThread().isInterrupted()) {
			return true;
		}

		Log.v("FvBasePlayer", "handleMessage: playerId=" + playerId
				+ ",cur_playerId=" + cur_playerId + ",what" + msg.what
				+ ".arg2=" + msg.arg2);
		{
			switch (msg.what) {
			case FV_EVENT_BUFFERING_UPDATE:
				if (mOnBufferingUpdateListener != null) {
					mOnBufferingUpdateListener.onBufferingUpdate(this, msg.arg1);
				}
				break;
			// The wake lock is released after the listener runs, and it is released even when no
			// listener is set.
			case FV_EVENT_COMPLETE:
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(this);
				}
				stayAwake(false);
				break;
			// With no error listener, or one that returns false, the error is treated as
			// completion. Either way the wake lock is released.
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
				stayAwake(false);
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

	private ContentResolver getContentResolver() {
		return null;
	}

	/**
	 * These getters pass straight to native with the current playerId, which is -1 before a native
	 * player exists.
	 */
	public int getCurrentPosition() {
		return player_getCurrentPosition(playerId);
	}

	public int getDuration() {
		return player_getDuration(playerId);
	}

	public int getVideoWidth() {
		return player_getVideoWidth(playerId);
	}

	public int getVideoHeight() {
		return player_getVideoHeight(playerId);
	}

	public boolean isPlaying() {
		return player_isPlaying(playerId);
	}

	public boolean isLooping() {
		return player_isLooping(playerId);
	}

	public boolean trackMode(int mask) {
		return player_trackMode(playerId, mask);
	}

	/**
	 * The wake lock is released before the native call, so it is already off if
	 * IllegalStateException is then thrown.
	 */
	public void pause() {
		stayAwake(false);
		if (player_pause(playerId) == RLT_ILLEGAL_STATE_EXECPTION)
			throw new IllegalStateException();
	}

	/**
	 * Any other value of rlt, failing or not, returns normally after being logged.
	 */
	public void prepare() throws IOException, IllegalStateException {
		int rlt = player_prepare(playerId);
		Log.v("FsMediaPlayer", "player_prepare rlt = " + rlt);
		// Each native error code is turned into its matching exception.
		if (rlt == RLT_ILLEGAL_STATE_EXECPTION)
			throw new IllegalStateException();
		if (rlt == RLT_IO_EXCEPTION)
			throw new IOException();
	}

	/**
	 * Success is reported later, through an FV_EVENT_PREPARED message to onPrepared.
	 */
	public void prepareAsync() throws IllegalStateException {
		if (player_prepareAsync(playerId) == RLT_ILLEGAL_STATE_EXECPTION) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Pending messages are removed after the native release, so events queued earlier do not reach
	 * listeners afterwards.
	 */
	public void release() {
		stayAwake(false);
		player_release(playerId);
		handler.removeCallbacksAndMessages(null);
	}

	public void reset() {
		player_reset(playerId);
		super.reset();
	}

	/**
	 * The value goes to native as timeMs. Completion is reported through FV_EVENT_SEEK_COMPLETE.
	 */
	public void seekTo(int i) throws IllegalStateException {
		if (player_seekTo(playerId, i) == RLT_ILLEGAL_STATE_EXECPTION)
			throw new IllegalStateException();
	}

	/**
	 * The first call, with playerId -1, creates the native player. Later calls reinitialise the
	 * same native player with the new URL and the same 720 and 576 that create passes.
	 */
	public void setDataSource(String url) {
		mUri = url;
		System.out.println(">>>>setDataSource playerId=" + playerId);
		if (playerId == -1) {
			create();
		} else {
			player_reinit(playerId, mUri, 720, 576);
		}
	}

	public void setDataSource(Context context, Uri uri,
			Map<String, String> headers) {
	}

	/**
	 * The first call creates the native player; later calls reinitialise the existing one with the
	 * new URI.
	 */
	public void setDataSource(Context context, Uri uri) {
		// The context goes to the SDLActivity base before the native player is created or
		// reinitialised.
		super.setContext(context);
		mUri = uri.toString();
		if (playerId == -1) {
			create();
		} else {
			player_reinit(playerId, mUri, 720, 576);
		}
	}

	public void setDataSource(FileDescriptor fd) {
	}

	public void setDataSource(FileDescriptor fd, long offset, long length) {
	}

	/**
	 * Applies the current keep-screen-on state to the new holder at once.
	 */
	public void setDisplay(SurfaceHolder sh) {
		mSurfaceHolder = sh;
		updateSurfaceScreenOn();
	}

	/**
	 * Acquires only when not held and releases only when held. mStayAwake is recorded even without
	 * a wake lock, so keep-screen-on on the surface still follows start and pause.
	 */
	private void stayAwake(boolean state) {
		if (mWakeLock != null) {
			if (state && !mWakeLock.isHeld()) {
				mWakeLock.acquire();
			} else if (!state && mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
		mStayAwake = state;
		updateSurfaceScreenOn();
	}

	/**
	 * Releases any earlier lock, then builds a new one that is not reference-counted, so a single
	 * release frees it. The new lock is acquired here rather than at start.
	 */
	public void setWakeMode(Context context, int mode) {
		if (mWakeLock != null) {
			if (mWakeLock.isHeld())
				mWakeLock.release();
			mWakeLock = null;
		}

		mWakeLock = ((PowerManager) context.getSystemService("power"))
				.newWakeLock(536870922, "FsMediaPlayer Keep Screen On");
		mWakeLock.setReferenceCounted(false);
		mWakeLock.acquire();
	}

	/**
	 * Keep-screen-on is set only when both flags are true; for example, screen-on enabled but
	 * paused gives false.
	 */
	private void updateSurfaceScreenOn() {
		if (mSurfaceHolder != null) {
			mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
		}
	}

	/**
	 * The surface is updated only when the value changes. When enabled with no holder, the flag is
	 * still stored and a later setDisplay applies it. Passing false also drops the wake lock
	 * whether or not the value changed, so stayAwake has no lock until setWakeMode runs again.
	 */
	public void setScreenOnWhilePlaying(boolean state) {
		if (mScreenOnWhilePlaying != state) {
			if (state && mSurfaceHolder == null) {
				Log.w("FVPlayer",
						"setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
			}
			mScreenOnWhilePlaying = state;
			updateSurfaceScreenOn();
		}

		if (!state && mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	/**
	 * Listener types for the base class; FsMediaPlayer declares its own, stored in separate
	 * fields.
	 */
	public static interface OnPreparedListener {
		void onPrepared(FvBasePlayer mp);
	}

	public static interface OnInfoListener {
		boolean onInfo(FvBasePlayer mediaPlayer, int what, int extra);
	}

	public static interface OnErrorListener {
		boolean onError(FvBasePlayer mediaPlayer, int what, int extra);
	}

	public static interface OnBufferingUpdateListener {
		void onBufferingUpdate(FvBasePlayer mediaPlayer, int percent);
	}

	public static interface OnCompletionListener {
		void onCompletion(FvBasePlayer mediaPlayer);
	}

	public static interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(FvBasePlayer mediaPlayer, int width, int height);
	}

	public static interface OnSeekCompleteListener {
		void onSeekComplete(FvBasePlayer mediaPlayer);
	}

	public void setOnBufferingUpdateListener(
			FvBasePlayer.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	public void setOnErrorListener(FvBasePlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	public void setOnCompletionListener(
			FvBasePlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnVideoSizeChangedListener(
			FvBasePlayer.OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public void setOnSeekCompleteListener(
			FvBasePlayer.OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public void setOnPreparedListener(FvBasePlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnInfoListener(FvBasePlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	/**
	 * The native return value is discarded here, unlike start or seekTo, which check for
	 * RLT_ILLEGAL_STATE_EXECPTION.
	 */
	public void setVideoScalingMode(int mode) {
		player_setVideoScalingMode(playerId, mode);
	}

	public void setVideoResolution(int width, int height) {
		player_setVideoResolution(playerId, width, height);
	}

	/**
	 * Goes through the SDLActivity base's setAudioVolume rather than a per-player native call.
	 */
	public void setVolume(float left, float right) {
		setAudioVolume(left, right);
	}

	/**
	 * The playerId < 0 guard means repeated calls keep the existing native player. mUri comes from
	 * setDataSource, so calling this first passes null. cur_playerId is updated, so events for
	 * players created earlier are then dropped by FsMediaPlayer.
	 */
	public void create() {
		Log.v("Player", "java run in create()");
		if (playerId < 0) {
			playerId = player_create(mUri, 720, 576);
			cur_playerId = playerId;
			System.out.println("***************create playerid = " + playerId
					+ ",cur_playerId=" + cur_playerId);
		}
	}

	/**
	 * The wake lock and keep-screen-on are switched on before the native start runs.
	 */
	public void start() throws IllegalStateException {
		Log.v("Player", "java run in start()" + mUri);
		stayAwake(true);
		int ret = player_start(playerId);
		if (ret == RLT_ILLEGAL_STATE_EXECPTION)
			throw new IllegalStateException();
	}

	/**
	 * As in pause, the wake lock is released before the native call.
	 */
	public void stop() throws IllegalStateException {
		stayAwake(false);
		if (player_stop(playerId) == RLT_ILLEGAL_STATE_EXECPTION)
			throw new IllegalStateException();
	}

	public void setLooping(boolean loop) {
		player_setLooping(playerId, loop);
	}

	public void setHardDecoding(boolean _use) {
		player_setHardDecoding(playerId, _use);
	}

	public void bindLocalIp(String ip) {
		player_bindLocalIp(playerId, ip);
	}

	/**
	 * The native result is discarded, and 0 is always returned.
	 */
	public int HelloWorld() {
		this.helloworld();
		return 0;
	}

	/**
	 * Logs the sum computed by native add and always returns 0.
	 */
	public int my_add(int a, int b) {
		Log.i("FsMediaPlayer", "c=a+b=" + this.add(a, b));
		return 0;
	}

	/**
	 * Logging settings are global; no playerId is passed.
	 */
	public void setLogFlag(boolean _enable) {
		player_setLogFlag(_enable);
	}

	public void setLogFile(String _file_path) {
		player_setLogFile(_file_path);
	}

	/**
	 * -1000001 is the value of RLT_ILLEGAL_STATE_EXECPTION; any other value is returned as the
	 * count.
	 */
	public int getAudioNum() {
		int num = player_getAudioNum(playerId);
		if (num == -1000001) {
			throw new IllegalStateException();
		}
		return num;
	}

	public void setAudioByIndex(int index) {
		int ret = player_setAudioByIndex(playerId, index);
		if (ret == -1000001) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Same check as getAudioNum: the illegal-state code throws, and anything else is returned as
	 * the index.
	 */
	public int getSettedAudioIndex() {
		int index = player_getSettedAudioIndex(playerId);
		if (index == -1000001) {
			throw new IllegalStateException();
		}
		return index;
	}

	/**
	 * Static, so it needs no instance or playerId; calling it still runs the static library
	 * loading.
	 */
	public static String getAbout() {
		return player_getAbout();
	}

	/**
	 * Gives the Surface to native directly. setDisplay's SurfaceHolder only controls
	 * keep-screen-on in this class.
	 */
	public void setSurface(Surface surface) {
		player_setSurface(playerId, surface);
	}

	// jni invoke
	protected native int helloworld();

	protected native int add(int a, int b);

	/**
	 * The id is returned as int and widened to long when stored in playerId.
	 */
	private native int player_create(String lpszURL, int x, int y);

	private native int player_reinit(long playerid, String uri, int x, int y);

	private native int player_prepare(long playerid);

	private native int player_prepareAsync(long playerid);

	private native int player_start(long playerid);

	private native int player_pause(long playerid);

	private native int player_stop(long playerid);

	private native int player_release(long playerid);

	private native int player_reset(long playerid);

	private native int player_seekTo(long playerid, int timeMs);

	private native int player_setDataSource(long playerid, String url);

	private native int player_setSurface(long playerid, Surface surface);

	private native int player_setVideoScalingMode(long playerid, int mode);

	private native int player_setVideoResolution(long playerid, int width,
			int height);

	private native int player_setLooping(long playerid, boolean looping);

	private native boolean player_isLooping(long playerid);

	private native int player_getCurrentPosition(long playerid);

	private native int player_getDuration(long playerid);

	private native boolean player_isPlaying(long playerid);

	private native int player_getVideoWidth(long playerid);

	private native int player_getVideoHeight(long playerid);

	private native boolean player_trackMode(long playerid, int trackMask);

	private native int player_setHardDecoding(long playerid, boolean _use);

	private native int player_bindLocalIp(long playerid, String ip);

	private native int player_getAudioNum(long playerid);

	private native int player_setAudioByIndex(long playerid, int index);

	private static native String player_getAbout();

	private native int player_setLogFlag(boolean _enable);

	private native int player_setLogFile(String filename);

	private native int player_getSettedAudioIndex(long playerid);

};
