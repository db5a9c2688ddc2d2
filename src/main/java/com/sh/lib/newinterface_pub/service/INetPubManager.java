package com.sh.lib.newinterface_pub.service;

import com.sh.lib.newinterface_pub.callback.GethomePageChannelList;

/**
 * 新版本的pub接口统一接口类
 * 
 */
public abstract class INetPubManager {
	/**
	 * These statics are shared by every manager instance. A later initVod or setter call
	 * overwrites them for all requests.
	 */
	public static String VODPORTAL_ADDRESS; // VOD的网络地址
	public static String PORTAL_REGIONID; // 运营商的标识
	public static String TERMINAL_TYPE; // 终端类型
	public static String TOKEN; // vodToken值
	/**
	 * Goes into every request until setApiVersion replaces it. A null passed there is stored as
	 * is.
	 */
	public static String API_VERSION = "1"; // 接口版本号
	public static long DIFF_TIME;

	public final static String decollator = "/"; // 路径分隔符
	protected final String PORTAL_TYPE = "/pub";

	/**
	 * 初始化vod数据
	 * 
	 * @param vodPortal
	 *            vod地址
	 * @param regionId
	 *            运营商id
	 * @param terminalType
	 *            终端类型
	 * @return
	 */
	public abstract boolean initVod(String vodPortal, String regionId,
			String terminalType);

	/**
	 * 手动设置vod服务器通道的token值
	 * 
	 * @param token
	 *            vod需要的token
	 */
	public abstract void setVodToken(String token);

	/**
	 * 手动设置api版本号
	 * 
	 * @param apiVersion
	 *            版本号，默认是1
	 */
	public abstract void setApiVersion(String apiVersion);

	/**
	 * 根据request取消对应的请求
	 * 
	 * @param requestId
	 */
	public abstract boolean cancelReq(String requestId);

	/**
	 * 取消所有请求，包括正在等待请求和已经在请求数据
	 */
	public abstract void cancelReq();
	
	/**
	 * 频道节目接口
	 * 
	 * @param category
	 * @param connTimeout
	 * @param soTimeout
	 * @param listener
	 * 
	 */
	public abstract void gethomePageChannelList(String category, int connTimeout, int soTimeout, GethomePageChannelList listener);
}
