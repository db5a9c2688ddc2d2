/*
 * The Serializable picture part of an ad: its picture and URL links, view mode, size, position,
 * duration and flag.
 */
package com.ralvavio.bean.ad;

import java.io.Serializable;

/**
 * Picture of an ad entry (pictureRes); view NORMAL shows it centred.
 */
public class PictureRes implements Serializable {
	/**
	 * A fixed serial version keeps serialized forms readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;
	private String picLink;
	private String urlLink;
	/**
	 * A free string; nothing here checks its value, so comparing it against NORMAL is up to the
	 * caller.
	 */
	private String view;
	/**
	 * All the int fields default to 0 when the answer omits them.
	 */
	private int width;
	private int height;
	private int left;
	private int top;
	private int duration;
	private int flag;

	public String getPicLink() {
		return picLink;
	}

	public void setPicLink(String picLink) {
		this.picLink = picLink;
	}

	public String getUrlLink() {
		return urlLink;
	}

	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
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
