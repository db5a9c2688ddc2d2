/*
 * Takes the bindInfo field and lets Gson map it to a BindInfo. Blank input or a missing or null
 * bindInfo gives null.
 */
package com.ralvavio.parse.uportal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.uportal.BindInfo;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class BindInfoParser extends BaseParser<BindInfo> {
	@Override
	public BindInfo parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		BindInfo user = null;
		if (data == null) {
			return user;
		}
		JSONObject jsonObject = new JSONObject(data);

		if (!jsonObject.isNull("bindInfo")) {
			// getString turns a nested object into its JSON text, so bindInfo may arrive as an
			// object or as a string of JSON.
			String bindInfo = jsonObject.getString("bindInfo");
			Gson gson = new Gson();
			Type type = new TypeToken<BindInfo>() {
			}.getType();
			user = gson.fromJson(bindInfo, type);
		}

		return user;
	}
}
