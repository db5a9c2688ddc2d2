/*
 * Bean for one carousel slide. type and id decide what a tap opens, and imageLink is the picture
 * shown. name and urlLink are carried as text. type, imageLink and urlLink can also be set after
 * loading.
 */
package com.sh.bean.appbase;

/**
 * 轮播图
 */
public class SlideShow extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * "0" not clickable, "4" VOD, "5" channel, "7" ad slide; id is the contentID or the channel
	 * id that goes with the type.
	 */
	private String type;
	private String id;
	private String name;
	private String imageLink;
	private String urlLink;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getImageLink() {
		return imageLink;
	}
	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
	public String getUrlLink() {
		return urlLink;
	}
	public void setUrlLink(String urlLink) {
		this.urlLink = urlLink;
	}

	@Override
	public String toString() {
		return "SlideShow [type=" + type + ", id=" + id + ", name=" + name
				+ ", imageLink=" + imageLink + ", urlLink=" + urlLink + "]";
	}

}
