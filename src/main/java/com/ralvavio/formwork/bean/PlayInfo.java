/*
 * Plain, non-serializable holder of four text values; each starts as an empty string, so a getter
 * returns "" rather than null until a setter stores something else.
 */
package com.ralvavio.formwork.bean;

public class PlayInfo {

	String title = "";// 标题
	String subtitle = "";
	String imageLink = "";
	String description = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
