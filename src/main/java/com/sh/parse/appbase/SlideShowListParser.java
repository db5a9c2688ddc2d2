/*
 * Builds the slideshow list. The reply passes checkResponse and is parsed as a JSON object, and
 * its "slideshowList" array is handed back to Gson as text to yield one SlideShow per element.
 */
package com.sh.parse.appbase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.bean.appbase.SlideShow;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图列表解析. Reads the "slideshowList" array; returns null rather than an empty list when data is blank, "slideshowList" is
 * missing, or the array is empty.
 */
public class SlideShowListParser extends BaseParser<List<SlideShow>> {
	@Override
	public List<SlideShow> parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		List<SlideShow> list = null;
		if (data == null) {
			return list;
		}
		JSONObject jsonObject = new JSONObject(data);

		if (!jsonObject.isNull("slideshowList")) {
			// getJSONArray throws JSONException when slideshowList holds anything other than an
			// array, and the exception reaches the caller.
			JSONArray jsonArray = jsonObject.getJSONArray("slideshowList");
			if (jsonArray.length() > 0) {
				Gson gson = new Gson();
				// The TypeToken carries the SlideShow element type, which a raw List class would
				// lose.
				Type type = new TypeToken<List<SlideShow>>() {
				}.getType();
				list = gson.fromJson(jsonArray.toString(), type);
			}
		}

		return list;
	}
}
