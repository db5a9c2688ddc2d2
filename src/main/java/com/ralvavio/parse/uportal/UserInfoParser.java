/*
 * Maps the whole response object to a User with Gson, returning null for blank input. Building the
 * JSONObject first makes text that is not a JSON object fail with JSONException before Gson reads
 * it.
 */
package com.ralvavio.parse.uportal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.uportal.User;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser extends BaseParser<User> {
	@Override
	public User parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		User user = null;
		if (data == null) {
			return user;
		}
		JSONObject jsonObject = new JSONObject(data);

		Gson gson = new Gson();
		Type type = new TypeToken<User>() {
		}.getType();
		user = gson.fromJson(jsonObject.toString(), type);

		return user;
	}
}
