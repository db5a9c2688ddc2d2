/*
 * Runs one update download at a time through a SiteFileFetch that is handed this object's Handler,
 * and turns the handler's messages into DownLoadInterface callbacks. execute checks the files and
 * htVersion markers through DeviceManager, then reports an existing complete download, keeps a
 * running one, or wipes everything and starts again. Once the size message arrives, a progress
 * message reschedules itself and polls DeviceManager.getProgress every progressRefreshTime
 * milliseconds until success, failure or a stop removes it. The singleton's fields appUpDateInfo,
 * fileFetch, isDownLoading, fileSize and startDownLoadingTime are shared by execute and the
 * handler.
 */
package com.ralvavio.update.server;

import static com.ralvavio.update.constant.UpGradeConstant.HT_VERSION_CONFIG;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.download.SiteFileFetch;
import com.download.SiteInfoBean;
import com.ralvavio.bean.AppUpDateInfo;
import com.ralvavio.update.constant.UpGradeConstant;
import com.ralvavio.update.logic.DeviceManager;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zero.tools.debug.Logs;
import com.zero.tools.file.SharePreferenceUtils;

import java.io.EOFException;
import java.io.File;

/**
 * 
 * @description 下载接口管理类
 */
public class DownLoadManager {

	static final int DEFAULT_REFRESH_TIME = 1000;
	private AppUpDateInfo appUpDateInfo;
	/**
	 * Created lazily by getInstance; the Context from the first call is kept for every later call.
	 */
	private volatile static DownLoadManager mInstance;
	final Context mContext;
	SharePreferenceUtils spUtil;
	String filePath;
	SiteFileFetch fileFetch;
	public final static int REFRERSH_PROGRESS = 1;
	public final static int LOAD_THE_ROM_BIN_FAIL = -2;
	public final static int LOADED_THE_ROM_BIN_SUCCESS = -1;
	public final static int GET_UPDATE_FILE_SIZE = 2;//获取到apk的大小
	private String TAG = "DownLoadManager";
	DownLoadInterface mDownLoadInterface;
	/**
	 * Held in memory only, so after a process restart it is false even though the loading marker
	 * is still in preferences.
	 */
	private boolean isDownLoading = false;//标记是否正在下载
	private int progressRefreshTime = DEFAULT_REFRESH_TIME;
	/**
	 * The size from the latest GET_UPDATE_FILE_SIZE message, which execute compares with the
	 * stored size to spot a changed file.
	 */
	private int fileSize = 0;
	private long startDownLoadingTime;//开始下载的时间
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the singleton, so every
	 * callback runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRERSH_PROGRESS:
				if (mDownLoadInterface != null&&appUpDateInfo!=null) {
					Log.d(TAG, appUpDateInfo.getPackageName());
					int progress = DeviceManager.getProgress(mContext,filePath,appUpDateInfo.getPackageName());
					mDownLoadInterface.onProgressChange(progress);
					// The loop ends only when the listener or appUpDateInfo is missing, or when
					// another path removes the pending REFRERSH_PROGRESS messages.
					handler.sendEmptyMessageDelayed(REFRERSH_PROGRESS, progressRefreshTime);
				}
				break;
			case LOAD_THE_ROM_BIN_FAIL:// 下载失败
				Logs.e("downLoad Fail");
				// On failure, all partial files and preference markers are removed, so the next
				// execute starts from scratch.
				DeviceManager.deleteAllUpdaeFile(mContext,filePath);
				isDownLoading = false;
				fileSize = 0;
				if (mDownLoadInterface != null) {
					mDownLoadInterface.onFail();
				}
				// removeMessages already drops every pending match; the loop just repeats until
				// none are left.
				while (handler.hasMessages(REFRERSH_PROGRESS)) {
					handler.removeMessages(REFRERSH_PROGRESS);
				}
				break;
			case LOADED_THE_ROM_BIN_SUCCESS:
				Object obj = msg.obj;
				if(null != obj && appUpDateInfo!=null){
					String packageName = (String)obj;
					// A success for a package other than the current appUpDateInfo is ignored,
					// with no callback.
					if(appUpDateInfo.getPackageName().equals(packageName)){
						Logs.i("prepared alert dialog");
						// Writes the completion entry under the bare package name, which is what
						// DeviceManager.isDownLoaded and isLoadedLastVersion look for.
						spUtil.putString(appUpDateInfo.getPackageName(), appUpDateInfo.getAppVersion());
						while (handler.hasMessages(REFRERSH_PROGRESS)) {
							handler.removeMessages(REFRERSH_PROGRESS);
						}
						if(mDownLoadInterface!=null){
							// An explicit 100 is sent because getProgress never returns more than
							// 99.
							mDownLoadInterface.onProgressChange(100);
							mDownLoadInterface.onSuccess(new File(filePath,appUpDateInfo.getPackageName()+UpGradeConstant.APP_EXPANDED_NAME));
						}
						isDownLoading = false;
						fileSize = 0;
					}
				}else{
					Logs.i("null == result");
					// A success message without a package name is treated as a broken download.
					// The manager wipes and restarts when the info is known, and otherwise posts a
					// failure.
					if(appUpDateInfo!=null){
						DeviceManager.deleteAllUpdaeFile(mContext,filePath);
						startDownLoad(appUpDateInfo);
					}else{
						handler.sendEmptyMessage(LOAD_THE_ROM_BIN_FAIL);
						Logs.i("infos == null");
					}
				}
				break;
			case GET_UPDATE_FILE_SIZE:
				if (appUpDateInfo == null) {
					break;
				}
				fileSize = msg.arg1;
				// The size is stored only when absent, so the first reported size stays until the
				// preferences are cleared.
				if(!spUtil.contains(appUpDateInfo.getPackageName()+UpGradeConstant.APK_FILE_SIZE_KEY)&&fileSize>0){
					spUtil.putInt(appUpDateInfo.getPackageName()+UpGradeConstant.APK_FILE_SIZE_KEY, fileSize);
				}
				if (mDownLoadInterface != null) {
					mDownLoadInterface.onStart();
				}
				handler.sendEmptyMessage(REFRERSH_PROGRESS);
				break;
			default:
				Log.d(TAG,"msg.what = "+msg.what);
				break;
			}
		}
	};
	public DownLoadManager(Context context) {
		this.mContext = context;
		if (spUtil == null) {
			spUtil = SharePreferenceUtils.getInstance(context, HT_VERSION_CONFIG);
		}
		if (filePath == null) {
			// The download directory is the cache directory that the universal image loader's
			// StorageUtils gives for this context.
			filePath = StorageUtils.getCacheDirectory(context).getAbsolutePath();
		}
		Log.d(TAG, filePath);
	}

	public static synchronized DownLoadManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DownLoadManager(context);
		}
		return mInstance;
	}
	
	/***
	 * 设置下载接口回调
	 * **/
	public void setDownLoadListener(DownLoadInterface downLoadInterface) {
		// A null listener is ignored, and any earlier listener stays in place.
		if (downLoadInterface != null) {
			this.mDownLoadInterface = downLoadInterface;
		}
	}

	
	/**
	 * 设置刷新时间
	 * **/
	public void setDownLoadListener(int loadInterval) {
		// Sets the polling interval in milliseconds. Despite sharing the listener setter's name,
		// this overload sets only the refresh time.
		this.progressRefreshTime = loadInterval;
	}
	/**
	 * 执行下载事件
	 * **/
	public void execute(AppUpDateInfo updeListener) {
		if(updeListener!=null){
			this.appUpDateInfo=updeListener;
			// The download is already complete on disk: report success if the recorded version
			// matches, otherwise wipe and download again.
			if (DeviceManager.isDownLoaded(mContext,filePath,updeListener)) {
				Logs.i("isDownLoaded");
				if (DeviceManager.isLoadedLastVersion(mContext,updeListener)) {
					// Success is posted, not delivered directly, so the callbacks arrive after
					// execute returns.
					Message m = handler.obtainMessage(LOADED_THE_ROM_BIN_SUCCESS);
					m.obj = updeListener.getPackageName();
					handler.sendMessage(m);
				} else {
					Logs.i("isDownLoaded,not last version");
					DeviceManager.deleteAllUpdaeFile(mContext,filePath);
					startDownLoad(updeListener);
				}
			} else if (DeviceManager.isDownLoading(mContext,filePath,updeListener)) {
				Logs.i("isDownLoading");
				if (DeviceManager.isLoadingLastVersion(mContext,updeListener)) {
					// No fetch is running in this instance, e.g. after a restart, so a new fetch
					// starts without wiping the existing files.
					if(!isDownLoading){
						startDownLoad(updeListener);
					}else{
						long tempFileSize = DeviceManager.getTempFileLength(mContext,filePath,updeListener.getPackageName()+ UpGradeConstant.APP_EXPANDED_NAME);
						Logs.i("tempFileSize "+tempFileSize);
						// A running fetch is restarted when its .info file is missing or empty,
						// when it began more than 3600000 ms (one hour) ago, or when the in-memory
						// size differs from the stored size.
						if(tempFileSize<=0||System.currentTimeMillis()-startDownLoadingTime>3600000 || fileSize != spUtil.getInt(updeListener.getPackageName()+UpGradeConstant.APK_FILE_SIZE_KEY, 0)){
							Logs.w("is down loading,but state error ,reloading");
							fileFetch.siteStop();
							DeviceManager.deleteAllUpdaeFile(mContext,filePath);
							startDownLoad(updeListener);
						}else{
							Logs.w("is down loading,the same file");
						}
					}
				} else {
					Logs.i("isDownLoading,not last version");
					if(!isDownLoading){
						DeviceManager.deleteAllUpdaeFile(mContext,filePath);
						startDownLoad(updeListener);
					}else{
						// The running fetch is stopped before its files are wiped and a new one is
						// started.
						fileFetch.siteStop();
						DeviceManager.deleteAllUpdaeFile(mContext,filePath);
						startDownLoad(updeListener);
					}
				}
			} else {//执行下载
				Logs.i("first down load");
				// No usable state remains, so leftovers of every package are wiped before
				// starting.
				DeviceManager.deleteAllUpdaeFile(mContext,filePath);
				startDownLoad(updeListener);
			}
		}else{
			Log.d(TAG,"appUpDateInfo is null");
		}
	}
	
	private void startDownLoad(AppUpDateInfo appInfo) {
		try {
			String urlStr = appInfo.getDownloadAddr();
			String path = filePath;
			String pkgName = appInfo.getPackageName()+UpGradeConstant.APP_EXPANDED_NAME;
			SiteInfoBean siteInfoBean = new SiteInfoBean(urlStr,path, pkgName,5);
			fileFetch = new SiteFileFetch(siteInfoBean, handler);
			startDownLoadingTime = System.currentTimeMillis();
			// The loading marker is written before the fetch starts, so
			// DeviceManager.isDownLoading recognises the partial file.
			spUtil.putString(appInfo.getPackageName()+UpGradeConstant.LOADING_KEY, appInfo.getAppVersion());
			fileFetch.start();
			// Set only after start returns; if anything throws first, the catch posts a failure
			// and the flag is left unchanged.
			isDownLoading =true;
		} catch (EOFException e) {
			Logs.e("startDownLoad error,EOFException");
			handler.sendEmptyMessage(LOAD_THE_ROM_BIN_FAIL);
			e.printStackTrace();
		} catch (Exception e) {
			Logs.e("startDownLoad error");
			handler.sendEmptyMessage(LOAD_THE_ROM_BIN_FAIL);
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Stops polling and the fetch but keeps the files and preference markers, so a later execute
	 * can see the partial download.
	 */
	public void stopLoading(){
		while (handler.hasMessages(REFRERSH_PROGRESS)) {
			handler.removeMessages(REFRERSH_PROGRESS);
		}
		if(fileFetch!=null){
			fileFetch.siteStop();
		}
		isDownLoading = false;
	}
	/**
	 * 清除下载缓存 **/
	public void clearCache(){
		if(fileFetch!=null){
			fileFetch.siteStop();
		}
		while (handler.hasMessages(REFRERSH_PROGRESS)) {
			handler.removeMessages(REFRERSH_PROGRESS);
		}
		DeviceManager.deleteAllUpdaeFile(mContext,filePath);
		isDownLoading = false;
		// Also resets the interval to the default and forgets appUpDateInfo, so later progress and
		// size messages do nothing.
		progressRefreshTime = DEFAULT_REFRESH_TIME;
		startDownLoadingTime = 0;
		appUpDateInfo = null;
	}
	
	/**
	 * Null-safe wrapper over DeviceManager.isDownLoaded that uses this manager's download
	 * directory.
	 */
	public boolean isDownLoaded(AppUpDateInfo appUpDateInfo){
		if(appUpDateInfo!=null){
			return DeviceManager.isDownLoaded(mContext, filePath, appUpDateInfo);
		}
		return false;
	}
}
