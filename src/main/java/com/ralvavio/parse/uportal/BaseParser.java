/*
 * Gives each uportal parser a blank-input check and a status-code reader. Subclasses implement
 * parserJSON to build their result type T, usually calling checkResponse first so that null or
 * whitespace-only text is handled before JSON parsing.
 */
package com.ralvavio.parse.uportal;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	/**
	 * 数据为空时返回null
	 * 
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	protected String checkResponse(String data) throws JSONException {
		if (data == null || "".equals(data.trim())) {
			return null;
		}
		return data;
	}

	/**
	 * 判断请求返回码
	 * 
	 * @param data
	 * @return 返回ret字段；没有ret时返回count字段（小于等于0时返回0）；数据为空时返回-10
	 * @throws JSONException
	 */
	public int ParseRetCode(String data) throws JSONException {
		// -10 marks blank input or a response with neither ret nor count.
		int ret = -10;

		data = checkResponse(data);
		if (data != null) {
			JSONObject jsonObject = new JSONObject(data);

			if (jsonObject.isNull("ret")) {
				if (!jsonObject.isNull("count")) {
					ret = jsonObject.getInt("count");
					// Example: {"count":-3} gives 0, {"count":5} gives 5, and {} keeps -10.
					if (ret <= 0) {
						ret = 0;
					}
				}
			} else {
				ret = jsonObject.getInt("ret");
			}
		}
		return ret;
	}

	public abstract T parserJSON(String data) throws JSONException;
}
