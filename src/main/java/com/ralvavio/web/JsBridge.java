package com.ralvavio.web;

/**
 * web通信接口
 */
public interface JsBridge {
	/** 关闭当前Activity */
	void finish();

	/**
	 * 用于分享
	 * 
	 * @param title
	 *            标题
	 * @param linkAddr
	 *            图片链接
	 * @param isImage
	 *            图文/图片
	 * @param jsonStr
	 *            图片JSON
	 */
	void share(String title, String linkAddr, boolean isImage, String jsonStr);

	/**
	 * 是否登录
	 * 
	 * @return 返回null没有登录, 否则返回当前USER ID
	 */
	String isLogin();

	/**
	 * 跳到登录页面
	 */
	void login();

}
