package com.ralvavio.service.portalconfig.net;

import com.ralvavio.service.portalconfig.callback.ProjectListListener;
import com.ralvavio.service.portalconfig.callback.RegionListListener;
import com.ralvavio.service.portalconfig.callback.VersionCallBackListener;

/** 
 * @ClassName: INetPortalConfigManager 
 * @Description: Portal配置接口管理
 */
public abstract class INetPortalConfigManager {
	/**
	 * 分隔符
	 */
	public static final String decollator = "/";
	/**portal接口地址*/
	public static String COMMON_PORTAL_ADDRESS;
	/**终端类型*/
	public static String TERMINAL_TYPE;
	/**接口地址*/
	protected final String PORTAL_TYPE = decollator+"CommonPORTAL";


	/**初始化Portal地址和终端类型
	 * @eg portalAddress="http://203.0.113.10:6080"+"/CommonPORTAL"+ 或者portalAddress="http://203.0.113.10:6080"
	 * @param portalAddress
	 * @param terminalType
	 */
	public abstract boolean initPortalConfig(String portalAddress,String terminalType);
	 /** 
	 * @Title: cancelReq 
	 * @Description: 取消请求
	 * @param  key
	 * @return boolean
	 */
	public abstract boolean cancelReq(String key);
	
	/**
	 * @Description: 取消所有请求
	 * void
	 */
	public abstract void cancelReq();
	/**
	 * 获取地域对应版本号
	 * @param mProjectVersion
	 */
	public abstract void getProjectVersion(int conTimeOut,int soTimeOut,VersionCallBackListener mProjectVersion);
	/**
	 * 获取地域对应版本信息
	 * @param key 地域key
	 * @param mProjectList
	 */
	public abstract void getProjectList(String key,int conTimeOut,int soTimeOut,ProjectListListener mProjectList);
	/**
	 * 获取设备对应地域版本号
	 * @param mRegionVersion
	 */
	public abstract void getRegionVersion(int conTimeOut,int soTimeOut,VersionCallBackListener mRegionVersion);
	
	/**
	 * 获取设备对应地域列表
	 * @param mRegionList
	 */
	public abstract void getRegionList(int conTimeOut,int soTimeOut,RegionListListener mRegionList);
	
}
