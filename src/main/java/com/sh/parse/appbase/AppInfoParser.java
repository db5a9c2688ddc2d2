/*
 * Reads the whole reply object into an AppInfo with Gson, after checkResponse has passed it and
 * JSONObject has confirmed it is an object.
 */
package com.sh.parse.appbase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.bean.appbase.AppInfo;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP同步信息解析. Maps the whole reply object onto AppInfo via Gson, so the reply's keys are AppInfo's field names.
 */
public class AppInfoParser extends BaseParser<AppInfo> {
	@Override
	public AppInfo parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		AppInfo result = null;
		if (data == null) {
			return result;
		}
		JSONObject jsonObject = new JSONObject(data);

		Gson gson = new Gson();
		Type type = new TypeToken<AppInfo>() {
		}.getType();
		// A field whose JSON value has the wrong type makes Gson throw its own unchecked
		// exception, not JSONException.
		result = gson.fromJson(jsonObject.toString(), type);

		return result;
	}
}
