/*
 * Turns a server reply into Advert beans. checkResponse screens the reply first, and the rest is
 * read as a JSON object. The "adList" array is then written back to text so Gson can build one
 * Advert per element from matching field names.
 */
package com.sh.parse.appbase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.bean.appbase.Advert;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告列表解析. Reads the "adList" array; returns null rather than an empty list when data is blank, "adList" is
 * missing, or the array is empty.
 */
public class AdvertParser extends BaseParser<List<Advert>> {
	@Override
	public List<Advert> parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		List<Advert> list = null;
		if (data == null) {
			return list;
		}
		JSONObject jsonObject = new JSONObject(data);

		if (!jsonObject.isNull("adList")) {
			// A non-array value under adList makes getJSONArray throw JSONException, which reaches
			// the caller.
			JSONArray jsonArray = jsonObject.getJSONArray("adList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<Advert>>() {
				}.getType();
				list = gson.fromJson(jsonArray.toString(), type);
			}
		}

		return list;
	}
}
