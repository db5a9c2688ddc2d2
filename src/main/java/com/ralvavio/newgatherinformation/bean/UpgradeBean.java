/*
 * Records one application upgrade on top of BaseEntity: app name, package name, current and new
 * version, and upgrade time. Each of the five getters returns the stored string only when it is
 * non-null and non-empty, and otherwise returns the inherited NULL constant. Versions and time
 * stay strings, so no comparison or parsing happens here.
 */
package com.ralvavio.newgatherinformation.bean;

/**
 * @explain  有关升级模块的实体类
 *
 *
 */
public class UpgradeBean extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String ANAME; //应用名称
	private String PNAME; //包名称
	private String NOWVER; //当前版本号
	private String NEWVER; // 新版本号
	private String UT; //升级时间
	
	
	
	public String getANAME() {
		if (null != ANAME && !ANAME.isEmpty()) {
			return ANAME;
		} else {
			return NULL;
		}
	}
	public void setANAME(String aNAME) {
		ANAME = aNAME;
	}
	public String getPNAME() {
		if (null != PNAME && !PNAME.isEmpty()) {
			return PNAME;
		} else {
			return NULL;
		}
	}
	public void setPNAME(String pNAME) {
		PNAME = pNAME;
	}
	public String getNOWVER() {
		if (null != NOWVER && !NOWVER.isEmpty()) {
			return NOWVER;
		} else {
			return NULL;
		}
	}
	public void setNOWVER(String nOWVER) {
		NOWVER = nOWVER;
	}
	public String getNEWVER() {
		if (null != NEWVER && !NEWVER.isEmpty()) {
			return NEWVER;
		} else {
			return NULL;
		}
	}
	public void setNEWVER(String nEWVER) {
		NEWVER = nEWVER;
	}
	public String getUT() {
		if (null != UT && !UT.isEmpty()) {
			return UT;
		} else {
			return NULL;
		}
	}
	public void setUT(String uT) {
		UT = uT;
	}
	/**
	 * Prints raw fields, so after setNEWVER("") this shows NEWVER= with nothing after it, while
	 * getNEWVER returns NULL.
	 */
	@Override
	public String toString() {
		return "UpgradeBean [ANAME=" + ANAME + ", PNAME=" + PNAME + ", NOWVER="
				+ NOWVER + ", NEWVER=" + NEWVER + ", UT=" + UT + "]";
	}
	
}
