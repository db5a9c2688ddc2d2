/*
 * Same three callback methods as the service-package base, with LOGIN_TIME_OUT (-2),
 * OTHER_EXCEPTION (-9) and RESPONSE_PARSION_JSON_ERROR (-10) gathered in one interface.
 * QUERY_RESULT_IS_EMPTY holds 0, the value the other package calls RESPONSE_COUNT_ZERO.
 */
package com.ralvavio.service.callback.ad;

public interface InterNetConnectListener {
	/**
	 * 开始请求的接口
	 */
	public void onPrepare(String loadTips);
	
	/**
	 * 接口请求失败,返回错误码
	 */
	public void onFail(int errCode);
	
	/**
	 * 接口请求异常,返回异常信息
	 */
	public void onExection(Exception exception);
	/**
	 * 请求登录超时,最好是弹出登录对话框
	 */
	public final static int LOGIN_TIME_OUT = -2;
	/**
	 * 查询结果数据为空
	 */
	public final static int QUERY_RESULT_IS_EMPTY = 0;
	/**
	 * 其他异常
	 */
	public final static int OTHER_EXCEPTION = -9;
	/**
	 * 解析json字符串异常
	 */
	public final static int RESPONSE_PARSION_JSON_ERROR = -10;
}
