/*
 * Screens the reply with checkResponse and parses it as a JSON object. It then writes the object
 * back to text for Gson to fill one AppConfig. Keys with no matching field are ignored, and absent
 * keys leave fields at their Java defaults.
 */
package com.sh.parse.appbase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.bean.appbase.AppConfig;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app基本配置解析. Maps the whole reply object onto AppConfig via Gson, so the reply's keys are AppConfig's field names.
 */
public class AppConfigParser extends BaseParser<AppConfig> {
	@Override
	public AppConfig parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		AppConfig result = null;
		if (data == null) {
			return result;
		}
		// A reply that is not a JSON object fails here with JSONException, before Gson runs.
		JSONObject jsonObject = new JSONObject(data);

		Gson gson = new Gson();
		Type type = new TypeToken<AppConfig>() {
		}.getType();
		result = gson.fromJson(jsonObject.toString(), type);

		return result;
	}
}
