/*
 * Maps the hospitalList array of a response to Hospital objects with Gson, returning null when the
 * array is empty.
 */
package com.ralvavio.parser.zjsm.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.zjsm.Hospital;
import com.ralvavio.parser.zjsm.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalListParser extends BaseParser<List<Hospital>> {


	@Override
	public List<Hospital> parserJSON(String json) throws JSONException {

		List<Hospital> getResult = null;

		// No blank check runs first, so the body goes straight to JSONObject, and getJSONArray
		// throws JSONException when hospitalList is absent.
		JSONObject jsonObjct = new JSONObject(json);
		JSONArray jsonAy = jsonObjct.getJSONArray("hospitalList");
		if (jsonAy.length() > 0) {
			Gson mGson = new Gson();
			Type type = new TypeToken<List<Hospital>>(){}.getType();
			getResult = (List<Hospital>) mGson.fromJson(jsonAy.toString(), type);
		}

		return getResult;
	}
}
