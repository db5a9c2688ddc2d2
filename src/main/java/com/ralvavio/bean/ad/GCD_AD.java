/*
 * A Serializable value handed to ADInfoListener callbacks, holding where the ad sits, its size,
 * its link, its duration and its position flag.
 */
package com.ralvavio.bean.ad;

import java.io.Serializable;

/**
 * Place, size, link and duration in seconds of an ad being shown, reported to the player.
 */
public class GCD_AD implements Serializable {
	/**
	 * A fixed serial version keeps serialized forms readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	private String urlLink;
	private int width;
	private int height;
	/**
	 * left and top are ints that default to 0, so an unset position reads as 0,0.
	 */
	private int left;
	private int top;
	private int duration;
	private int flag;

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
