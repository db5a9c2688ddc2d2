/*
 * Deserializes the keyList array of a JSON object into TopSearchKey beans through Gson, giving
 * null for a rejected response.
 */
package com.ralvavio.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.TopSearchKey;
import com.ralvavio.parser.BaseParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * search key parser
 * 
 */
public class TopSearchParser extends BaseParser<List<TopSearchKey>> {

	public List<TopSearchKey> parserJSON(String jsonString) throws JSONException {
		List<TopSearchKey> resultDo = null;
		if (checkResponse(jsonString) == null) {
			return resultDo;
		}
		JSONObject jb = new JSONObject(jsonString);
			// Unlike SoftWareParser and TvGroupListParser, an empty keyList is not filtered out,
			// so it yields an empty list rather than null. Only an absent or null key gives null.
			if(!jb.isNull("keyList")){
				JSONArray jsonList = jb.getJSONArray("keyList");
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<List<TopSearchKey>>() {}.getType();
				resultDo = gson.fromJson(jsonList.toString(), type);
			}
		return resultDo;
	}
}
