/*
 * Turns a response body into a list of ADInfo beans by taking the array under adList and letting
 * Gson map each element. The result is null when the body is null or empty, or when the array has
 * no elements.
 */
package com.ralvavio.parser.impl.ad;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.ad.ADInfo;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoParser extends BaseParser<List<ADInfo>> {

	private static final String CUR_PRO = "adList";

	@Override
	public List<ADInfo> parserJSON(String json) throws JSONException {
		List<ADInfo> getResult = null;
		// isEmpty does not trim, so a whitespace-only body is not stopped here and is passed on to
		// the JSONObject constructor.
		if (json == null || json.isEmpty() == true) {
			return getResult;
		} else {
			JSONObject jsonObjct = new JSONObject(json);
			// getJSONArray throws JSONException when adList is absent or is not an array.
			JSONArray jsonAy = jsonObjct.getJSONArray(CUR_PRO);

			if (jsonAy.length() > 0) {
				Gson mGson = new Gson();
				Type type = new TypeToken<List<ADInfo>>() {
				}.getType();
				getResult = (List<ADInfo>) mGson.fromJson(jsonAy.toString(),
						type);
			}
		}
		return getResult;
	}
}
