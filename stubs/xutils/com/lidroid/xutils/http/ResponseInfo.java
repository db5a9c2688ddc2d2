/*
 * Stand-in for the xUtils library's ResponseInfo (not served by any registry here):
 * the body of a successful answer.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
