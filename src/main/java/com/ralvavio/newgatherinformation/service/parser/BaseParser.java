/*
 * Base for JSON response parsers: it reduces a response to an integer result code and leaves
 * building the typed result T to subclasses through parserJSON.
 */
package com.ralvavio.newgatherinformation.service.parser;

import com.ralvavio.newgatherinformation.service.callback.InterNetConnectListener;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	protected String checkResponse(String response) throws JSONException {
		// Null or whitespace-only responses count as absent, and callers treat a null return as no
		// body.
		if (response == null || "".equals(response.trim()))
			return null;
		else
			return response;
	}
	
	public int ParseRetCode(String response) throws JSONException {
		// Traces: a blank body gives -405; {"ret":3} gives 3; with no ret, {"count":5} gives -407
		// and {"count":0} gives -406; a body with neither key gives -405.
		int ret = InterNetConnectListener.SERVER_EXCEPTION;
		if (checkResponse(response) != null) {
			JSONObject object = new JSONObject(response);
			if (object.isNull("ret")) {
				if (!object.isNull("count"))
					ret = object.getInt("count")> 0 ? InterNetConnectListener.RESPONSE_COUNT_MORE
							: InterNetConnectListener.RESPONSE_COUNT_ZERO;
			} else {
				ret = object.getInt("ret");
			}
		}
		return ret;
	}
	
	/**
	 * Same as ParseRetCode except that count is returned as it stands, so {"count":5} gives 5 and
	 * {"count":0} gives 0, the same value as ret 0.
	 */
	public int ParseRetCodeVOD(String response) throws JSONException {
		int ret = InterNetConnectListener.SERVER_EXCEPTION;
		if (checkResponse(response) != null) {
			JSONObject object = new JSONObject(response);
			if (object.isNull("ret")) {
				if (!object.isNull("count"))
					ret = object.getInt("count");
			} else {
				ret = object.getInt("ret");
			}
		}
		return ret;
	}
	
	public abstract T parserJSON(String response) throws JSONException;
}
