/*
 * Plain holder for one menu entry. seq is an int order value; name, code, type, style, image link,
 * content ID and program name are kept as raw strings, with nothing checked or converted.
 */
package com.ralvavio.bean.zjsm;

/**
 * Entry of the menuConfigList answer.
 */
public class MenueConfig extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to 0 when never set, the same as an entry placed first.
	 */
	private int seq;
	private String name;
	private String code;
	private String type;
	private String style;
	private String imageLink;
	private String contentID;
	private String programName;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}
}
