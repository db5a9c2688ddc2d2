/*
 * Serializable bean describing a network operator: display name, code, abbreviation, logo, and the
 * EPG and VOD portal addresses. Each is a string with a getter and setter and no checks, so any of
 * them may be null.
 */
package com.sh.bean.appbase;

/**
 * 运营商信息
 */
public class OperatorInfo extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String operatorName;
	private String operatorCode;
	private String operatorAbbr;
	private String operatorLogo;
	private String epgPortal;
	private String vodPortal;
	
	public String getOperatorName() {
		return operatorName;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	public String getOperatorCode() {
		return operatorCode;
	}
	public void setOperatorCode(String operatorCode) {
		this.operatorCode = operatorCode;
	}
	public String getOperatorAbbr() {
		return operatorAbbr;
	}
	public void setOperatorAbbr(String operatorAbbr) {
		this.operatorAbbr = operatorAbbr;
	}
	public String getOperatorLogo() {
		return operatorLogo;
	}
	public void setOperatorLogo(String operatorLogo) {
		this.operatorLogo = operatorLogo;
	}
	public String getEpgPortal() {
		return epgPortal;
	}
	public void setEpgPortal(String epgPortal) {
		this.epgPortal = epgPortal;
	}
	public String getVodPortal() {
		return vodPortal;
	}
	public void setVodPortal(String vodPortal) {
		this.vodPortal = vodPortal;
	}
	/**
	 * Prints the six operator fields in declaration order, leaving out the inherited _id; null
	 * fields print as the text null.
	 */
	@Override
	public String toString() {
		return "OperatorInfo [operatorName=" + operatorName
				+ ", operatorCode=" + operatorCode + ", operatorAbbr="
				+ operatorAbbr + ", operatorLogo=" + operatorLogo
				+ ", epgPortal=" + epgPortal + ", vodPortal=" + vodPortal
				+ "]";
	}
	
}
