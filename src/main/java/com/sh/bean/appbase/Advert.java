/*
 * Bean holding one advert picture address, filled from server data and read through its getter.
 */
package com.sh.bean.appbase;

/**
 * 广告信息
 */
public class Advert extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * 广告图片地址. Filled by Gson from the adList item key "picLink".
	 */
	private String picLink;

	public String getPicLink() {
		return picLink;
	}

	@Override
	public String toString() {
		return "Advert [picLink=" + picLink + "]";
	}

}
