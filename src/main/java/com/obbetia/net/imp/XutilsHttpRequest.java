/*
 * Sends HTTP requests through the xUtils HttpUtils client, either asynchronously with a tag the
 * caller can use to cancel, or synchronously returning the body text. When a request's method is
 * 1, both send and sendSync build a JSON text body from the command and parameter map via setParam
 * and POST it. Any other method value picks a verb from arrHttpMethod by index and sends the
 * request's own RequestParams. One shared instance keeps a map from tag to live handler: send adds
 * entries, and cancel, cancelAll and the completion callbacks remove them.
 */
package com.obbetia.net.imp;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.obbetia.net.IHttpRequest;
import com.obbetia.net.exception.NoNetException;
import com.obbetia.net.exception.ServerException;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.entity.StringEntity;

public class XutilsHttpRequest implements IHttpRequest {
	/**
	 * The index into this table is the BaseRequest method value, so the order matters; for example
	 * 2 selects PUT and 6 selects DELETE. Value 1 never reaches the table from send or sendSync,
	 * because those methods take the JSON branch for it.
	 */
	public static HttpRequest.HttpMethod[] arrHttpMethod = { HttpMethod.GET,
			HttpMethod.POST, HttpMethod.PUT, HttpMethod.HEAD, HttpMethod.MOVE,
			HttpMethod.COPY, HttpMethod.DELETE, HttpMethod.OPTIONS,
			HttpMethod.TRACE, HttpMethod.CONNECT };
	/**
	 * Eagerly created single instance; the constructor is private, so getInstance is the only way
	 * to reach the shared handler map.
	 */
	private static XutilsHttpRequest httpRequest = new XutilsHttpRequest();
	/**
	 * Maps tag to handler. Entries leave through cancel or cancelAll, or when the request finishes
	 * through its callback.
	 */
	private HashMap<String, HttpHandler<String>> hashMap = new HashMap<String, HttpHandler<String>>();
	private static final String TAG = "XutilsHttpRequest";

	private XutilsHttpRequest() {
	}

	public static XutilsHttpRequest getInstance() {
		return httpRequest;
	}

