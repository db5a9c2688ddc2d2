/*
 * Collects the key string of every keyList element into an array of the same length and order.
 * Returns null when checkResponse rejects the content or keyList is missing.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.parser.BaseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSpotParser extends BaseParser<String[]>{
	@Override
	public String[] parserJSON(String content) throws JSONException {
		String[] keys = null;
		JSONObject root = checkResponse(content) != null ? new JSONObject(content) : null;
		JSONArray array = null;
		JSONObject object = null;
		
		if (root != null) {
			if (!root.isNull("keyList")){
				array = root.getJSONArray("keyList");
				// Unlike the list parsers, an empty keyList gives an empty array, not null.
				keys = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					object = array.getJSONObject(i);
					// Every element needs a key; getString throws JSONException when it is absent.
					keys[i] = object.getString("key");
				}
			}
		}
		return keys;
	}
}
