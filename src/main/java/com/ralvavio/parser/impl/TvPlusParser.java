/*
 * Builds one Tv from the serviceinfo object of a JSON response, taking its name from tvName and
 * its playLink. Null when the response is rejected or serviceinfo is absent or null.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单条频道
 * 
 */
public class TvPlusParser extends BaseParser<Tv> {
	public Tv parserJSON(String jsonString) throws JSONException {
		Tv resultDo = null;
		if (checkResponse(jsonString) == null) {
			return resultDo;
		}
		JSONObject jb = new JSONObject(jsonString);
		if (!jb.isNull("serviceinfo")) {
			// Created as soon as serviceinfo exists, so an empty serviceinfo still yields a Tv
			// with no name or link.
			resultDo = new Tv();
			JSONObject gb = jb.getJSONObject("serviceinfo");
			if (!gb.isNull("tvName")) {
				resultDo.setName(gb.getString("tvName"));
			}
			if (!gb.isNull("playLink")) {
				resultDo.setPlayLink(gb.getString("playLink"));
			}
		}
		return resultDo;
	}
}
