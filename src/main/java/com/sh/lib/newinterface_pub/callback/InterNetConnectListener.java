package com.sh.lib.newinterface_pub.callback;

/**
 * 定义网络请求回调的基类
 */
public interface InterNetConnectListener {

	/**
	 * Failure codes passed to onFail. onFail can also receive any other nonzero ret value the
	 * server sends.
	 */
	public final static int QUERY_RESULT_IS_EMPTY = 0;
	public final static int LOGIN_TIME_OUT = -2;
	public final static int RESPONSE_PARSION_JSON_ERROR = -10;
	public final static int OTHER_EXCEPTION = -9;

	/**
	 * 请求前调用
	 * 
	 * @param tag
	 *            请求标识
	 */
	public void onPrepare(String tag);

	/**
	 * 请求失败后的具体状态
	 * 
	 * @param ret
	 *            状态的code, see
	 *            {@link #QUERY_RESULT_IS_EMPTY},{@link #LOGIN_TIME_OUT}
	 */
	public void onFail(int ret);

	/**
	 * 请求异常后的回调，请求过程中出现异常，网络异常，如一些空指针异常
	 * 
	 * @param e
	 */
	public void onExection(Exception e);
}
