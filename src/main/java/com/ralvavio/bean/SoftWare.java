/*
 * One downloadable package: its version code and name, download link, the version that forces an
 * upgrade, and update notes.
 */
package com.ralvavio.bean;

/**
 * Entry of the softwareList answer.
 */
public class SoftWare extends BaseEntity {
	private static final long serialVersionUID = 1L;
	private String packageName;
	/**
	 * The version code is text, so compare it numerically after parsing: as strings, "9" sorts
	 * after "10".
	 */
	private String versionCode;
	private String versionName;
	private String downloadLink;
	/**
	 * Also text, so comparing it with versionCode needs the same parsing, and either value may be
	 * null.
	 */
	private String forceUpgradeVersion;
	private String updateInfo;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadLink() {
		return downloadLink;
	}

	public void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}

	public String getForceUpgradeVersion() {
		return forceUpgradeVersion;
	}

	public void setForceUpgradeVersion(String forceUpgradeVersion) {
		this.forceUpgradeVersion = forceUpgradeVersion;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}
}
