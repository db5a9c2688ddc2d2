/*
 * Reads the value under hospital as a string and lets Gson parse that text into one Hospital.
 */
package com.ralvavio.parser.zjsm.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.zjsm.Hospital;
import com.ralvavio.parser.zjsm.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalParser extends BaseParser<Hospital> {

	@Override
	public Hospital parserJSON(String json) throws JSONException {
		JSONObject jsonObjct = new JSONObject(json);
		// getString throws JSONException when hospital is absent, and no blank-body check runs
		// before this.
		String strJson = jsonObjct.getString("hospital");
		Gson mGson = new Gson();
		return mGson.fromJson(strJson, new TypeToken<Hospital>() {
		}.getType());
	}
}
