/*
 * Base callback for network calls: onPrepare gets the request ID, onFail a result code, onExection
 * a parse exception, and the constants are the custom failure codes.
 */
package com.ralvavio.newgatherinformation.service.callback;

public interface InterNetConnectListener {

	// Failure - - 访问网络出错
	public void onFail(int ret);

	// Exection - - 解析报错
	public void onExection(Exception e);

	// 准备下载 ，包括下载加载数据，显示加载图标等。。。
	public void onPrepare(String requestID);

	// ***************自定义错误**********

	public static final int SERVER_EXCEPTION = -405;

	public static final int RESPONSE_COUNT_ZERO = -406;

	public static final int RESPONSE_COUNT_MORE = -407;
	
}
