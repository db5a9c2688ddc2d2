/*
 * Declares four string constants, which as interface fields are implicitly public static final.
 */
package com.ralvavio.adplug.common;

public interface NetRequestCmdVod {
	public static String CONFIG = "config";
	public static String AD_INFO = "ad_info";
	public static String INSTANCE_ADINFO = "instance_adInfo";// 实例广告信息
	public static String USER_GROUP = "user_group";// usergroup
}
