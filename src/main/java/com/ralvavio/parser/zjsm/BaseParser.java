/*
 * Shared base for this package's parsers. Subclasses implement parserJSON, and the class supplies
 * a blank-body check and a numeric return-code reader.
 */
package com.ralvavio.parser.zjsm;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {

	public abstract T parserJSON(String json) throws JSONException;

	/**
	 * Gives null for a null or whitespace-only body and the original string otherwise.
	 */
	protected String checkResponse(String json) throws JSONException {

		if (json == null || "".equals(json.trim())) {
			return null;
		}
		return json;
	}

	/**
	 * Starts at -10 and keeps that value for a blank body. A non-null ret wins; otherwise a
	 * non-null count is used, so {"ret":null,"count":5} gives 5.
	 */
	public int ParseRetCode(final String Json) throws JSONException {
		int retCode = -10;
		if (checkResponse(Json) != null) {
			JSONObject jsonCommon = new JSONObject(Json);
			if (jsonCommon.isNull("ret")) {
				if (!jsonCommon.isNull("count")) {
					retCode = jsonCommon.getInt("count");
				}
			} else {
				retCode = jsonCommon.getInt("ret");
			}
		}
		return retCode;
	}
	
	/**
	 * Simply returns ParseRetCode for the same body.
	 */
	public int ParseRetCodeVOD(final String json) throws JSONException  {
		return ParseRetCode(json);

	}
}
