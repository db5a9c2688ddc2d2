/*
 * Builds the app's storage paths as SD root, then the name from AppInfo.getPackName, then one of
 * Image, Music, Video, File or Download, and creates those five directories when the single
 * instance is first built. Private getters give paths relative to the root, which
 * FileUtil.createDirectory and getFilePath join with SDUtil.getRootPath(); public getters return
 * full paths. URL helpers map a URL's last segment to a file in the image or download directory,
 * adding an extension when the segment has none.
 */
package com.mellerio.cache;

import android.content.Context;
import android.text.TextUtils;

import com.mellerio.config.AppInfo;
import com.mellerio.utils.FileUtil;
import com.mellerio.utils.SDUtil;

/**
 * @Description: 应用存储目录
 * 
 */
public class StorageOperation {
	private static Context context;

	private static StorageOperation operation;
	
	public static StorageOperation getInstance (Context cxt) {
		// The context is set before construction because createDirectories in the constructor
		// reads it through getAppRootDirectory; later calls replace it but never rebuild the
		// instance.
		context = cxt;
		if (operation == null) {
			operation = new StorageOperation();
		}
		return operation;
	}
	
	// 创建图片、音乐、视频、文件、下载目录
	public StorageOperation() {
		// A directory that cannot be created is only printed, so construction still succeeds.
		try {
			createDirectories();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getAppRootDirectory() {
		return AppInfo.getPackName(context);
	}
	
	private String getAppImageDirectory() {
		return String.format("%s/%s", getAppRootDirectory(), "Image");
	}
	
	private String getAppMusicDirectory() {
		return String.format("%s/%s", getAppRootDirectory(), "Music");
	}
	
	private String getAppVideoDirectory() {
		return String.format("%s/%s", getAppRootDirectory(), "Video");
	}
	
	private String getAppFileDirectory() {
		return String.format("%s/%s", getAppRootDirectory(), "File");
	}
	
	private String getAppDownloadDirectory() {
		return String.format("%s/%s", getAppRootDirectory(), "Download");
	}
	
	public String getAppRootPath() {
		return String.format("%s/%s", SDUtil.getRootPath(), getAppRootDirectory());
	}
	
	public String getAppImagePath() {
		return String.format("%s/%s/%s", SDUtil.getRootPath(), getAppRootDirectory(), "Image");
	}
	
	public String getAppMusicPath() {
		return String.format("%s/%s/%s", SDUtil.getRootPath(), getAppRootDirectory(), "Music");
	}
	
	public String getAppVideoPath() {
		return String.format("%s/%s/%s", SDUtil.getRootPath(), getAppRootDirectory(), "Video");
	}
	
	public String getAppFilePath() {
		return String.format("%s/%s/%s", SDUtil.getRootPath(), getAppRootDirectory(), "File");
	}
	
	public String getAppDownloadPath() {
		return String.format("%s/%s/%s", SDUtil.getRootPath(), getAppRootDirectory(), "Download");
	}
	
	/**
	 * 获取指定URL对应的图片在本地图片目录中的路径
	 * @param url
	 * @return
	 */
	public String getImageFilePath(String url) {
		
		return getImageFilePath(url, null);
	}
	
	public String getImageFilePath(String url, String ext) {
		ext = getExt(url, ext);
		return getAppPath(getAppImageDirectory(), url, ext);		
	}
	
	/**
	 * 获取指定URL对应的文件在本地下载目录中的路径
	 * @param url
	 * @return
	 */
	public String getDownloadedFilePath(String url) {
		return getDownloadedFilePath(url, null);
	}
	
	public String getDownloadedFilePath(String url, String ext) {
		return getAppPath(getAppDownloadDirectory(), url, ext);
	}
	
	/**
	 * 获取指定URL对应的文件在指定本地目录中的路径
	 * @param url
	 * @param ext
	 * @return
	 */
	private String getAppPath(String appDirectory, String url, String ext) {
		ext = getExt(url, ext);
		// Uses the text after the last slash as the file name, so "a/b/song.mp3" stays "song.mp3"
		// in the chosen directory.
		return getFilePath(appDirectory, getAppFileName(url.substring(url.lastIndexOf("/") + 1), ext));		
	}
	
	private String getExt(String url, String ext) {
		// With no extension given, a dot after the last slash yields the text from that dot, such
		// as ".png"; otherwise the result is "dat".
		if (TextUtils.isEmpty(ext)) {
			int iPos = url.lastIndexOf(".");
			if (iPos == -1 || iPos < url.lastIndexOf("/")) {
				ext = "dat";
			}
			else {
				ext = url.substring(iPos);
			}
		}
		return ext;
	}
	
	private String getAppFileName(String fileName, String ext) {
		String name = fileName;
		// A name without a dot gets "." plus ext: "a/b/readme" with no ext becomes "readme.dat",
		// and with ext "mp3" it becomes "readme.mp3".
		if (!fileName.contains(".")) {
			name = new StringBuilder()
			.append(fileName).append(".").append(ext).toString();
		}
		return name;
	}
	
	public void createDirectories() throws Exception {
		ensureDirectoryExists(getAppImageDirectory());
		ensureDirectoryExists(getAppMusicDirectory());
		ensureDirectoryExists(getAppVideoDirectory());
		ensureDirectoryExists(getAppFileDirectory());
		ensureDirectoryExists(getAppDownloadDirectory());
	}
	
	private void ensureDirectoryExists(String directory) throws Exception {
		// Stops at the first directory that cannot be created, so the later ones in
		// createDirectories are not attempted.
		if (!FileUtil.createDirectory(SDUtil.getRootPath(), directory)) {
			throw new Exception(String.format("无法创建目录%s", directory));
		}		
	}
	
	private String getFilePath(String appDirectory, String fileName) {
		return String.format("%s/%s/%s", SDUtil.getRootPath(), appDirectory, fileName);
	}
	
	/**
	 * @Description: 获取SD卡路径
	 */
	public String getSDRootPath() {
		return SDUtil.getSDRootPath();
	}
}
