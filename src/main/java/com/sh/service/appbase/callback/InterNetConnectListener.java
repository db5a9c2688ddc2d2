/*
 * Declares the failure side that every request callback shares. onPrepare gets the request tag,
 * onFail gets an int code such as those below, and onExection gets a thrown exception. Each
 * listener subinterface adds its own onSuccess.
 */
package com.sh.service.appbase.callback;

/**
 * 接口请求的基础错误回调
 */
public interface InterNetConnectListener {
	/**
	 * A parsed return code of 0 is success for every appbase command, not an empty result.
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
	 * 请求服务器时回调该方法，参数是请求的标识，可用于取消请求
	 * 
	 * @param tag
	 */
	public void onPrepare(String tag);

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
