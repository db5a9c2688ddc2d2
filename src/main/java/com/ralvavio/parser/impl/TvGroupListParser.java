/*
 * Converts the typeList array of a JSON object into TvGroup beans via Gson. Returns null for a
 * rejected response or a missing, null or empty typeList.
 */
package com.ralvavio.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.parser.BaseParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道分组
 * 
 */
public class TvGroupListParser extends BaseParser<List<TvGroup>> {
	public List<TvGroup> parserJSON(String jsonString) throws JSONException {

		List<TvGroup> resultDo = null;
		if (checkResponse(jsonString) == null) {
			return resultDo;
		}
		JSONArray jsonList = null;
		JSONObject jb = new JSONObject(jsonString);
		// A JSONException while fetching typeList, such as when the value is not an array, is
		// printed and swallowed. That leaves jsonList null, so the method returns null instead of
		// throwing.
		try {
			if(!jb.isNull("typeList")){
				jsonList = jb.getJSONArray("typeList");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonList != null && jsonList.length() > 0) {
			Gson gson = new Gson();
			java.lang.reflect.Type type = new TypeToken<List<TvGroup>>() {
			}.getType();
			resultDo = gson.fromJson(jsonList.toString(), type);
		}
		return resultDo;
	}
}
