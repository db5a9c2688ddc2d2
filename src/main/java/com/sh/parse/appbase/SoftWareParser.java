/*
 * Builds the software upgrade list. After checkResponse and a parse into a JSON object, the
 * "softwareList" array is re-serialised and converted by Gson into SoftWare objects, one per
 * element.
 */
package com.sh.parse.appbase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.bean.appbase.SoftWare;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件升级信息解析. Reads the "softwareList" array; returns null rather than an empty list when data is blank, "softwareList" is
 * missing, or the array is empty.
 */
public class SoftWareParser extends BaseParser<List<SoftWare>> {
	@Override
	public List<SoftWare> parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		List<SoftWare> list = null;
		if (data == null) {
			return list;
		}
		JSONObject jsonObject = new JSONObject(data);

		// An explicit JSON null under softwareList counts as missing, just like an absent key.
		if (!jsonObject.isNull("softwareList")) {
			JSONArray jsonArray = jsonObject.getJSONArray("softwareList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<SoftWare>>() {
				}.getType();
				// An element that cannot be mapped to SoftWare makes Gson throw an unchecked
				// exception rather than skipping that element.
				list = gson.fromJson(jsonArray.toString(), type);
			}
		}

		return list;
	}
}
