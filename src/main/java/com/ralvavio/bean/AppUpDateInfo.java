/*
 * Holds the package, version code and version name of an available upgrade, on top of whatever
 * BaseUpdateInfo carries.
 */
package com.ralvavio.bean;

/**
 * Upgrade to download: the package, its version code and name.
 */
public class AppUpDateInfo extends BaseUpdateInfo {
	private static final long serialVersionUID = 1L;
	private String packageName;
	/**
	 * The version code and the version name are kept apart, and both are plain strings with no
	 * format check.
	 */
	private String appVersion;
	private String appVersionName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppVersionName() {
		return appVersionName;
	}

	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}
}
