package com.ralvavio.service.zjsm.callback;

/**
 * 联网操作信息回调接口<br>
 * 
 * 描述：定义触屏联网操作信息的回调方法
 */
public interface InterNetConnectListener {

	/**
	 * The base failure codes are shared by every callback that extends this interface.
	 * Subinterfaces must not reuse -2, -9 or -10 for other meanings.
	 */
	static final int RESPONSE_PARSION_JSON_ERROR = -10;// 解析JSON异常
	static final int OTHER_EXCEPTION = -9;// 其他异常
	static final int LOGIN_TIME_OUT = -2;// Token时间过期，请重新登陆

	/**
	 * A code of 0 means the query worked but returned nothing. This is not the same as a transport
	 * or parse error.
	 */
	static final int QUERY_RESULT_IS_EMPTY = 0;// 查询结果为空

	/**
	 * 预处理操作
	 * 
	 * @Param info 预处理信息
	 */
	void onPrepare(String info);

	/**
	 * 触屏操作失败
	 * 
	 * @param message
	 *            触屏错误码
	 */
	void onFail(int message);

	/**
	 * 触屏操作出现异常
	 * 
	 * @param exception
	 *            异常返回
	 */
	void onExection(Exception exception);
}
