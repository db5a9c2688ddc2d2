/*
 * Reads identityToken and u from a login response into a string map. A blank or null response, or
 * keys that are missing or JSON null, simply leave entries out, so the result is never null.
 */
package com.ralvavio.parse.uportal;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthCodeLoginParser extends BaseParser<Map<String, String>> {
	// 将json文件解析成Map<String, String>
	@Override
	public Map<String, String> parserJSON(String data) throws JSONException {
		Map<String, String> obj = new HashMap<String, String>();
		data = checkResponse(data);
		if (data != null) {
			JSONObject jsonObject = new JSONObject(data);
			// isNull is true both for an absent key and for an explicit JSON null, so either case
			// skips the key.
			if (!jsonObject.isNull("identityToken")) {
				String identityToken = jsonObject.getString("identityToken");
				obj.put("identityToken", identityToken);
			}

			if (!jsonObject.isNull("u")) {
				String u = jsonObject.getString("u");
				obj.put("u", u);
			}
		}
		return obj;
	}
}
