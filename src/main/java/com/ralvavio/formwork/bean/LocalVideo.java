/*
 * Serializable holder for one video's name, play link and image, where the image can be given as
 * link text or as an int id.
 */
package com.ralvavio.formwork.bean;

import java.io.Serializable;

public class LocalVideo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String playLink;
	private String imageLink;
	/**
	 * Defaults to 0 when never set; nothing here picks between it and imageLink.
	 */
	private int imageResId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPlayLink() {
		return playLink;
	}

	public void setPlayLink(String playLink) {
		this.playLink = playLink;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public int getImageResId() {
		return imageResId;
	}

	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}

	@Override
	public String toString() {
		return "LocalVideo [name=" + name + ", playLink=" + playLink + ", imageLink=" + imageLink + ", imageResId=" + imageResId + "]";
	}

}
