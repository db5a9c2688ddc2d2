package com.sh.service.jxtvbase.callback;

/**
 * 接口请求的基础错误回调
 *
 * 
 */
public interface InterNetConnectListener {
	/**
	 * Zero is reserved here; installInfo treats a parsed return code of 0 as success, not as an
	 * empty result.
	 */
	int QUERY_RESULT_IS_EMPTY = 0;

	/* 登录超时 */
	int LOGIN_TIME_OUT = -2;

	int RESPONSE_PARSION_JSON_ERROR = -10;

	/**
	 * 其他异常
	 */
	int OTHER_EXCEPTION = -9;

	/**
	 * 请求服务器时回调该方法，表示请求前准备的事情可以在此方法实现
	 * 
	 * @param command
	 */
	public void onPrepare(String command);

	/**
	 * 请求错误回调
	 * 
	 * @param errorcode
	 */
	public void onFail(int errorcode);

	/***
	 * 本地服务器解析异常
	 * 
	 * @param e
	 */
	public void onExection(Exception e);
}
