/*
 * Static helpers that track an app update by comparing integer version codes from the installed
 * app, an update descriptor, a downloaded APK and a shared-preferences store. Download state is
 * held in two places: files named after the package in a caller-given directory (the APK with the
 * expanded-name suffix, plus a ".info" temp file), and preference keys. The bare package name
 * marks a finished download, the package name plus LOADING_KEY marks one in progress, and a size
 * key holds the expected APK length. deleteAllUpdaeFile resets both the files and the preferences.
 */
package com.ralvavio.update.logic;

import static com.ralvavio.update.constant.UpGradeConstant.HT_VERSION_CONFIG;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralvavio.bean.AppInfo;
import com.ralvavio.bean.AppUpDateInfo;
import com.ralvavio.update.constant.UpGradeConstant;
import com.zero.tools.debug.Logs;
import com.zero.tools.file.SharePreferenceUtils;

import java.io.File;
import java.util.List;

public class DeviceManager {
	
	/**判断已安装的版本是否低于升级信息中的版本 **/
	public static boolean needUpdate(AppInfo appInfo,AppUpDateInfo upDateInfo){
		boolean b=false;
		if(upDateInfo!=null&&appInfo!=null){
			String str=appInfo.getAppVersion();
			String upversion=upDateInfo.getAppVersion();
			// Both versions must parse as integers, and a NumberFormatException is not caught
			// here. For example, installed "12" and offered "13" gives true, while equal versions
			// give false.
			if(Integer.parseInt(str)<Integer.parseInt(upversion)){
				b=true;
			}
		}else{
			// If either argument is null, the method returns false.
			Logs.w("compare params is null");
		}
		return b;
	}
	private static AppInfo getFileApkInfo(Context mContext,String apkPath){
		AppInfo applist=null;
    	PackageManager pManager = mContext.getPackageManager();
    	// apkPath comes without the suffix, which is appended here.
    	String path = apkPath+UpGradeConstant.APP_EXPANDED_NAME;
    	// If the archive cannot be parsed this returns null, and the method then returns null.
    	PackageInfo info = pManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if(info != null){
        	applist = new AppInfo();
            String packageName = info.applicationInfo.packageName;
            String versionCode = info.versionCode+"";
            applist.setPackageName(packageName);
            applist.setAppVersion(versionCode);
        }
        return applist;
	}
	/**判断升级的文件是否是最新的升级文件**/
	public static boolean isLastVersion(Context mContext,String filePath,AppUpDateInfo upDateInfo){
		boolean b=false;
		File file=null;
		try {
			file = new File(filePath,upDateInfo.getPackageName()+UpGradeConstant.APP_EXPANDED_NAME);
			if(file!=null&&file.exists()){
				// The path is passed without the suffix because getFileApkInfo appends it.
				AppInfo appInfo=getFileApkInfo(mContext,new File(filePath,upDateInfo.getPackageName()).getPath());
				if(appInfo!=null){
					String str=appInfo.getAppVersion();
					String upversion=upDateInfo.getAppVersion();
					// A file at or above the offered version counts as current.
					if(Integer.parseInt(str)>=Integer.parseInt(upversion)){
						b = true;
					}
				}
			}
		} catch (Exception e) {
			Logs.e(e.getLocalizedMessage());
		}finally{
			// This runs after an exception too. Whenever the APK exists but was not confirmed
			// current (older, unparseable, or a failed comparison), the APK and its .info temp
			// file are deleted so the download starts again.
			if(file!=null&&file.exists()&&!b){
				boolean result=file.delete();
				File tempFile = new File(filePath,upDateInfo.getPackageName()+".info");
				boolean tempResult = true;
				if(tempFile.exists()){
					tempResult = tempFile.delete();
				}
				Logs.i("apk delete = "+result+",删除"+upDateInfo.getPackageName()+".info 临时文件成功 = "+tempResult);
			}
		}
		return b;
	}
	/***判断下载的升级文件是否是最新的升级文件**/
	public static boolean isLoadedLastVersion(Context mContext,AppUpDateInfo upDateInfo){
		boolean b=false;
		try {
			SharePreferenceUtils spUtil=SharePreferenceUtils.getInstance(mContext,HT_VERSION_CONFIG);
			if(upDateInfo!=null&&spUtil.contains(upDateInfo.getPackageName())){
				String upversionLoaded=spUtil.getString(upDateInfo.getPackageName(), "-1");
				String upversion=upDateInfo.getAppVersion();
				// A non-numeric stored or offered version is caught below and yields false.
				if(Integer.parseInt(upversionLoaded)==Integer.parseInt(upversion)){
					b=true;
				}
			}
		} catch (Exception e) {
			Logs.i(e.getLocalizedMessage());
		}
		return b;
	}
	/***判断下载的升级文件是否是最新的升级文件**/
	public static boolean isLoadingLastVersion(Context mContext,AppUpDateInfo upDateInfo){
		boolean b=false;
		try {
			SharePreferenceUtils spUtil=SharePreferenceUtils.getInstance(mContext,HT_VERSION_CONFIG);
			// Same check as isLoadedLastVersion, but against the in-progress key rather than the
			// completion key.
			if(upDateInfo!=null&&spUtil.contains(upDateInfo.getPackageName()+UpGradeConstant.LOADING_KEY)){
				String upversionLoading=spUtil.getString(upDateInfo.getPackageName()+UpGradeConstant.LOADING_KEY, "-1");
				String upversion=upDateInfo.getAppVersion();
				if(Integer.parseInt(upversionLoading)==Integer.parseInt(upversion)){
					b=true;
				}
			}
		} catch (Exception e) {
			Logs.i(e.getLocalizedMessage());
		}
		return b;
	}
	
