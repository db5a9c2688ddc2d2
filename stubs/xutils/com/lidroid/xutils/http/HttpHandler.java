/*
 * Stand-in for the xUtils library's HttpHandler (not served by any registry here):
 * one request of HttpUtils.send running on a worker thread; its outcome goes to the callback on
 * the main looper unless cancel came first (the request itself runs on to its end).
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;

public class HttpHandler<T> implements Runnable {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final int timeout;
	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled;

	public HttpHandler(HttpMethod method, String url, RequestParams params, int timeout,
			RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.timeout = timeout;
		this.callBack = callBack;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		try {
			final String body = ResponseStream.open(method, url, params, timeout).readString();
			post(new Runnable() {
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>((T) body));
				}
			});
		} catch (final HttpException e) {
			post(new Runnable() {
				public void run() {
					callBack.onFailure(e, e.getMessage());
				}
			});
		} catch (final IOException e) {
			post(new Runnable() {
				public void run() {
					callBack.onFailure(new HttpException(e), e.getMessage());
				}
			});
		}
	}

	private void post(final Runnable outcome) {
		MAIN.post(new Runnable() {
			public void run() {
				if (!cancelled)
					outcome.run();
			}
		});
	}

	public void cancel() {
		cancelled = true;
	}
}
