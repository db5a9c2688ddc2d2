/*
 * Read-only bean for one home-screen module: its sort number, name and logo. It has getters only,
 * so all three values are filled from server data.
 */
package com.sh.bean.appbase;

/**
 * 首页功能模块
 */
public class HomeModule extends BaseEntity {

	private static final long serialVersionUID = 1L;
	/**
	 * 排序号. The adapters sort on it, so every module from the server must carry one.
	 */
	private Integer seq;
	private String moduleName;
	private String moduleLogo;

	public Integer getSeq() {
		return seq;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getModuleLogo() {
		return moduleLogo;
	}

	@Override
	public String toString() {
		return "HomeModule [seq=" + seq + ", moduleName=" + moduleName
				+ ", moduleLogo=" + moduleLogo + "]";
	}

}
