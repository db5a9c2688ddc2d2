/*
 * Parses the regionList array of a JSON body into Region objects with Gson. No checkResponse step
 * is applied, and a missing regionList throws JSONException.
 */
package com.ralvavio.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.Region;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionListParser extends BaseParser<List<Region>>{

	@Override
	public List<Region> parserJSON(String body) throws JSONException {
		List<Region> result = null;
		JSONObject root = new JSONObject(body);
		JSONArray array = root.getJSONArray("regionList");
		
		// An empty array returns null instead of an empty list.
		if (array.length() > 0){
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic List<Region> type so Gson builds
			// Region elements.
			Type type = new TypeToken<List<Region>>(){}.getType();
			result = gson.fromJson(array.toString(), type);
		}
		
		return result;
	}
}
