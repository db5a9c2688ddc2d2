/*
 * One entry of a hot-channel list: its order, channel number, channel name and an image link.
 */
package com.ralvavio.bean;

/**
 * Entry of the hotChannelList answer.
 */
public class HotChannel extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * seq is an int here, so an unset value reads as 0; TopSearchKey, by contrast, keeps its seq
	 * as a string.
	 */
	private int seq;
	private int serviceID;
	private String serviceName;
	private String imageLink;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getServiceID() {
		return serviceID;
	}

	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getImageLink() {
		return imageLink;
	}

	public void setImageLink(String imageLink) {
		this.imageLink = imageLink;
	}
}
