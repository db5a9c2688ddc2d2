/*
 * Abstract base whose portal address, region id, terminal type and time offset are static fields,
 * shared by every subclass and instance; requests can be cancelled by tag or all at once.
 */
package com.ralvavio.service.net;

/**
 * POST ,GET,获取相应的数据接口
 */
public abstract class INetPortalManager {
	
	/**
	 * 平台server端提供服务的接口地址
	 */
	public static String PORTAL_ADDRESS;
	public static String PORTAL_REGIONID;
	public static String TERMINAL_TYPE;
	public static long DIFF_TIME;
	
	public abstract boolean initPortAddress(String address,String regionid,String terminal_type);

	public abstract boolean initPortAddress();
	
	public abstract boolean cancelReq(String tag);
	
	/**
	 * 停止请求
	 */
	public abstract void cancelReq();

}
