/*
 * Maps the whole response body to a single Region with Gson, returning null for a blank body.
 */
package com.ralvavio.parser.portalconfig.impl;

import com.google.gson.Gson;
import com.ralvavio.bean.portalconfig.Region;
import com.ralvavio.parser.portalconfig.BaseParser;

import org.json.JSONException;

public class RegionParser extends BaseParser<Region> {

	@Override
	public Region parserJSON(String json) throws JSONException {
		Region getResult = null;
		if (checkResponse(json) == null) {
			return getResult;
		} else {
			Gson mGson = new Gson();
			// Gson reports malformed JSON with its own unchecked exception, not with
			// JSONException.
			getResult = mGson.fromJson(json, Region.class);
		}
		return getResult;
	}
}
