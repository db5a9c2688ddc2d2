/*
 * Sends POST requests on a background task pool and reports each result to a callback on the main
 * thread. send builds the URL from the base URL and command and rejects short or non-http ones.
 * For method 1 it registers an HttpPost in a shared map under its hash-code key, so cancel and
 * cancelAll can abort it. When a file is attached it uses an unregistered multipart PostMethod
 * instead. Workers post REQUEST_OK or REQUEST_FAIL messages to a main-looper Handler, which calls
 * onSuccess or onFailure. setHeader caches header values across calls and signs requests with the
 * token and key that setParam or setADParam pulled from the "token" parameter.
 */
package com.obbetia.net.imp;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.obbetia.net.imp.thread.ThreadTaskManager;
import com.obbetia.net.util.AESUtil;
import com.obbetia.net.util.ReflectHeaderUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * http请求
 * 
 */
@SuppressLint("HandlerLeak")
public class CustomHttpRequest implements IHttpRequest {
	private static final String TAG = "CustomHttpRequest";
	// UTF-8
	public static final String CODED_FORMAT = "UTF-8";
	/**
	 * Message codes that travel from the worker runnables to the main-looper handler in msg.what.
	 */
	public static final int REQUEST_OK = 1;
	public static final int REQUEST_FAIL = 2;
	/**
	 * Replaced with a new Handler on every valid send; each worker receives the handler created
	 * for its own call as a parameter.
	 */
	Handler handler;

	// everyone has one request list
	private HashMap<String, HttpRequestBase> hashMap = new HashMap<String, HttpRequestBase>();

	/**
	 * Single shared instance, so the request map and the cached header values are shared by every
	 * caller.
	 */
	private static volatile CustomHttpRequest customHttpRequest;
	int SERVER_EXCEPTION = -405;

	private CustomHttpRequest() {
	}

	/**
	 * Creates the instance lazily; the method is synchronized so concurrent first calls share one
	 * object.
	 */
	public static synchronized CustomHttpRequest getInstance() {

		if (customHttpRequest == null) {

			customHttpRequest = new CustomHttpRequest();
		}
		return customHttpRequest;
	}

