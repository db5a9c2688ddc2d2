/*
 * Serializable ad record whose public String fields can also be reached through getters and
 * setters; PictrueAD and VideoAD extend it and write the inherited fields directly in their copy
 * constructors.
 */
package com.ralvavio.bean.ad;

import java.io.Serializable;

public class Advertisement implements Serializable{

	private static final long serialVersionUID = 1L;

	public String seq;
	public String id;
	public String name;
	/**
	 * Here the picture and video resources are plain strings, and adType is a string set directly,
	 * unlike ADInfo where the type is derived from which resource object is present.
	 */
	public String pictureRes;
	public String videoRes;
	public String adType;
	
	
	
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
	
	public String getAdType() {
		return adType;
	}
	public void setAdType(String adType) {
		this.adType = adType;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
	}
	public String getPictureRes() {
		return pictureRes;
	}
	public void setPictureRes(String pictureRes) {
		this.pictureRes = pictureRes;
	}
	public String getVideoRes() {
		return videoRes;
	}
	public void setVideoRes(String videoRes) {
		this.videoRes = videoRes;
	}
	@Override
	public String toString() {
		return "Advertisement [seq=" + seq + ", id=" + id + ", name=" + name + ", pictureRes=" + pictureRes
				+ ", videoRes=" + videoRes + ", adType=" + adType + "]";
	}
	
	
}
