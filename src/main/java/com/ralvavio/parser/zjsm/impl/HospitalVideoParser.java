/*
 * Takes the text stored under video and has Gson convert it into a single HospitalVideo.
 */
package com.ralvavio.parser.zjsm.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.zjsm.HospitalVideo;
import com.ralvavio.parser.zjsm.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalVideoParser extends BaseParser<HospitalVideo> {

	@Override
	public HospitalVideo parserJSON(String json) throws JSONException {
		// The body is parsed without a blank check, and a missing video key makes getString throw
		// JSONException.
		JSONObject jsonObjct = new JSONObject(json);
		String strJson = jsonObjct.getString("video");
		Gson mGson = new Gson();
		return mGson.fromJson(strJson, new TypeToken<HospitalVideo>() {
		}.getType());
	}
}