	/**
	 * Returns the key to pass to cancel. The key is the HttpPost hash code for method 1, a fixed
	 * literal for a rejected URL, and null for any other method.
	 */
	@Override
	public String send(final BaseRequest baseRequest,
			final HttpRequestCallBack requestCallBack) {
		String keyString = null;
		final String url = baseRequest.getUrl() + "/"
				+ baseRequest.getCommand();
		Log.i(TAG, "url=" + url);
		if (url == null || url.trim().length() < 10 || !url.startsWith("http")) {
			// This failure callback runs synchronously on the caller's thread, not through the
			// handler.
			requestCallBack.onFailure(new Exception("Exception"), "url is null");
			keyString="19861105";
		} else {
			int cmd = baseRequest.getMethod();
			// Bound to the main looper so onSuccess and onFailure run on the UI thread whichever
			// pool thread sends the message.
			handler = new Handler(Looper.getMainLooper()) {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case REQUEST_OK:
						String str = (String) msg.obj;
						requestCallBack.onSuccess(str);
						break;
					case REQUEST_FAIL:
						// s is null when the server answered with a non-200 status, because that
						// branch sets no msg.obj.
						String s = (String) msg.obj;
						requestCallBack.onFailure(new Exception("Exception"),
						s);
						break;
					}
					super.handleMessage(msg);
				};
			};
			// Only method 1 starts a request; any other value returns null and fires no callback.
			if (cmd == 1) {

				HttpPost post;
				// 文件的处理

				post = new HttpPost(url);
				// The worker computes the same hash code in its finally block to remove this entry
				// when the request ends.
				keyString = String.valueOf(post.hashCode());
				// Locked because pool threads remove entries from the map concurrently.
				synchronized (hashMap) {
					hashMap.put(keyString, post);
				}
				if(baseRequest.getFile()==null){
				requsetPostThread(post, baseRequest, requestCallBack, handler);
				}else{
					// A file upload goes through PostMethod. The HttpPost registered above is
					// removed from the map, so cancel on this key returns false.
					synchronized (hashMap) {
						hashMap.remove(keyString);
					}
					// The PostMethod is never put in the map, so it cannot be aborted through
					// cancel or cancelAll.
					PostMethod filePost=new PostMethod(url);
					requsetPostThread2(filePost, baseRequest, requestCallBack,
							handler);
				}
				
			}
		}

		return keyString;

	}

	/**
	 * post请求
	 * 
	 * @param post
	 * @param baseRequest
	 * @param requestCallBack
	 * @param handler
	 */
	private void requsetPostThread(final HttpPost post,
			final BaseRequest baseRequest,
			final HttpRequestCallBack requestCallBack, final Handler handler) {
		// Request settings are read on the caller's thread before the task is submitted.
		final String cmd = baseRequest.getCommand();
		final String version = baseRequest.getApiVersion();
		final int connTimeout = baseRequest.getConnTimeout();
		final int soTimeOut = baseRequest.getSoTimeOut();
		final HashMap<String, String> paramsMap = baseRequest.getParamsMap();
		ThreadTaskManager.getInstance().submit(new Runnable() {
			String respString = "";
			InputStream inputStream = null;

			@Override
			public void run() {
				try {
					// A new client is created per request, with the socket and connection timeouts
					// from BaseRequest set on its own params.
					DefaultHttpClient httpclient = new DefaultHttpClient();
					httpclient.getParams().setIntParameter("http.socket.timeout",
							soTimeOut);
					httpclient.getParams().setIntParameter(
							"http.connection.timeout", connTimeout);

					final HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							connTimeout);
					HttpConnectionParams.setSoTimeout(httpParams, soTimeOut);

					HttpClientParams.setRedirecting(httpParams, true);
					// setParam must run before setHeader: it extracts token and encryptKey from
					// the "token" parameter, and getSign needs both.
					String m = setParam(cmd, paramsMap);
					Log.i(TAG, "The request json is :"+m);
					inputStream = new ByteArrayInputStream(m.getBytes(CODED_FORMAT));
					InputStreamEntity inputStreamEntity = new InputStreamEntity(
							inputStream, m.getBytes(CODED_FORMAT).length);
					inputStreamEntity.setContentEncoding(new BasicHeader("Content-Type",
							"application/json"));
					post.setEntity(inputStreamEntity);
					setHeader(post, version);
					HttpResponse response = httpclient.execute(post);
					Log.e(TAG, "code" + response.getStatusLine().getStatusCode());
					// Only status 200 counts as success; every other status, including other 2xx
					// codes, goes to the failure branch.
					if (HttpStatus.SC_OK == response.getStatusLine()
							.getStatusCode()) {

						respString = EntityUtils.toString(response.getEntity(), CODED_FORMAT);

						Log.i(TAG, "requet cmd：" + cmd + "the response："
								+ respString);
						Message msg = handler.obtainMessage();
						msg.what = REQUEST_OK;
						msg.obj = respString;
						handler.sendMessage(msg);
					} else {
						Log.i(TAG, "request " + cmd + "error code："
								+ response.getStatusLine().getStatusCode());
						Message msg = handler.obtainMessage();
						msg.what = REQUEST_FAIL;
						// No msg.obj is set here, so onFailure receives a null message for HTTP
						// error statuses.
						handler.sendMessage(msg);
					}

				} catch (final UnsupportedEncodingException e) {
					Log.i(TAG,
							"request exception,UnsupportedEncodingException："
									+ e.getLocalizedMessage());
					Message msg = handler.obtainMessage();
					msg.what = REQUEST_FAIL;
					msg.obj = "request exception,UnsupportedEncodingException";
					handler.sendMessage(msg);
				} catch (final ClientProtocolException e) {
					Log.i(TAG,
							"request exception,ClientProtocolException"
									+ e.getLocalizedMessage());
					Message msg = handler.obtainMessage();
					msg.what = REQUEST_FAIL;
					msg.obj = "request exception,ClientProtocolException";
					handler.sendMessage(msg);
				} catch (final IOException e) {
					if ("Request already aborted" != e.getLocalizedMessage()) {
						Message msg = handler.obtainMessage();
						msg.what = REQUEST_FAIL;
						msg.obj = "request exception,IOException";
						handler.sendMessage(msg);
					}
					Log.i(TAG,
							"request exception,IOException"
									+ e.getLocalizedMessage());
				} finally {
					// When the body stream was created, the map entry is dropped under the key
					// send returned. After that, cancel on that key returns false.
					if (inputStream != null) {
						try {
							synchronized (hashMap) {
								hashMap.remove(String.valueOf(post.hashCode()));
							}
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * post请求
	 * 
	 * @param post
	 * @param baseRequest
	 * @param requestCallBack
	 * @param handler
	 */
	private void requsetPostThread2(final PostMethod post,
			final BaseRequest baseRequest,
			final HttpRequestCallBack requestCallBack, final Handler handler) {
		final String cmd = baseRequest.getCommand();
		final String version = baseRequest.getApiVersion();
		final HashMap<String, String> paramsMap = baseRequest.getParamsMap();
		final File file = baseRequest.getFile();
		ThreadTaskManager.getInstance().submit(new Runnable() {

			@Override
			public void run() {
				try {
					// One slot per parameter plus a last slot for the file. For example, two
					// params fill parts[0] and parts[1] with string parts, and parts[2] holds the
					// "imgFile" part.
					Part[] parts = new Part[paramsMap.size() + 1];
					if (paramsMap != null && paramsMap.size() > 0) {
						int i = 0;
						// Part order follows the HashMap's iteration order.
						for (String key : paramsMap.keySet()) {
							String k = key.toString();
							String v = paramsMap.get(k);
							parts[i] = new StringPart(k, v);
							i++;

						}

					}
					try {
						// If the file is missing, the error is logged and the failure callback
						// fires.
						parts[paramsMap.size()] = new FilePart("imgFile", file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Log.e("file exception", e.getMessage());
						Message msg = handler.obtainMessage();
						msg.what = REQUEST_FAIL;
						msg.obj = "request exception,FileNotFoundException";
						handler.sendMessage(msg);
						return;
					}
					MultipartRequestEntity entity = new MultipartRequestEntity(
							parts, post.getParams());
					post.setRequestEntity(entity);
					// A new client is created per upload with a fixed 50000 ms connection timeout;
					// the timeouts in BaseRequest are not used on this path.
					HttpClient httpclient = new HttpClient();
					httpclient.getHttpConnectionManager().getParams()
							.setConnectionTimeout(50000);
					// 加请求头
					setHeader(post, version);
					int code = httpclient.executeMethod(post);
					Log.e(TAG, "code" + code);
					if (HttpStatus.SC_OK == code) {
						String respString = "";
						InputStream inputStream = post
								.getResponseBodyAsStream();
						// Lines are joined with their line breaks dropped, and the stream is
						// decoded with the platform default charset rather than CODED_FORMAT.
						BufferedReader br = new BufferedReader(
								new InputStreamReader(inputStream));
						StringBuffer stringBuffer = new StringBuffer();

						String line = null;
						while ((line = br.readLine()) != null) {
							stringBuffer.append(line);
						}
						respString = stringBuffer.toString();
						Log.i(TAG, "requet cmd：" + cmd + "the response："
								+ respString);
						Message msg = handler.obtainMessage();
						msg.what = REQUEST_OK;
						msg.obj = respString;
						handler.sendMessage(msg);
					} else {
						Log.i(TAG, "request " + cmd + "error code："
								+ code);
						Message msg = handler.obtainMessage();
						msg.what = REQUEST_FAIL;
						handler.sendMessage(msg);
					}
				} catch (final UnsupportedEncodingException e) {
					Log.i(TAG,
							"request exception,UnsupportedEncodingException："
									+ e.getLocalizedMessage());
					Message msg = handler.obtainMessage();
					msg.what = REQUEST_FAIL;
					msg.obj = "request exception,UnsupportedEncodingException";
					handler.sendMessage(msg);
				} catch (final ClientProtocolException e) {
					Log.i(TAG,
							"request exception,ClientProtocolException"
									+ e.getLocalizedMessage());
					Message msg = handler.obtainMessage();
					msg.what = REQUEST_FAIL;
					msg.obj = "request exception,ClientProtocolException";
					handler.sendMessage(msg);
				} catch (final IOException e) {
					if ("Request already aborted" != e.getLocalizedMessage()) {
						Message msg = handler.obtainMessage();
						msg.what = REQUEST_FAIL;
						msg.obj = "request exception,IOException";
						handler.sendMessage(msg);
					}
					Log.i(TAG,
							"request exception,IOException"
									+ e.getLocalizedMessage());
				}

			}
		});
	}

	/**
	 * Returns false for an unknown key, for a request that already finished, and for file uploads,
	 * which are never registered. Otherwise it aborts the request and drops the entry.
	 */
	public boolean cancel(String key) {

		HttpRequestBase requestBase;
		synchronized (hashMap) {
			requestBase = hashMap.get(key);
		}
		if (requestBase == null) {
			return false;
		} else {
			requestBase.abort();
			synchronized (hashMap) {
				hashMap.remove(key);
			}
			return true;
		}

	}

	/**
	 *  cancel
	 */
	public void cancelAll() {
		try {
			// The whole walk and clear happen under the lock, so workers cannot remove entries
			// while the key set is being iterated.
			synchronized (hashMap) {
				// This aborts every registered request and clears the list.
				for (String key : hashMap.keySet()) {
					HttpRequestBase httpRequestBase = hashMap.get(key);
					if (httpRequestBase != null) {
						httpRequestBase.abort();
					}
				}
				hashMap.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * encryptKey and token are set by setParam or setADParam and read by setHeader for the sign
	 * header.
	 */
	protected String encryptKey;
	protected String encryptVersion;
	protected String token;
	protected String u;
	/**
	 * Failed-lookup counters for regionCode, encryptVersion and tType, at indexes 0, 1 and 2.
	 * After three null results that value is no longer requested.
	 */
	protected int[] failedcount = new int[3];
	protected String regionCode = null;
	protected String tType = null;

	/**
	 * You don't need to add any param,but if need,add after call this mothed.
	 * <param>
	 * USER_ACTION_UPLOAD,DEV_INFO_UPLOAD,these Commands have different params
	 * build,you have to change mothed paramsBulid or params build code in this
	 * mothed.
	 * </param>
	 * 
	 * @param cmd
	 * @param paramsMap
	 */
	protected String setParam(String cmd, HashMap<String, String> paramsMap) {
		// A null or empty map yields "{}".
		String paramsString = "{}";
		String k, v;
		// These two commands use setADParam's whitelist format instead of the generic one.
		if ("USER_ACTION_UPLOAD".equals(cmd) || "DEV_INFO_UPLOAD".equals(cmd)) {
			paramsString = setADParam(cmd, paramsMap);
		} else {
			if (paramsMap != null && paramsMap.size() > 0) {
				paramsString = "{";
				for (String key : paramsMap.keySet()) {
					k = key.toString();
					v = paramsMap.get(k);
					if (k.equals("token")) {
						// A value of at least 48 characters is split: the first 32 become token
						// and the rest, e.g. 16 more characters, become encryptKey. The "token"
						// entry is still written to the JSON below.
						if (v != null && v.length() >= (32 + 16)) {
							this.token = v.substring(0, 32);
							this.encryptKey = v.substring(32);
						}
					}
					// The listed keys are written unquoted, as already-formed JSON; channelId is
					// written raw only when it contains "[". So "[1,2]" gives "channelId":[1,2],
					// while "5" gives "channelId":"5".
					if (k.equals("devinfo") || k.equals("live") || k.equals("timeshift") ||
							k.equals("epgview") || k.equals("actionInfo") ||
							k.equals("userInfo") || k.equals("devInfo") || 
							k.equals("romInfo") || k.equals("appInfo") 
							|| k.equals("servicelist") || k.equals("filter") 
							|| (k.equals("channelId") && v.contains("["))) {
						paramsString = paramsString + "\"" + k + "\":" + v
								+ ",";
					} else {
						// All other values are passed through XutilsHttpRequest.escapeJson and
						// wrapped in quotes.
						paramsString = paramsString + "\"" + k + "\":\"" + XutilsHttpRequest.escapeJson(v)
								+ "\",";
					}
				}
				// Strips the trailing comma, so {"a":"1", becomes {"a":"1"} after the closing
				// brace is added.
				if (paramsString.length() > 2) {
					paramsString = paramsString.substring(0,
							(paramsString.length() - 1));
				}
				paramsString = paramsString + "}";

			}
		}
		return paramsString;
	}

	private void setHeader(Object obj, String version) {
		if (version != null) {
			addHeader(obj, "api-version", version);
		}
		// The region code is requested until it is found or has failed three times. For example,
		// three null results set failedcount[0] to 3, and later calls skip both the lookup and the
		// header.
		if (failedcount[0] < 3) {
			if (regionCode == null) {
				regionCode = ReflectHeaderUtil.getRegionCode();
				if (regionCode == null) {
					failedcount[0] += 1;
				}
			}
			if (regionCode != null) {
				addHeader(obj, "regionCode", regionCode);
			}
		}
		// encryptVersion is never sent as a header; it is only the prefix and version input of the
		// sign.
		if (failedcount[1] < 3 && encryptVersion == null) {
			encryptVersion = ReflectHeaderUtil.getEncryptVersion();
			if (encryptVersion == null) {
				failedcount[1] += 1;
			}
		}
		if (failedcount[2] < 3) {
			if (tType == null) {
				tType = ReflectHeaderUtil.getType();
				if (tType == null) {
					failedcount[2] += 1;
				}
			}
			if (tType != null) {
				addHeader(obj, "t_type", tType);

			}
		}

		// The sign header is added only once all three values are known; a token shorter than 48
		// characters leaves encryptKey unset, so no sign is sent.
		if (token != null && encryptKey != null && encryptVersion != null) {
			String sign = getSign(encryptVersion, encryptKey, token);
			if (sign != null) {
				addHeader(obj, "sign", sign);
			}
		}

		// Unlike the other values, this one is looked up on every call, and this local hides the
		// field of the same name.
		String u = ReflectHeaderUtil.getU();
		if (u != null) {
			addHeader(obj, "u", u);
		}
	}

	/**
	 * post header,Compatible of multiple versions
	 */
	private void addHeader(Object obj, String key, String value) {
		// Any object that is not an HttpPost is cast to PostMethod; setHeader is only called with
		// these two types.
		if (obj instanceof HttpPost) {
			((HttpPost) obj).addHeader(key, value);
		} else {
			((PostMethod) obj).addRequestHeader(key, value);
		}

	}

	/**
	 * you can change,or else to satisfy this action.
	 * <parm> take you don't need to add any param,then call this mothed,but if
	 * need,than after call mothed set param. </parm>
	 * 
	 * @param cmd
	 * @param paramsMap
	 */
	protected String setADParam(String cmd, HashMap<String, String> paramsMap) {
		// Only whitelisted keys are kept. For example, {UserID:"7", msg:"{\"a\":1}", x:"y"}
		// becomes {"UserID":"7","msg":{"a":1}} (order follows the HashMap), and x is dropped.
		String paramsString = "{}";
		String k, v;
		if (paramsMap != null && paramsMap.size() > 0) {
			paramsString = "{";
			for (String key : paramsMap.keySet()) {
				k = key.toString();
				v = paramsMap.get(k);
				if (k.equals("token")) {
					if (v != null && v.length() >= (32 + 16)) {
						this.token = v.substring(0, 32);
						this.encryptKey = v.substring(32);
					}
				}
				if (k.equals("UserID") || k.equals("token") || k.equals("devID")
						|| k.equals("msgID") || k.equals("regionID") || k.equals("devType")
						|| k.equals("filter")|| k.equals("channelId")) {
					// These values are quoted without escaping, unlike in setParam.
					paramsString = paramsString + "\"" + k + "\":\"" + v + "\",";
				} else if ("msg".equals(k) || "info".equals(k)) {
					paramsString = paramsString + "\"" + k + "\":" + v + ",";
				}

			}
			// If no key matched, the string is just "{" with length 1, so nothing is stripped and
			// the result is "{}".
			if (paramsString.length() > 2) {
				paramsString = paramsString.substring(0,
						(paramsString.length() - 1));
			}
			paramsString = paramsString + "}";

		}
		return paramsString;
	}

	/**
	 * sign=加密版本号+token+AES加密(token+时间戳)后的十六进制值
	 * 
	 * @param Ads
	 *            数据加密版本号
	 * @param Adsp
	 *            AES扩展密码
	 * @param token
	 *            token
	 * @return
	 */
	private String getSign(String Ads, String Adsp, String token) {
		// The sign is the encryption version, then the token, then the hex form of the AES
		// encryption of token plus timestamp, keyed with encryptKey's UTF-8 bytes.
		StringBuffer bs = new StringBuffer(Ads + token);
		String sign = null;

		try {

			sign = bs.append(
					AESUtil.parseByte2HexStr(AESUtil.Encrypt((token
							+ ReflectHeaderUtil.getTimeStamp()).getBytes(CODED_FORMAT),
							Adsp.getBytes(CODED_FORMAT)))).toString();

			Log.i(TAG, "sign=" + sign);
		} catch (Exception e) {
			// On any failure, sign stays null and setHeader leaves the sign header out.
			e.printStackTrace();
		}
		return sign;

	}

}
