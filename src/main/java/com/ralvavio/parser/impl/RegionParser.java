/*
 * Reads the region member of a JSON body as a string and has Gson turn that string into a Region.
 * No checkResponse step is applied, and a missing region member makes getString throw
 * JSONException.
 */
package com.ralvavio.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.Region;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionParser extends BaseParser<Region>{
	@Override
	public Region parserJSON(String body) throws JSONException {
		JSONObject root = new JSONObject(body);
		String value = root.getString("region");
		
		Gson gson = new Gson();
		Type type = new TypeToken<Region>(){}.getType();
		
		Region result = gson.fromJson(value, type);
		
		return result;
	}
}
