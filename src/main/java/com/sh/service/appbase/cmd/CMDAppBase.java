/*
 * Command path constants for the app base requests. Each joins one of two directory prefixes, both
 * ending in a slash, with a command name. So operatorInfo is "operator/operatorInfo", and every
 * other constant is "common/" plus its own name.
 */
package com.sh.service.appbase.cmd;

/**
 * 
 * 接口说明命令。每个命令应该对应一个解析器
 */
public interface CMDAppBase {
	
	/**
	 * 包括末尾的分割符
	 */
	public static final String operatorDir = "operator/";
	
	/**
	 * 包括末尾的分割符
	 */
	public static final String commonDir = "common/";
	
	
	public static final String operatorInfo=operatorDir+"operatorInfo";
	public static final String appInfo=commonDir+"appInfo";
	
	public static final String appConfig=commonDir+"appConfig";
	public static final String slideshowList=commonDir+"slideshowList";
	public static final String suggest=commonDir+"suggest";
	public static final String adList=commonDir+"adList";
	public static final String moduleConfig=commonDir+"moduleConfig";
	
	public static final String softwareDown = commonDir+ "softwareDown" ;
	public static final String systemTime = commonDir+"systemTime";
	public static final String appName = commonDir+"appName";
}
