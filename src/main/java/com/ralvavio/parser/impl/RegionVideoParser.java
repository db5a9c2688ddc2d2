/*
 * Reads the video member of a JSON body as a string and has Gson parse that text into a
 * RegionVideo. There's no checkResponse step, and a missing video member makes getString throw
 * JSONException.
 */
package com.ralvavio.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.RegionVideo;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RegionVideoParser extends BaseParser<RegionVideo>{
	@Override
	public RegionVideo parserJSON(String body) throws JSONException {
		JSONObject root = new JSONObject(body);
		String value = root.getString("video");
		
		Gson gson = new Gson();
		Type type = new TypeToken<RegionVideo>(){}.getType();
		
		RegionVideo result = gson.fromJson(value, type);
		
		return result;
	}

}
