/*
 * Builds one Tv holding only name and playLink from the serviceinfo object of a JSON response,
 * reading the name key rather than tvName. Null when the response is rejected or serviceinfo is
 * absent or null.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时移频道
 * 
 */
public class TvPlusTimeShiftParser extends BaseParser<Tv> {
	public Tv parserJSON(String jsonString) throws JSONException {
		Tv resultDo = null;
		if (checkResponse(jsonString) == null) {
			return resultDo;
		}
		JSONObject jb = new JSONObject(jsonString);
		if (!jb.isNull("serviceinfo")) {
			// Allocated before any field is checked, so a serviceinfo with neither key still
			// returns a non-null Tv.
			resultDo = new Tv();
			JSONObject gb = jb.getJSONObject("serviceinfo");
			if (!gb.isNull("name")) {
				resultDo.setName(gb.getString("name"));
			}
			if (!gb.isNull("playLink")) {
				resultDo.setPlayLink(gb.getString("playLink"));
			}
		}
		return resultDo;
	}
}
