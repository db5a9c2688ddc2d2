/*
 * Stand-in for the SiteFileFetch download library's SiteInfoBean (not served by any registry
 * here): what to download (url), where (dir, fileName) and in how many parts.
 */
package com.download;

public class SiteInfoBean {
	final String url;
	final String dir;
	final String fileName;
	final int parts;

	public SiteInfoBean(String url, String dir, String fileName, int parts) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.parts = parts;
	}
}
