/*
 * Shared keys and flags for the upgrade code: the htVersion preference file name and the suffixes
 * added to a package name to form per-package entries. It also holds the .apk extension, the
 * force-update flag strings, the install-source codes and other cache keys.
 */
package com.ralvavio.update.constant;

public interface UpGradeConstant {
	/**apk文件大小的存放，用于下载进度的计算**/
	String APK_FILE_SIZE_KEY="_size";
	/**下载loading的pkg的versoin**/
	String LOADING_KEY="_loading";
	/**附加信息的存放文件**/
	String HT_VERSION_CONFIG="htVersion";
	/**从网络获取的升级信息文件**/
	String APP_KEY="app_update_info";
	/**标识信息文件**/
	String INSTALL_FLAG_KEY="installFlagKey";
	/**是否强制更新**/
	String FORCE_UPDATE="1";
	/**非强制更新**/
	String UNFORCE_UPDATE="0";
	/**app拓展名**/
	String APP_EXPANDED_NAME=".apk";
	/**安装app的来源**/
	public static final int FROM_REBOOT=1;
	/**安装app的来源**/
	public static final int FROM_SETTING=2;
	/**机顶盒终端类型标识**/
	public static final String TERMINAL_TYPE = "terminal_type";
	/**缓存更新信息的关键字**/
	public static final String UPDATE_INFOS_KEY = "upDateInfos";
	/**portal地址key**/
	public static final String PORTAL_ADDRESS = "portalAddress";
}
