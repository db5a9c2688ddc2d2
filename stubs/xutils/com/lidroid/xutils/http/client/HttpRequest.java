/*
 * Stand-in for the xUtils library's HttpRequest (not served by any registry here):
 * holds the request verbs the project names.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST, PUT, HEAD, MOVE, COPY, DELETE, OPTIONS, TRACE, CONNECT
	}
}
