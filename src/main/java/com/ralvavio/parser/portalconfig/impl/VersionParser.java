/*
 * Reads the top-level ver field as an Integer, returning null when the body is blank or when ver
 * is absent or JSON null.
 */
package com.ralvavio.parser.portalconfig.impl;

import com.ralvavio.parser.portalconfig.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionParser extends BaseParser<Integer> {

	@Override
	public Integer parserJSON(String json) throws JSONException {

		Integer getResult = null;
		if (checkResponse(json) == null) {
			return getResult;
		} else {
			JSONObject jsonObjct = new JSONObject(json);
			if (!jsonObjct.isNull("ver")) {
				// getInt throws JSONException when ver cannot be read as a number.
				getResult = jsonObjct.getInt("ver");
			}
		}
		return getResult;
	}
}
