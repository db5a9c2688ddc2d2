/*
 * Bean holding an application name, with a getter, a setter and a toString that prints the name.
 */
package com.sh.bean.appbase;

/**
 * APP信息
 */
public class AppInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String appName;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	@Override
	public String toString() {
		return "AppInfo [appName=" + appName + "]";
	}

}
