/*
 * Holds a name and an image URL with getters but no setters or constructor, so both stay null
 * unless filled by reflection or deserialization.
 */
package com.sh.lib.newinterface_pub.bean;

/**
 * 频道节目
 */
public class ProgramInfoList extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String name;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String toString() {
		return "ProgramInfoList [name=" + name + ", imageUrl=" + imageUrl + "]";
	}

}
