package com.ralvavio.service.portalconfig.callback;

/** 
 * @ClassName: InterNetConnectListener 
 * @Description: 网络接口回调监听
 */
public interface InterNetConnectListener {
	/**
	 * 请求已发出
	 * @param key 请求标识，可用于取消请求
	 */
	public void onPrepare(String key);
	
	/**
	 * Receives the server's non-zero return code, or RESPONSE_PARSION_JSON_ERROR when a success
	 * body parsed to null.
	 */
	public void onFail(int retCode);
	
	/**
	 * Receives transport failures and JSON exceptions thrown while reading the return code or
	 * body.
	 */
	public void onExection(Exception e);
	
	/**返回结果为空的时候的解析成功的值*/
	int QUERY_RESULT_IS_EMPTY = 0;
	/**登录超时*/
	int LOGIN_TIME_OUT = -2;
	/**其他异常*/
	int OTHER_EXCEPTION = -9;
	/**返回数据解析json出错*/
	int RESPONSE_PARSION_JSON_ERROR = -10;
}
