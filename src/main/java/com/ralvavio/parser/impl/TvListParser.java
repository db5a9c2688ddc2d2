/*
 * Flattens the servicelist array of a JSON object into one list of Tv beans. Each array item is a
 * group carrying a type and a serviceinfo array of channels. The channels are decoded by Gson, and
 * each bean's type is set from its group. Always returns a list, which is empty when checkResponse
 * rejects the input or nothing is found.
 */
package com.ralvavio.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频率的频道
 * 
 */
public class TvListParser extends BaseParser<List<Tv>> {
	public List<Tv> parserJSON(String jsonString) throws JSONException {
		List<Tv> list = new ArrayList<Tv>();
		if (checkResponse(jsonString) == null) {
			return list;
		}
		JSONArray jsonList = null;
		JSONObject jb = new JSONObject(jsonString);
		// A servicelist that is not an array is printed and swallowed, so an empty list comes back
		// instead of an exception.
		try {
			if (!jb.isNull("servicelist")) {
				jsonList = jb.getJSONArray("servicelist");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonList != null) {
			int length = jsonList.length();
			// Declared outside the loop, so a group without type inherits the previous group's
			// type, or 0 before any is seen.
			int streamType = 0;
			for (int i = 0; i < length; i++) {
				JSONObject item = jsonList.getJSONObject(i);
				if (!item.isNull("type")) {
					streamType = item.getInt("type");
				}
				if (!item.isNull("serviceinfo")) {
					JSONArray gb = item.getJSONArray("serviceinfo");
					Gson gson = new Gson();
					java.lang.reflect.Type type = new TypeToken<List<Tv>>() {}.getType();
					List<Tv> service = gson.fromJson(gb.toString(), type);//已经间接获得了Tv对象(经过gson解析)
					if (service != null) {
						int size = service.size();
						if (size > 0) {
							for (int index = 0; index < size; index++) {
								Tv tv = service.get(index);
								// Overwrites any type Gson read from the channel's own JSON with
								// the group's type.
								tv.setType(streamType);
								list.add(tv);
							}
						}
					}
				}
			}
			return list;
		} else {
			return list;
		}
	}
}
