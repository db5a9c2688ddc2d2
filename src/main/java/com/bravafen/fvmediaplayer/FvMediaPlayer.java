/*
 * Wraps an FsMediaPlayer so callers work only with FvMediaPlayer types and listener interfaces.
 * Each constructor builds the wrapped player and registers one adapter per event on it. Each
 * adapter passes the event to the matching Fv listener field, with this wrapper as the source.
 * Most playback, query, track and display methods forward directly to the wrapped player. The
 * hardDecoding flag is shared state read by setDataSource(String) and getSurface, so it should be
 * chosen before those calls.
 */
package com.bravafen.fvmediaplayer;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class FvMediaPlayer {
	
	/**
	 * Assigned only in the constructors and never replaced, so every forwarding method relies on
	 * it being non-null.
	 */
	private FsMediaPlayer fsplayer=null;
	
	/**
	 * Set only by the two-argument constructor; with the one-argument constructor it stays null.
	 */
	private FvVersion fvVersion=null;
	/**
	 * Caller-supplied callbacks, each null until its setter runs; a null field makes the matching
	 * adapter skip dispatch for that event.
	 */
	private OnCompletionListener vOnCompletionListener;
	private OnErrorListener vOnErrorListener;
	private OnVideoSizeChangedListener vOnVideoSizeChangedListener;
	private OnSeekCompleteListener vOnSeekCompleteListener;
	private OnPreparedListener vOnPreparedListener;
	private OnBufferingUpdateListener vOnBufferingUpdateListener;
	private OnInfoListener vOnInfoListener;
	/**
	 * Defaults to false. It reaches fsplayer only through setDataSource(String), and it decides
	 * which SurfaceView getSurface returns.
	 */
	private boolean hardDecoding=false;

	/**
	 * Leaves hardDecoding false and fvVersion null, then installs the seven adapters. The local fv
	 * captures this so each anonymous adapter hands the wrapper, not the FsMediaPlayer, to the
	 * caller's listener.
	 */
	public FvMediaPlayer(Context context) {
		fsplayer = new FsMediaPlayer(context);
		final FvMediaPlayer fv=this;
		// The adapter reads vOnCompletionListener when the event fires, not when it is registered,
		// so a listener set after construction still receives the event.
		fsplayer.setOnCompletionListener(new FsMediaPlayer.OnCompletionListener() {
			public void onCompletion(FsMediaPlayer mp) {
				if (vOnCompletionListener!= null)
					vOnCompletionListener.onCompletion(fv);
			}
		});
		
		fsplayer.setOnErrorListener(new FsMediaPlayer.OnErrorListener() {
			public boolean onError(FsMediaPlayer mp, int what, int extra) {
				// With no error listener set, the adapter returns true, which reports the error to
				// fsplayer as handled.
				if(vOnErrorListener!=null)
					return vOnErrorListener.onError(fv, what, extra);
				return true;
			}
		});
		
		fsplayer.setOnPreparedListener(new FsMediaPlayer.OnPreparedListener() {
			public void onPrepared(FsMediaPlayer mp) {
				System.out.println("===fsmediaplayer onPrepared===");
				if(vOnPreparedListener!=null)
					vOnPreparedListener.onPrepared(fv);
			}
		});
	
		fsplayer.setOnBufferingUpdateListener(new FsMediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(FsMediaPlayer mp, int percent) {
				if(vOnBufferingUpdateListener!=null)
					vOnBufferingUpdateListener.onBufferingUpdate(fv, percent);
			}
		});
		
		fsplayer.setOnSeekCompleteListener(new FsMediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(FsMediaPlayer mp) {
				if(vOnSeekCompleteListener!=null)
					vOnSeekCompleteListener.onSeekComplete(fv);
			}
		});
		
		fsplayer.setOnVideoSizeChangedListener(new FsMediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(FsMediaPlayer mp, int width,
					int height) {
				if(vOnVideoSizeChangedListener!=null)
					vOnVideoSizeChangedListener.onVideoSizeChanged(fv, width, height);
			}
		});
		
		fsplayer.setOnInfoListener(new FsMediaPlayer.OnInfoListener() {
			public boolean onInfo(FsMediaPlayer mp, int what, int extra) {
				if(vOnInfoListener!=null)
					return vOnInfoListener.onInfo(fv, what, extra);
				// With no info listener set, the adapter returns false, which reports the info as
				// not handled; this is the opposite default from onError.
				return false;
			}
		});

	}
	

    
    /**
     * The flag is stored before fsplayer exists, and the version is printed. The adapters then
     * registered match the one-argument constructor, except for the extra log line in onError.
     */
    public FvMediaPlayer(Context context,boolean hardDecoding) {
    	setHardDecoding(hardDecoding);
        fvVersion = new FvVersion();
        System.out.println("FvMediaPlayer Release Version :"+FvVersion.version);
        fsplayer = new FsMediaPlayer(context);
		final FvMediaPlayer fv=this;
		fsplayer.setOnCompletionListener(new FsMediaPlayer.OnCompletionListener() {
			
			public void onCompletion(FsMediaPlayer mp) {
				if (vOnCompletionListener!= null)
					vOnCompletionListener.onCompletion(fv);
			}
		});
		
		fsplayer.setOnErrorListener(new FsMediaPlayer.OnErrorListener() {
			public boolean onError(FsMediaPlayer mp, int what, int extra) {
				System.out.println("===fsmediaplayer onError===");
				if(vOnErrorListener!=null)
					return vOnErrorListener.onError(fv, what, extra);
				return true;
			}
		});
		
		fsplayer.setOnPreparedListener(new FsMediaPlayer.OnPreparedListener() {
			public void onPrepared(FsMediaPlayer mp) {
				System.out.println("===fsmediaplayer onPrepared===");
				if(vOnPreparedListener!=null)
					vOnPreparedListener.onPrepared(fv);
			}
		});
	
		fsplayer.setOnBufferingUpdateListener(new FsMediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(FsMediaPlayer mp, int percent) {
				if(vOnBufferingUpdateListener!=null)
					vOnBufferingUpdateListener.onBufferingUpdate(fv, percent);
			}
		});
		
		fsplayer.setOnSeekCompleteListener(new FsMediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(FsMediaPlayer mp) {
				if(vOnSeekCompleteListener!=null)
					vOnSeekCompleteListener.onSeekComplete(fv);
			}
		});
		
		fsplayer.setOnVideoSizeChangedListener(new FsMediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(FsMediaPlayer mp, int width,
					int height) {
				if(vOnVideoSizeChangedListener!=null)
					vOnVideoSizeChangedListener.onVideoSizeChanged(fv, width, height);
			}
		});
		
		fsplayer.setOnInfoListener(new FsMediaPlayer.OnInfoListener() {
			public boolean onInfo(FsMediaPlayer mp, int what, int extra) {
				if(vOnInfoListener!=null)
					return vOnInfoListener.onInfo(fv, what, extra);
				return false;
			}
		});
	}
    /**
     * Mode values to pass to setVideoScalingMode, which forwards them unchanged to fsplayer.
     */
    public static int VIDEO_SCALING_MODE_SCALE_TO_FIT=1;
    public static int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING=2;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    
    public static final int FV_EVENT_COMPLETE=10;
    public static final int FV_EVENT_VIDEO_SIZE_CHANGED=11;
    public static final int FV_EVENT_ERROR=12;
    public static final int FV_EVENT_BUFFERING_UPDATE=14;
    public static final int FV_EVENT_SEEK_COMPLETE=15;
    public static final int FV_EVENT_PREPARED=16;
    public static final int FV_EVENT_INFO=17;
	
	/**
	 *FvMediaPlayer的error事件的extra代表的错误原因
	 */
	public static final int FV_ERROR_COMMON_URL_FORMAT=-6000;//传址的url格式不正确
	
    /**
     * 当媒体播放器媒体播放完成时调用
     */
	public interface OnCompletionListener {
    	void onCompletion(FvMediaPlayer mp);
    }
    
    
    /**
     * 在播放时发生错误时调用。
     * 未设置监听时按已处理（true）返回
     */
    public interface OnErrorListener {
    	boolean onError(FvMediaPlayer mp, int what, int extra);
    }
       
    /**
     * 信息的类型或附加信息
     */
    public interface OnInfoListener{
    		boolean onInfo(FvMediaPlayer mp,int what, int extra);
    }
    /**
     * 在播放时视频大小发生变化时调用。
     */
    public interface OnVideoSizeChangedListener {
        public void onVideoSizeChanged(FvMediaPlayer mp, int width, int height);
    }

    /**
     * seekTo()操作完成时调用
     */
    public interface OnSeekCompleteListener {
    	
        void onSeekComplete(FvMediaPlayer mp);
    }

      
    /**
     * 当流媒体的缓冲区需要更新。
     */
    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(FvMediaPlayer mp, int percent);
    }
    
    /**
     *当播放器准备完成时调用
     */
    public interface OnPreparedListener {
    	void onPrepared(FvMediaPlayer mp);
    }
    /**
     * Each setter only stores the reference, replacing any earlier one. Passing null silences that
     * event, because every adapter checks for null before dispatching.
     */
    public void setOnCompletionListener(OnCompletionListener listener) {
    	vOnCompletionListener=listener;
    }
    public void setOnErrorListener(OnErrorListener listener) {
    	vOnErrorListener=listener;
    }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    	vOnVideoSizeChangedListener=listener;
    }
    
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {	
    	vOnSeekCompleteListener=listener;
    }
    /**
     * Register a callback to be invoked when the media
     * data source is ready for playback.
     * 
     * @param listener the callback that will be run
     */
    public void setOnPreparedListener(OnPreparedListener listener) {
    	vOnPreparedListener=listener;
    }
    
    /**
     * Register a callback to be invoked when the buffering state
     * of the stream is updated.
     * @param listener the callback that will be run
     */
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener)
    {
    	vOnBufferingUpdateListener=listener;
    }
    
    public void setOnInfoListener(OnInfoListener listener){
    	vOnInfoListener=listener;
    }
    /**
     * 得到当前播放位置
     * 
     * @return 当前播放位置
     */
    public int getCurrentPosition() {
    	return fsplayer.getCurrentPosition();
    }

    /**
     * 获取媒体时长
     * @return the duration
     */
    public int getDuration() {
    	return fsplayer.getDuration();
    }
    /**
     * 获取视频的宽度
     * @return 视频宽度
     */
    public int getVideoWidth() {
    	return fsplayer.getVideoWidth();
    }
    /**
     * 获取视频的高度
     * @return 视频高度
     */
    public int getVideoHeight() {
    	return fsplayer.getVideoHeight();
    }
    /**
     *检查当前是否进行播放
     * @return 如果播放，返回true
     */
    public boolean isPlaying() {
    	return fsplayer.isPlaying();
    }
    /**
     * 方法是否设置为循环播放
     * @return true如果当前设置为循环
     */
    public boolean isLooping() {
    	return fsplayer.isLooping();
    }

    /**
     * Returns fsplayer's answer for the given type unchanged; no checking is done here.
     */
    public boolean trackMode(int type) {
    	return fsplayer.trackMode(type);
    }
    /**
     *暂停播放。调用start()可以重新开始播放。
     */
    public void pause() {
    	fsplayer.pause();
    }
    /**
     *同步准备播放，需在设置DataSource之后调用
     */
    public void prepare()throws IOException, IllegalStateException {
    	// Blocks until fsplayer is prepared, and lets its IOException or IllegalStateException
    	// propagate; prepareAsync instead reports readiness through the onPrepared adapter.
    	fsplayer.prepare();
    }
    
    /**
     * prepare()的异步操作。<br>
     * 准备完成后会收到onPrepared事件。
     */
    public void prepareAsync() {
    	fsplayer.prepareAsync();
    }
    /**
     *释放播放器资源
     *
     */
    public void release() {
    	fsplayer.release();
    }
    
    /**
     * Resets the player.
     */
    public void reset() {
    	fsplayer.reset();
    }
    /**
     *播放移动到特定的位置
     * @param msec 新当前播放位置
     */
    public void seekTo(int msec) {
    	fsplayer.seekTo(msec);
    }
    
    /**
     *设置资料来源
     * <br>重要：必须在prepare()调用之前
     * @param path 文件路径或媒体服务器的URL
     */
    public void setDataSource(String path){
    	// The source is set first, and then the current hardDecoding value is pushed, so each new
    	// source gets the flag as it stands now. Changing the flag afterwards reaches fsplayer
    	// only on the next call to this method.
    	fsplayer.setDataSource(path);
    	fsplayer.setHardDecoding(hardDecoding);
    }
    /**
     * Does nothing with context or uri; a Uri must first be turned into a path and passed to
     * setDataSource(String).
     */
    public void setDataSource(Context context, Uri uri){
    	//不用setDataSource(Context, Uri)方法，而是先获取uri文件的地址，作为 setDataSource(String) 方法的输入。
    }

    /**
     * 暂时不用
     */
    public void setDataSource(FileDescriptor fd, long offset, long length){
    }

    /**
     * 暂时不用
     */
    public void setDataSource(FileDescriptor fd){
    }
    
    /**
     * 暂时不用
     */
    public void setDataSource(Context context, Uri uri,
            Map<String, String> headers){
    	
    }

    /**
     * Sets the {@link SurfaceHolder} to use for displaying the video
     *
     * @param sh the SurfaceHolder to use for video display
     */
    public void setDisplay(SurfaceHolder sh) {
    	// sh must be non-null, since getSurface is called on it. The raw Surface is handed over
    	// before the holder itself.
    	fsplayer.setSurface(sh.getSurface());
    	fsplayer.setDisplay(sh);
    }
    
    /**
     * Control whether the screen is kept on while video playback is occurring.
     * 
     * @param screenOn Supply true to keep the screen on, false to allow it
     * to turn off.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
    	fsplayer.setScreenOnWhilePlaying(screenOn);
    }
    
    /**
     * 设置视频缩放方式，有VIDEO_SCALING_MODE_SCALE_TO_FIT和 VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING两种
     */
    public void setVideoScalingMode(int mode) {
    	// The mode is passed through without a range check, so only
    	// VIDEO_SCALING_MODE_SCALE_TO_FIT (1) or VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING (2)
    	// should be given.
    	fsplayer.setVideoScalingMode(mode);
    }
    
    /**
     * 设置视频显示分辨率
     */
    public void setVideoResolution(int width, int height) {
    	fsplayer.setVideoResolution(width, height);
    }
   /**
    * 设置播放音量
    * 
    * @param leftVolume 左边的声道音量
    * @param rightVolume 右边的声道音量
    */
    public void setVolume(float leftVolume, float rightVolume) {
    	fsplayer.setVolume(leftVolume, rightVolume);
    }
    
    /**
     *开始或继续播放
     */
    public void start() throws IllegalStateException {
    	fsplayer.start();
    }
    
    /**
     * 停止
     */
    public void stop() throws IllegalStateException {
    	fsplayer.stop();
    }
    

    
    /**
     *设置是否循环播放
     */
    public void setLooping(boolean looping) {
    	fsplayer.setLooping(looping);
    }
    
    /**
     * 绑定本地ip
     * Bind the player to local ip
     */
    public void bindLocalIp(String localIp){
    	// Passes the address string to fsplayer unchanged; no format check is done here.
    	fsplayer.bindLocalIp(localIp);
    }
    /**
     * 获取播放的surfaceView，硬解时返回新建的SurfaceView
     * Get the surfaceView which the player played
     */
    public SurfaceView getSurface(Context context){
    	// In hard-decoding mode a new SurfaceView is built on every call, so two calls return two
    	// different views. Otherwise the view owned by fsplayer is returned, and context is
    	// ignored.
    	if(hardDecoding)
    		return new SurfaceView(context);
    	else
        	return fsplayer.getSurface();
    }
    /**
     * Only stores the flag; see setDataSource(String) for when fsplayer actually receives it.
     */
    public void setHardDecoding(boolean useHardware){
    	this.hardDecoding=useHardware;
    }
    /**
     * 获取音轨数量
     * 
     */
    public int getAudioNum(){
    	// Together with setAudioByIndex and getSettedAudioIndex, this forwards audio-track
    	// selection to fsplayer with no bounds checking here.
    	return fsplayer.getAudioNum();
    }
    /**
     *手动设置音轨
     * @param  index 音轨的index值
     */
    public void setAudioByIndex(int index){
    	fsplayer.setAudioByIndex(index);
    }
    /**
     * 获取已设置音轨的index值
     */
    public int getSettedAudioIndex(){
    	return fsplayer.getSettedAudioIndex();
    }
    
    /**
     * 获取播放器的版本说明
     */
    public static String getAbout(){
    	// Static, so no player instance is needed; the text comes from FsMediaPlayer, not from
    	// FvVersion.
    	return FsMediaPlayer.getAbout();
    }
	
}
