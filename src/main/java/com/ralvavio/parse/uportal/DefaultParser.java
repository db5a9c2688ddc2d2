/*
 * parserJSON returns null for every input; only the inherited ParseRetCode reads anything.
 */
package com.ralvavio.parse.uportal;

import org.json.JSONException;

/**
 * 默认的数据解析类
 * 
 */
public class DefaultParser extends BaseParser<String> {
	@Override
	public String parserJSON(String data) throws JSONException {
		checkResponse(data);
		return null;
	}
}
