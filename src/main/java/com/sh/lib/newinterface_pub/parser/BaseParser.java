/*
 * Base for JSON parsers: subclasses map a response body to T, while the shared helpers read a
 * status code from the body first.
 */
package com.sh.lib.newinterface_pub.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本的json格式解析器
 * 
 */
public abstract class BaseParser<T> {
	protected String checkResponse(String response) throws JSONException {
		if (response != null && !"".equals(response.trim())) {
			return response;
		}
		return null;
	}

	public int ParseRetCode(String json) throws JSONException {
		String response = checkResponse(json);
		// -10 equals RESPONSE_PARSION_JSON_ERROR and is returned when the body is null or blank.
		// Without a ret field the count field is used instead, so a count of 0 reads as status 0.
		int ret = -10;
		if (response != null) {
			JSONObject obj = new JSONObject(json);
			if (!obj.isNull("ret")) {
				ret = obj.getInt("ret");
			} else if (!obj.isNull("count")) {
				ret = obj.getInt("count");
			}
		}
		return ret;
	}
	
	public int ParseRetCodePub(String json) throws JSONException {
		return ParseRetCode(json);
	}

	public abstract T parserJSON(String json) throws JSONException;
}