	/***判断app是否已经下载完成**/
	public static boolean isDownLoaded(Context mContext,String filePath,AppUpDateInfo upDateInfo){
		File file=new File(filePath,upDateInfo.getPackageName()+UpGradeConstant.APP_EXPANDED_NAME);
		SharePreferenceUtils sh=SharePreferenceUtils.getInstance(mContext,HT_VERSION_CONFIG);
		// Finished means the APK exists and the completion key is stored.
		if(file!=null&&file.exists()&&sh.contains(upDateInfo.getPackageName())){
			return true;
		}
		return false;
	}
	
	/***判断app是否正在下载中**/
	public static boolean isDownLoading(Context mContext,String filePath,AppUpDateInfo upDateInfo){
		File file=new File(filePath,upDateInfo.getPackageName()+UpGradeConstant.APP_EXPANDED_NAME);
		SharePreferenceUtils sh=SharePreferenceUtils.getInstance(mContext,HT_VERSION_CONFIG);
		// The completion key must be absent, so this state never overlaps with isDownLoaded.
		if(file!=null&&file.exists()&&sh.contains(upDateInfo.getPackageName()+UpGradeConstant.LOADING_KEY)&&!sh.contains(upDateInfo.getPackageName())){
			return true;
		}
		return false;
	}
	
	/**获取临时文件的大小**/
	public static long getTempFileLength(Context mContext,String filePath,String name){
		// -1 means no temp file exists.
		long totalSpace = -1;
		File file = new File(filePath,name+".info");
		try{
			if(file.exists()){
				totalSpace = file.length();
			}
		}
		catch(Exception e){
			Logs.e("get file totlal space error");
			e.printStackTrace();
		}
		return totalSpace;
	}
	
	/**获取到下载到本地的文件的大小**/
	public static long getFileLength(Context mContext,String filePath,String name){
		long totalSpace = -1;
		File file = new File(filePath,name);
		try{
			if(file.exists()){
				// chmod 644 makes the file readable by others. A failure here is only logged, and
				// the length is still read below.
				String[] cmd = {"chmod", "644", file.getAbsolutePath()};
				Runtime.getRuntime().exec(cmd);
			}
		}
		catch(Exception e){
			Logs.e("change the file pemmsion error");
			e.printStackTrace();
		}
		try{
			if(file.exists()){
				totalSpace = file.length();
			}
		}
		catch(Exception e){
			Logs.e("get file totlal space error");
			e.printStackTrace();
		}
		return totalSpace;
	}
	
	/**
	 * Deletes each direct entry of the directory (listFiles is null if the path is not a
	 * directory), then clears every key in the store, removing both completion and in-progress
	 * markers.
	 */
	public static void deleteAllUpdaeFile(Context mContext,String filePath){
		File file = new File(filePath);
		File[] fileS = file.listFiles();
		if(fileS!=null){
			for(File f : fileS){
				f.delete();
			}
		}
		SharePreferenceUtils sh=SharePreferenceUtils.getInstance(mContext,HT_VERSION_CONFIG);
		sh.clear();
	}
	/**获取下载百分比进度**/
	public static int getProgress(Context mContext,String filePath,String packageName) {
		int progress = 0;
		SharePreferenceUtils sh=SharePreferenceUtils.getInstance(mContext,HT_VERSION_CONFIG);
		long braft = getFileLength(mContext,filePath,packageName + UpGradeConstant.APP_EXPANDED_NAME);
				// Stored as an int and defaulting to 0. A missing size leaves progress at 0.
				long totalSpace = sh.getInt(packageName+UpGradeConstant.APK_FILE_SIZE_KEY, 0);//获取apk的大小
				Logs.d("文件大小/总大小  = " + braft + "/" + totalSpace);
				if (totalSpace > 0) {
					// Maps only the last fifth of the download onto 0–100: (5·downloaded −
					// 4·total)·100/total. With total 1000 and 900 downloaded, (4500−4000)·100/1000
					// = 50. Below 80% the value is ≤0, so 0 is returned. A complete file gives
					// 100, which is capped to 99.
					float temp = (float) (braft*5 - totalSpace*4)*100;
					float a = temp/totalSpace;
					int b = (int)a;
					if(b >= 100){
						progress = 99;
					}else if(b>0){
						Log.d("DeviceManager", b+"");
						return b;
					}
				}
				return progress;
	}
	/**获取app的信息**/
	public static AppInfo getInstallAppInfo(Context context,String packageName){
		// Linear scan. Returns null if the package is not installed, and the versionCode is stored
		// as a decimal string to match the other comparisons.
		List<PackageInfo>list=context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < list.size(); i++) {
			PackageInfo info=list.get(i);
			if(info.packageName.equals(packageName)){
				AppInfo appInfo = new AppInfo();
				appInfo.setAppVersion(info.versionCode+"");
				appInfo.setPackageName(info.packageName);
				return appInfo;
			}
		}
		return null;
	}
}
