/*
 * Stand-in for the xUtils library's HttpUtils (not served by any registry here):
 * HTTP requests over HttpURLConnection, asynchronous (send) or blocking (sendSync).
 */
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	/** Connect and read timeout in milliseconds. */
	private final int timeout;

	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	public HttpHandler<String> send(HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		HttpHandler<String> handler = new HttpHandler<String>(method, url, params, timeout, callBack);
		EXECUTOR.execute(handler);
		return handler;
	}

	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params)
			throws HttpException {
		return ResponseStream.open(method, url, params, timeout);
	}
}
