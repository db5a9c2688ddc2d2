/*
 * Serializable ad record that carries identifiers plus either a picture or a video resource; its
 * numeric ad type is never set directly but worked out from which resource is present.
 */
package com.ralvavio.bean.ad;

import java.io.Serializable;

public class ADInfo implements Serializable{

	private static final long serialVersionUID = 1L;

	private String code;
	private String seq;
	private String id;
	private String name;
	private int adType;
	
	private PictureRes pictureRes;
	private VideoRes videoRes;
	
	
	
	
	
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSeq() {
		return seq;
	}
	public void setSeq(String seq) {
		this.seq = seq;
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
	
	public PictureRes getPictureRes() {
		return pictureRes;
	}
	public void setPictureRes(PictureRes pictureRes) {
		this.pictureRes = pictureRes;
	}
	public VideoRes getVideoRes() {
		return videoRes;
	}
	public void setVideoRes(VideoRes videoRes) {
		this.videoRes = videoRes;
	}
	
	/**
	 * Works out the type on each call and stores it. A non-null pictureRes gives 1 even when
	 * videoRes is also set; otherwise a non-null videoRes gives 2. With both null the stored value
	 * is returned, which is 0 on a new object.
	 */
	public int getAdType() {
		if(pictureRes!=null){
			adType = 1;
		}else if(videoRes!=null){
			adType = 2;
		}
		return adType;
	}
	
	
	/**
	 * Reads adType straight from the field, so it prints 0 until getAdType has run at least once.
	 */
	@Override
	public String toString() {
		return "ADInfo [code=" + code + ", seq=" + seq + ", id=" + id + ", name=" + name + ", adType=" + adType
				+ ", pictureRes=" + pictureRes + ", videoRes=" + videoRes + "]";
	}


	
}
