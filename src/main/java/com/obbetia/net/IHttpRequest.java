/*
 * Declares HTTP method codes as int constants and a sending contract: send takes a request and a
 * callback and returns a tag string, cancel(tag) stops that one request, and cancelAll stops every
 * request.
 */
package com.obbetia.net;

import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;

public interface IHttpRequest {
	/**
	 * 使用GET请求
	 */
	int GET = 0;
	/**
	 * 有post数据时请求="POST"
	 */
	int POST = 1;

	int PUT = 2;
	int HEAD = 3;
	int MOVE = 4;
	int COPY = 5;
	int DELETE = 6;
	int OPTIONS = 7;
	int TRACE = 8;
	int CONNECT = 9;

	String send(final BaseRequest mBaseRequest,final HttpRequestCallBack handler);

	boolean cancel(String tag);
	
	void cancelAll();
}
