/*
 * One slide of a slideshow list: its position, type, target id and name, style and image link.
 */
package com.ralvavio.bean;

/**
 * Entry of the slideshowList answer.
 */
public class SlideShow extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * This is an int, so an unset seq reads as 0 rather than null.
	 */
	private int seq;
	/**
	 * type and style are free strings; nothing here restricts their values.
	 */
	private String type;
	private String id;
	private String name;
	private String style;
	private String imageLink;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
}