	/**
	 * 发送异步HTTP请求，method为1时以POST发送命令和参数的JSON，
	 * 其他值按arrHttpMethod中的下标选择请求方式
	 * 
	 * @return 用于取消请求的标记
	 */
	@Override
	public String send(final BaseRequest request,
			final HttpRequestCallBack requestCallBack) {
		String httpHandlerTag = null;
		final String url = request.getUrl();
		final String command = request.getCommand();
		final int connTimeout = request.getConnTimeout();
		final int iMethod = request.getMethod();
		// The callback has to exist before http.send returns the handler, so the tag is passed in
		// through this one-element array, which is filled right after the send. The callback then
		// removes its own map entry when the request ends.
		final String[] tagHolder = new String[1];
		RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException requestException,
					String httpRequestMessage) {
				hashMap.remove(tagHolder[0]);
				requestCallBack.onFailure(requestException, httpRequestMessage);
			}
			@Override
			public void onSuccess(
					ResponseInfo<String> responseInfo) {
				hashMap.remove(tagHolder[0]);
				requestCallBack.onSuccess(responseInfo.result);
			}
		};
		if (iMethod == 1) {
			// Missing command or url ends the call with a null tag and without calling
			// requestCallBack.
			if (command == null || url == null)
				return null;
			HttpUtils http = new HttpUtils(connTimeout);
			String strParams = this.setParam(request.getCommand(),
					request.getParamsMap());
			RequestParams params = new RequestParams();
			try {
				// The body is the JSON text sent as text/plain in UTF-8. It replaces the request's
				// RequestParams, so params set earlier on the request are discarded.
				params.setBodyEntity(new StringEntity(strParams, "text/plain", "UTF-8"));
				request.setRequestParams(params);
			} catch (UnsupportedEncodingException e) {
				requestCallBack.onFailure(
						new HttpException("setBodyEntity error"),
						"setBodyEntity error");
				e.printStackTrace();
				return null;
			}
			HttpHandler<String> httpHandler = http.send(HttpMethod.POST,
					request.getUrl(), request.getRequestParams(), callBack);
			// The tag is the handler's hash code as decimal text; callers pass it back to cancel.
			httpHandlerTag = String.valueOf(httpHandler.hashCode());
			tagHolder[0] = httpHandlerTag;
			hashMap.put(httpHandlerTag, httpHandler);
		} else {
			HttpUtils http = new HttpUtils(connTimeout);
			HttpHandler<String> httpHandler = http.send(getMethod(request.getMethod()), url,
					request.getRequestParams(), callBack);
			httpHandlerTag = String.valueOf(httpHandler.hashCode());
			tagHolder[0] = httpHandlerTag;
			hashMap.put(httpHandlerTag, httpHandler);
		}
		return httpHandlerTag;
	}

	/**
	 * Blocking version of send that returns the body text, or null when the method 1 inputs are
	 * missing or the body cannot be built.
	 */
	public String sendSync(final BaseRequest request) throws NoNetException,
			ServerException {
		String response = null;
		String url = request.getUrl();
		String command = request.getCommand();
		int connTimeout = request.getConnTimeout();
		if (request.getMethod() == 1) {
			if (command == null || url == null)
				return null;
			HttpUtils http = new HttpUtils(connTimeout);
			String strParams = this.setParam(request.getCommand(),
					request.getParamsMap());
			RequestParams params = new RequestParams();
			try {
				params.setBodyEntity(new StringEntity(strParams, "text/plain", "UTF-8"));
				request.setRequestParams(params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			try {
				ResponseStream responseStream = http
						.sendSync(HttpMethod.POST, request.getUrl(),
								request.getRequestParams());
				response = responseStream.readString();
			} catch (HttpException httpException) {
				httpException.printStackTrace();
				// An HttpException whose code is not 200 becomes ServerException, while code 200
				// becomes NoNetException. Any IOException also becomes NoNetException.
				if (httpException.getExceptionCode() != 200) {
					throw new ServerException();
				} else {
					throw new NoNetException("");
				}
			} catch (IOException e) {
				Log.i(TAG, "request exception,IOException"
						+ e.getLocalizedMessage());
				throw new NoNetException("");
			}
		} else {
			// On this branch exceptions are only printed, so a failed request returns null rather
			// than throwing.
			HttpUtils http = new HttpUtils(connTimeout);
			try {
				ResponseStream responseStream = http
						.sendSync(getMethod(request.getMethod()), url,
								request.getRequestParams());
				response = responseStream.readString();
			} catch (HttpException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * 取消HTTP请求
	 * 
	 * @param httpHandlerTag
	 *            发送HTTP时返回的值
	 */
	@Override
	public boolean cancel(String httpHandlerTag) {
		// An unknown tag, or one whose request already finished and was removed by the callback,
		// gives false.
		HttpHandler<String> httpHandler = hashMap.get(httpHandlerTag);
		if (httpHandler == null) {
			return false;
		} else {
			httpHandler.cancel();
			hashMap.remove(httpHandlerTag);
			return true;
		}
	}

	/**
	 * 设置HTTP请求的命令和参数
	 * 
	 * @param hashMap
	 *            参数Map<String, String>
	 * @return String 命令和参数的JSON
	 */
	public String setParam(String strCommand, HashMap<String, String> hashMap) {
		// Example: command "login" with map {user=a"b} gives
		// {"@command":"login","param":{"user":"a\"b"}}. A null or empty map gives
		// {"@command":"login","param":{}}. Keys appear in HashMap iteration order.
		if (hashMap == null || hashMap.size() <= 0)
			return "{\"@command\":\"" + strCommand + "\",\"param\":{}}";
		String strBean = "{\"@command\":\"" + strCommand + "\",\"param\":{";
		Iterator<?> iter = hashMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next().toString();
			String value = hashMap.get(key);
			// Keys and values are escaped as JSON strings; a null value becomes the text null.
			strBean = strBean + "\"" + escapeJson(key) + "\":\"" + escapeJson(value) + "\",";
		}
		// Drops the comma left after the last pair, which is safe here because the map has at
		// least one entry.
		strBean = strBean.substring(0, strBean.length() - 1);
		strBean = strBean + "}}";
		return strBean;
	}

	public static String escapeJson(String s) {
		if (s == null)
			return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Any index outside 0 to 9, for example 12 or -1, makes the array access throw; the exception
	 * is caught and GET is used.
	 */
	public HttpMethod getMethod(int index) {
		HttpMethod method = arrHttpMethod[0];
		try {
			method = arrHttpMethod[index];
		} catch (Exception e) {
			method = arrHttpMethod[0];
			e.printStackTrace();
		}
		return method;
	}

	/**
	 * 取消所有的HTTP请求不包括HttpUtils里的文件传输
	 */
	@Override
	public void cancelAll() {
		// 利用迭代器遍历HashMap
		if (hashMap == null || hashMap.size() <= 0)
			return;
		// Removal goes through the iterator so that deleting entries during the loop does not
		// throw ConcurrentModificationException. Keys mapped to null are left in place.
		Iterator it = hashMap.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			HttpHandler<String> value = hashMap.get(key);
			if (null != value) {
				value.cancel();
				it.remove();
			}
		}
	}
}
