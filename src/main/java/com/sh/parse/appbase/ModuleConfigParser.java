/*
 * Builds the home-module list. After checkResponse and a parse into a JSON object, the
 * "moduleList" array is serialised again and handed to Gson, which creates one HomeModule per
 * element.
 */
package com.sh.parse.appbase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.bean.appbase.HomeModule;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页模块配置解析. Reads the "moduleList" array; returns null rather than an empty list when data is blank, "moduleList" is
 * missing, or the array is empty.
 */
public class ModuleConfigParser extends BaseParser<List<HomeModule>> {
	@Override
	public List<HomeModule> parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		List<HomeModule> list = null;
		if (data == null) {
			return list;
		}
		JSONObject jsonObject = new JSONObject(data);

		// isNull is true both for an absent key and for an explicit JSON null, so either leaves
		// the initial null.
		if (!jsonObject.isNull("moduleList")) {
			JSONArray jsonArray = jsonObject.getJSONArray("moduleList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the HomeModule element type past erasure,
				// so Gson builds HomeModule objects, not maps.
				Type type = new TypeToken<List<HomeModule>>() {
				}.getType();
				list = gson.fromJson(jsonArray.toString(), type);
			}
		}

		return list;
	}
}
