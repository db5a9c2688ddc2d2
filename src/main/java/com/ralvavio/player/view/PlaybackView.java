package com.ralvavio.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.bravafen.fvmediaplayer.FvMediaPlayer;
import com.bravafen.fvmediaplayer.FvMediaPlayer.OnCompletionListener;
import com.bravafen.fvmediaplayer.FvMediaPlayer.OnErrorListener;
import com.bravafen.fvmediaplayer.FvMediaPlayer.OnInfoListener;
import com.bravafen.fvmediaplayer.FvMediaPlayer.OnPreparedListener;
import com.ralvavio.player.util.DateUtil;
import com.zero.tools.debug.Logs;

/**
 * 封装FvMediaPlayer及其SurfaceView
 */
public class PlaybackView {

    private Context context;

    /**
     * 用的什么方式解码
     */
    private boolean hardwareDecode = false;

    protected SurfaceView surfaceView;

    private FvMediaPlayer mediaPlayer;

    private FrameLayout container;

    private String path;

    private float leftVolume = 1;
    private float rightVolume = 1;

    // 挂起后是否需要恢复这个媒体的标志。
    private boolean suspended = false;

    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;

    /**
     * The internal listeners are set on every new player and read the user listener at call time.
     * Setters therefore work before or after setVideoPath. With no user listener, error and info return
     * false.
     */
    OnErrorListener internalErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(FvMediaPlayer mp, int what, int extra) {
            return PlaybackView.this.errorListener != null ? PlaybackView.this.errorListener.onError(mediaPlayer, what, extra)
                            : false;
        }
    };

    /**
     * Gates start, seek, duration, position and isPlaying. It is cleared for each new player in
     * initPlayer and set in onPrepared.
     */
    private boolean isPrepared = false;

    private boolean releaseOnResume = false;

    // Set by stopPlayback so that onResume does not rebuild; cleared when a new player is created.
    private boolean stopped = false;

    private OnCompletionListener internalCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(FvMediaPlayer mp) {
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    };

    private OnPreparedListener internalPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared(FvMediaPlayer mp) {
            Logs.i("设置烽火播放器onPrepared时间：" + DateUtil.playStartElapsed());
            // The display is attached only once preparation completes.
            mediaPlayer.setDisplay(surfaceView.getHolder());
            isPrepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
        }
    };

    private OnInfoListener internalInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(FvMediaPlayer mp, int what, int extra) {
            return PlaybackView.this.infoListener != null ? PlaybackView.this.infoListener.onInfo(mp, what, extra) : false;
        }
    };

    /**
     * 
     * @param context
     * @param container
     */
    public PlaybackView(Context context, FrameLayout container) {

        this.context = context;
        this.container = container;
        suspended = false;
        initPlayer();
    }

    /**
     * 
     * @param context
     * @param container
     * @param openHardDecode
     *            是否硬解码
     */
    public PlaybackView(Context context, FrameLayout container, boolean openHardDecode) {

        this.context = context;
        this.container = container;
        this.hardwareDecode = openHardDecode;
        suspended = false;
        initPlayer();
    }

    public void setHardwareDecode(boolean openHardDecode) {
        this.hardwareDecode = openHardDecode;
    }

    public String getPath() {
        return path;
    }

    /**
     * Each player creates its own SurfaceView and adds it to the container. prepare removes the
     * previous surface first through releasePlayer.
     */
    private void initPlayer() {
        isPrepared = false;
        stopped = false;
        Log.i("CGZ", "当前解码方式是:   " + hardwareDecode);
        mediaPlayer = new FvMediaPlayer(context, hardwareDecode);

        surfaceView = mediaPlayer.getSurface(context);
        container.addView(surfaceView);
    }

    /**
     * 设置播放路径
     * 
     * @param path
     */
    public void setVideoPath(String path) {
        Logs.i(path);
        // A null or empty path is ignored, and the previous path and player are kept.
        if (path == null || TextUtils.isEmpty(path)) {
            Logs.e("Error : path is null");
            return;
        }
        this.path = path;
        prepare();
    }

    /**
     * Every setVideoPath rebuilds the player and surface, so a decode mode set by setHardwareDecode
     * applies from the next setVideoPath or onResume. Volume is reapplied from the stored values.
     */
    private void prepare() {
        releasePlayer();
        initPlayer();
        Logs.i("烽火播放器接收连接时间：" + DateUtil.playStartElapsed());
        mediaPlayer.setDataSource(path);

        setVolume(leftVolume, rightVolume);
        mediaPlayer.prepareAsync();
        Logs.i("设置烽火播放器异步准备完时间：" + DateUtil.playStartElapsed());

        mediaPlayer.setOnCompletionListener(internalCompletionListener);
        mediaPlayer.setOnErrorListener(internalErrorListener);
        mediaPlayer.setOnInfoListener(internalInfoListener);
        mediaPlayer.setOnPreparedListener(internalPreparedListener);

    }

    /**
     * 释放MediaPlayer控件，该控件不再可用。
     */
    public void stopPlayback() {
        // Sets the player to null, so later start, pause and seek calls do nothing and onResume will
        // not rebuild.
        container.removeView(surfaceView);
        stopped = true;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The stored values survive player rebuilds in prepare.
     */
    private void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * 开始回放
     */
    public void start() {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.start();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        if (mediaPlayer != null && this.isPlaying()) {
            mediaPlayer.pause();
        }

    }

    /**
     * 总时长
     */
    public int getDuration() {
        // Returns -1 while no prepared player exists; getCurrentPosition behaves the same.
        return mediaPlayer != null && isPrepared ? mediaPlayer.getDuration() : -1;
    }

    /**
     * 跳转回放时间点
     * 
     * @param playTime
     */
    public void seekTo(int playTime) {
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.seekTo(playTime);
        } else {
            Logs.i("isPrepared = " + isPrepared);
        }
    }

    /**
     * 是否正在播放
     */
    public boolean isPlaying() {
        return mediaPlayer != null && isPrepared ? mediaPlayer.isPlaying() : false;
    }

    /**
     * 获取当前播放的进度
     */
    public int getCurrentPosition() {
        return mediaPlayer != null && isPrepared ? mediaPlayer.getCurrentPosition() : -1;
    }

    /**
     * 隐藏播放画面；下一次setVideoPath会建立新的画面
     */
    public void hide() {
        if (surfaceView != null) {
            surfaceView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置播放完成监听
     * 
     * @param l
     */
    public void setOnCompletionListener(OnCompletionListener l) {
        this.completionListener = l;
    }

    /**
     * 设置错误监听
     * 
     * @param l
     */
    public void setOnErrorListener(OnErrorListener l) {
        this.errorListener = l;
    }

    /**
     * 设置准备就绪监听
     * 
     * @param l
     */
    public void setOnPreparedListener(OnPreparedListener l) {
        this.preparedListener = l;
    }

    /**
     * 设置信息监听
     * 
     * @param l
     */
    public void setOnInfoListener(OnInfoListener l) {
        this.infoListener = l;
    }

    /**
     * 挂起播放器，并设置标志以便之后通过onResume恢复
     */
    public void onPause() {
        // Keeps the path so onResume can reopen the same media, which prepares it again from
        // scratch.
        this.suspended = true;
        releasePlayer();
    }

    /**
     * 恢复被挂起的播放，参见onPause
     */
    public void onResume() {
        // Acts only after onPause and while stopPlayback() has not been called, so after stopPlayback() it
        // does nothing.
        if (suspended && !stopped) {
            suspended = false;
            if (path == null || TextUtils.isEmpty(path)) {
                Logs.e("Error : path is null");
                return;
            }
            prepare();
        }
    }

    /**
     * 释放本地方式,不重置path
     */
    private void releasePlayer() {
        // Unlike stopPlayback(), this keeps the path so that onResume can rebuild the player.
        container.removeView(surfaceView);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPrepared = false;
    }

    /**
     * 设置调用onStop时是否释放
     * 
     * @param b
     */
    public void setReleaseOnResume(boolean b) {
        this.releaseOnResume = b;
    }

    /**
     * One-shot: the flag is cleared after releasing.
     */
    public void onStop() {
        if (this.releaseOnResume) {
            releasePlayer();
            this.releaseOnResume = false;
        }
    }

}
