/*
 * Plain holder of a package name and its version code, both kept as text.
 */
package com.ralvavio.bean;

/**
 * Package name and version code of an installed or downloaded apk.
 */
public class AppInfo extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String packageName;
	/**
	 * Because this is text, "9" sorts after "10", so comparing versions requires parsing them to
	 * numbers first.
	 */
	private String appVersion;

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
}
