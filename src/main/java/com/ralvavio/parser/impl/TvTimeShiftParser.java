/*
 * Maps the serviceinfo object of a JSON response onto a Tv with Gson, which fills the fields whose
 * names it matches. Null when the response is rejected or serviceinfo is absent or null.
 */
package com.ralvavio.parser.impl;

import com.google.gson.Gson;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时移频道
 * 
 */
public class TvTimeShiftParser extends BaseParser<Tv> {
	public Tv parserJSON(String jsonString) throws JSONException {
		Tv resultDo = null;
		if (checkResponse(jsonString) == null) {
			return resultDo;
		}
		JSONObject jb = new JSONObject(jsonString);
		if (!jb.isNull("serviceinfo")) {
			JSONObject gb = jb.getJSONObject("serviceinfo");
			Gson gson = new Gson();
			// Only the nested object is re-serialized and decoded; keys outside serviceinfo are
			// ignored.
			resultDo = gson.fromJson(gb.toString(), Tv.class);
		}
		return resultDo;
	}
}
