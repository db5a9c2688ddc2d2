/*
 * Base callback that every listener here extends: onPrepare takes the command name, onFail an int
 * code, onExection an exception, plus shared failure codes.
 */
package com.ralvavio.service.uportal.callback;

public interface InterNetConnectListener {

	void onPrepare(String cmd) ;
	/**
	 *
	 * @param resultCode  1：表示错误码
	 *                    0:表示查询的结果为空
	 */
	void onFail(int resultCode);

	void onExection(Exception e);

	static final int QUERY_RESULT_IS_EMPTY=0;//查询结果为空
	static final int LOGIN_TIME_OUT=-2;//登录超时
	static final int OTHER_EXCEPTION=-9;//其它异常
	static final int RESPONSE_PARSION_JSON_ERROR=-10;//服务器解析Json异常
}
