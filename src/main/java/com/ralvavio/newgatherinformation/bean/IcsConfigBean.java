/*
 * Groups four settings objects (device info, network, operations info and user action) into one
 * configuration holder. It only stores references and applies no defaults, so any getter may
 * return null if its setter was not called.
 */
package com.ralvavio.newgatherinformation.bean;

import java.io.Serializable;

/**
 * ics_config_h
 * 
 * 
 */
public class IcsConfigBean implements Serializable {

	/**
	 * Fixed at 1L; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/** 设备信息设置 */
	private SettingDevInfoBean settingDevInfoBean;
	/** 网络配置设置 */
	private SettingNetInfoBean settingNetInfoBean;
	/** 运营信息设置 */
	private SettingOpsInfoBean settingOpsInfoBean;
	/** 用户操作行为设置 */
	private SettingUserActionBean settingUserActionBean;

	/**
	 * Returns the stored reference itself, not a copy, so any change made to the returned object
	 * is also seen through this bean.
	 */
	public SettingDevInfoBean getSettingDevInfoBean() {
		return settingDevInfoBean;
	}

	public void setSettingDevInfoBean(SettingDevInfoBean settingDevInfoBean) {
		this.settingDevInfoBean = settingDevInfoBean;
	}

	public SettingNetInfoBean getSettingNetInfoBean() {
		return settingNetInfoBean;
	}

	public void setSettingNetInfoBean(SettingNetInfoBean settingNetInfoBean) {
		this.settingNetInfoBean = settingNetInfoBean;
	}

	public SettingOpsInfoBean getSettingOpsInfoBean() {
		return settingOpsInfoBean;
	}

	public void setSettingOpsInfoBean(SettingOpsInfoBean settingOpsInfoBean) {
		this.settingOpsInfoBean = settingOpsInfoBean;
	}

	public SettingUserActionBean getSettingUserActionBean() {
		return settingUserActionBean;
	}

	public void setSettingUserActionBean(SettingUserActionBean settingUserActionBean) {
		this.settingUserActionBean = settingUserActionBean;
	}

	@Override
	public String toString() {
		// Delegates to each settings object's toString; missing ones print as "null".
		return "IcsConfigBean [settingDevInfoBean=" + settingDevInfoBean + ", settingNetInfoBean=" + settingNetInfoBean
				+ ", settingOpsInfoBean=" + settingOpsInfoBean + ", settingUserActionBean=" + settingUserActionBean
				+ "]";
	}

}
