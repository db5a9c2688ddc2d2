package com.sh.service.appbase.net;

import com.sh.service.appbase.callback.AppConfigListener;
import com.sh.service.appbase.callback.DefCallBackListener;
import com.sh.service.appbase.callback.GetAdListListener;
import com.sh.service.appbase.callback.GetAppInfoListListener;
import com.sh.service.appbase.callback.GetSlideShowListListener;
import com.sh.service.appbase.callback.GetSystemTimeListener;
import com.sh.service.appbase.callback.ModuleConfigListener;
import com.sh.service.appbase.callback.OperatorInfoListener;
import com.sh.service.appbase.callback.UpGradeListener;

/**
 * 
 * 应用基础Manager 将网络连接接口用JAVA定义
 * 
 * NOTE: 设计服务接口之时需考虑以下几点：
 * 					1、拒绝服务滥用(DoS/DDoS)：服务接口要模拟人工操做进行缓存操做（一般至少缓存2秒）或不直接对持久性存储数据(数据库)操作或进行资源消耗评估。
					2、敏感用户数据篡改和删除：所有需要传形参的接口需加验证，防止某个用户通过伪造ID数据包使操作A用户的数据或使A输进受害的表单值。（远程/跨站请求伪造/拒绝服务滥用/敏感用户数据篡改）
					3、HTML注入：尽可能对传入的变量进行有效验证，对其中的HTML标签进行转义。
					4、命令注入：所有要传的字段用安全的数据格式过滤。
					5、中间人攻击伪装：需针对传值进行签名。预防重复提交即做一次CSRF TOKEN；敏感数据用密文形式提交(例如用户名和登录密码)
 */
public abstract class INetBaseAppManager {
	
	/**
	 * initPortal appends this suffix to the portal address unless the address already contains it.
	 */
	protected final String PORTAL_TYPE = "/appbase";
	/**
	 * These static fields are shared by every manager instance. Requests read them when they are
	 * built, so initPortal and setToken must run first.
	 */
	public static String PORTAL_ADDRESS;
	
	public static String PORTAL_REGIONID;
	
	public static String TERMINAL_TYPE;
	
	/**
	 * Held only in memory. setToken replaces it, and a null clears it.
	 */
	public static String TOKEN;
	
	/**
	 * Declared for path building but not read by the methods shown.
	 */
	public static final String decollator = "/";
	
	/**
	 * Only some requests send this API version; getSoftWareInfo, getSystemTime and suggest do not
	 * set it.
	 */
	public static final String apiVersion = "1";
	
	/**
	 * 设置AppBase服务门户信息
	 * @param address 门户地址
	 * @param regionId 门户分配的区域ID
	 * @param terminalType　终端类型
	 * @return 如果adderss、terminalType、regionId存在空值，则返回ｆａｌｓｅ
	 */
	public abstract boolean initPortal(String address, String regionId, String terminalType);
	
	/**
	 * 设置TOKEN　与登录模块同步
	 * @param token
	 */
	public abstract void setToken(String token);
	
	/**
	 * 这里是获得TOKEN
	 * @return 返回获取到的TOKEN，如果没有，则返回ＮＵＬＬ
	 */
	public abstract String getCacheToken();
	
	/**
	 * 取消对应标签的所有请求
	 * @param tag 请求对应的TAG
	 * @return 返回是否取消成功
	 */
	public abstract boolean cancelReq(String tag);
	
	/**
	 * 取消该模块下的所有请求
	 */
	public abstract void cancelReq();
	
	/**
	 * 获取软件信息
	 * connTimeout : 连接服务器超时时间.单位:毫秒
	 * soTimeOut : 从连接开始到请求完成总超时时间.单位:毫秒
	 */
	public abstract void getSoftWareInfo(String packageName, String deviceId, String versionCode,
			String versionName, int connTimeout, int soTimeout, UpGradeListener listener);
	
	/**
	 * 获取系统时间
	 * connTimeout : 连接服务器超时时间.单位:毫秒
	 * soTimeOut : 从连接开始到请求完成总超时时间.单位:毫秒
	 */
	public abstract void getSystemTime(int connTimeout, int soTimeout,GetSystemTimeListener systemTimeListener);
	
	/**
	 * 获取APP名字,该API用于获取APP Base的name
	 */
	public abstract void getAppName(int connTimeout, int soTimeout, GetAppInfoListListener appInfoListListener);
	
	/**
	 * 获取APP同步信息,该API用于获取各种IP等配置信息
	 */
	public abstract void getAppInfo(int connTimeout, int soTimeout, GetAppInfoListListener appInfoListListener);
	
	
	/**
	 * 获取广告列表
	 * instanceCode : 广告所在位置
	 * connTimeout : 连接服务器超时时间.单位:毫秒
	 * soTimeOut : 从连接开始到请求完成总超时时间.单位:毫秒
	 */
	public abstract void getAdList(String instanceCode, int connTimeout, int soTimeout,GetAdListListener adListListener);
	
	/**
	 * 获取轮播图列表
	 * instanceCode : 所在位置模块ID
	 * connTimeout : 连接服务器超时时间.单位:毫秒
	 * soTimeOut : 从连接开始到请求完成总超时时间.单位:毫秒
	 */
	public abstract void getSlideShowList(String instanceCode, int connTimeout, int soTimeout, String secondaryCode,GetSlideShowListListener slideShowListListener);
	
	/**
	 * 用户反馈
	 * connTimeout : 连接服务器超时时间.单位:毫秒
	 * soTimeOut : 从连接开始到请求完成总超时时间.单位:毫秒
	 */
	public abstract void suggest(String suggestionType, String suggestion, String contact,
							int connTimeout, int soTimeout,DefCallBackListener defCallBackListener);
	
	/**
	 * 获取app的基本配置信息
	 * @param connTimeout  connection timeOut
	 * @param soTimeout  read timeOut
	 * @param appConfigListener 回调接口
	 */
	public abstract void appConfig(int connTimeout, int soTimeout, AppConfigListener appConfigListener);
	
	/**
	 * @param operatorCode  运营商code
	 * @param connTimeout  connection timeOut
	 * @param soTimeout  read timeOut
	 * @param operatorInfoListener 回调接口
	 */
	public abstract void operatorInfo(String operatorCode,  int connTimeout, int soTimeout,
							OperatorInfoListener operatorInfoListener);
	
	/**
	 * @param versionCode  版本号
	 * @param connTimeout  connection timeOut
	 * @param soTimeout  read timeOut
	 * @param moduleConfigListener 回调接口
	 */
	public abstract void moduleConfig(String versionCode, int connTimeout, int soTimeout, ModuleConfigListener moduleConfigListener);
	
}
