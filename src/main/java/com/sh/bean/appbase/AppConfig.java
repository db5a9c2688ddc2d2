/*
 * Serializable bean holding four URL strings of the app's configuration, each with a plain getter
 * and setter; the numeric _id comes from the appbase BaseEntity.
 */
package com.sh.bean.appbase;

public class AppConfig extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String shareurl;
	private String aboutusurl;
	private String agreementurl;
	private String healthshareurl;
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public String getAboutusurl() {
		return aboutusurl;
	}
	public void setAboutusurl(String aboutusurl) {
		this.aboutusurl = aboutusurl;
	}
	public String getAgreementurl() {
		return agreementurl;
	}
	public void setAgreementurl(String agreementurl) {
		this.agreementurl = agreementurl;
	}
	public String getHealthshareurl() {
		return healthshareurl;
	}
	public void setHealthshareurl(String healthshareurl) {
		this.healthshareurl = healthshareurl;
	}
	/**
	 * Lists all four URLs but not the inherited _id, so two configs that differ only in id print
	 * the same.
	 */
	@Override
	public String toString() {
		return "AppConfig [shareurl=" + shareurl + ", aboutusurl=" + aboutusurl
				+ ", agreementurl=" + agreementurl + ", healthshareurl="
				+ healthshareurl + "]";
	}
	
}
