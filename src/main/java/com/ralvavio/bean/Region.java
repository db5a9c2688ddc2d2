/*
 * Holds a single link string that nothing here splits.
 */
package com.ralvavio.bean;

/**
 * The region object of the regionInfo answer; urlLink may hold several links separated by |.
 */
public class Region extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Callers that split it with String.split must escape the bar as "\\|", because split takes a
	 * regex.
	 */
	private String urlLink;

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}
}
