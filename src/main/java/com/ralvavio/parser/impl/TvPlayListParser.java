/*
 * Reads the servicelist array of a JSON object into Tv beans holding id, name, playTime, imageLink
 * and levelImageLink, each copied only when present and non-null. Null is returned for a rejected
 * response or a missing, null or empty servicelist. It is also returned when servicelist is not an
 * array, because that JSONException is printed and swallowed.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TvPlayListParser
 * 
 */
public class TvPlayListParser extends BaseParser<List<Tv>> {

	public List<Tv> parserJSON(String jsonString) throws JSONException {
		List<Tv> list = null;
		if (checkResponse(jsonString) == null) {
			return list;
		}
		JSONArray jsonList = null;
		JSONObject jb = new JSONObject(jsonString);
		try {
			if (!jb.isNull("servicelist")) {
				jsonList = jb.getJSONArray("servicelist");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonList != null) {
			int length = jsonList.length();
			if (length > 0) {
				list = new ArrayList<Tv>();
				// Errors from individual items, such as a non-object element or a non-numeric id,
				// are not caught here and propagate out of the method.
				for (int i = 0; i < length; i++) {
					JSONObject item = jsonList.getJSONObject(i);
					Tv tv = new Tv();
					if (!item.isNull("id")) {
						tv.setId(item.getInt("id"));
					}
					if (!item.isNull("name")) {
						tv.setName(item.getString("name"));
					}
					if (!item.isNull("playTime")) {
						tv.setPlayTime(item.getString("playTime"));
					}
					if (!item.isNull("imageLink")) {
						tv.setImageLink(item.getString("imageLink"));
					}
					if (!item.isNull("levelImageLink")) {
						tv.setLevelImageLink(item.getString("levelImageLink"));
					}
					list.add(tv);
				}
				return list;
	
			} else {
				return list;
			}
		} else {
			return list;
		}
	}
}
