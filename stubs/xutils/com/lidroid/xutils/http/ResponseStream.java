/*
 * Stand-in for the xUtils library's ResponseStream (not served by any registry here):
 * the body of an answer to HttpUtils.sendSync.
 */
package com.lidroid.xutils.http;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResponseStream {
	private final HttpURLConnection connection;

	private ResponseStream(HttpURLConnection connection) {
		this.connection = connection;
	}

	/**
	 * Sends the request (the body of params, if any, for verbs other than GET and HEAD) and waits
	 * for the status; a status of 300 or more, or no answer, is an HttpException.
	 */
	public static ResponseStream open(HttpMethod method, String url, RequestParams params,
			int timeout) throws HttpException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			// HttpURLConnection refuses MOVE, COPY and CONNECT with a ProtocolException, so those
			// verbs end as an HttpException with code 0 here, while xUtils sends them.
			connection.setRequestMethod(method.name());
			HttpEntity entity = params == null ? null : params.getEntity();
			if (entity != null && method != HttpMethod.GET && method != HttpMethod.HEAD) {
				Header type = entity.getContentType();
				if (type != null)
					connection.setRequestProperty("Content-Type", type.getValue());
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				entity.writeTo(out);
				out.close();
			}
			int code = connection.getResponseCode();
			if (code >= 300) {
				String message = connection.getResponseMessage();
				connection.disconnect();
				throw new HttpException(code, message);
			}
			return new ResponseStream(connection);
		} catch (IOException e) {
			if (connection != null)
				connection.disconnect();
			throw new HttpException(e);
		}
	}

	/** Reads the whole body in the charset of its Content-Type (UTF-8 when none), then closes. */
	public String readString() throws IOException {
		InputStream in = connection.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString(charset(connection.getContentType()));
		} finally {
			in.close();
			connection.disconnect();
		}
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}
}
