package com.ralvavio.service.portalconfig.cmd;

/** 
 * @ClassName: NetRequestCmdPortal 
 * @Description: CommonPortal接口命名
 */
public interface NetRequestCmdPortal {
	/**获取地域版本*/
	public final static String REGION_VERSION ="regionVersion";
	/**获取地域列表*/
	public final static String REGION_LIST ="regionList";
	/**获取地域下对应版本信息*/
	public final static String PROJECT_VERSION ="projectVersion";
	/**获取地域下对应版本信息列表*/
	public final static String PROJECT_LIST ="projectList";
}
