/*
 * Calls checkResponse on the reply only for its effects; the checked value and the body are both
 * thrown away.
 */
package com.sh.parse.jxtvbase;

import com.ralvavio.parser.BaseParser;

import org.json.JSONException;

/**
 * 默认的数据解析类
 * 
 */
public class DefaultParser extends BaseParser<String> {
	/**
	 * The commands that use it carry no data, so the result is always null and callers rely on
	 * ParseRetCode for status.
	 */
	@Override
	public String parserJSON(String data) throws JSONException {
		checkResponse(data);
		return null;
	}
}
