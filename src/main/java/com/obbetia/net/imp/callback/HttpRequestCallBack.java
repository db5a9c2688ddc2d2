package com.obbetia.net.imp.callback;

/**
 * Results of XutilsHttpRequest.send are delivered through this type.
 */
public abstract class HttpRequestCallBack {

	/**
	 * @param httpResponse
	 *            返回内容
	 */
	public abstract void onSuccess(String httpResponse);

	/**
	 * @param httpException
	 * @param httpRequestMessage
	 *            错误信息
	 */
	public abstract void onFailure(Exception httpException,
			String httpRequestMessage);
}
