/*
 * Reads the slideshowList array of a JSON object into SlideShow beans, in array order. Each field
 * is copied only where it is present and non-null. Null is returned when checkResponse rejects the
 * input, when slideshowList is absent or null, or when it is empty.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.SlideShow;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * slideShow Json Data Parser
 * 
 */
public class SlideShowListParser extends BaseParser<List<SlideShow>> {
	public List<SlideShow> parserJSON(String jsonString) throws JSONException {
		List<SlideShow> list = null;
		if (checkResponse(jsonString) == null) {
			return list;
		}
		JSONObject jb = new JSONObject(jsonString);
		if(!jb.isNull("slideshowList")){
			JSONArray jsonList = jb.getJSONArray("slideshowList");
			int length = jsonList.length();
			if (length > 0) {
				SlideShow slideShow = null;
				list = new ArrayList<SlideShow>();
				for (int i = 0; i < length; i++) {
					JSONObject item = jsonList.getJSONObject(i);
					// A new bean per item; fields missing from the JSON keep the bean's defaults.
					// seq goes through getInt, so a value that cannot be coerced to a number
					// throws JSONException and aborts the whole parse.
					slideShow = new SlideShow();
					if (!item.isNull("seq")) {
						slideShow.setSeq(item.getInt("seq"));
					}
					if (!item.isNull("type")) {
						slideShow.setType(item.getString("type"));
					}
					if (!item.isNull("id")) {
						slideShow.setId(item.getString("id"));
					}
					if (!item.isNull("name")) {
						slideShow.setName(item.getString("name"));
					}
					if (!item.isNull("style")) {
						slideShow.setStyle(item.getString("style"));
					}
					if (!item.isNull("imageLink")) {
						slideShow.setImageLink(item.getString("imageLink"));
					}
					list.add(slideShow);
				}
				return list;
	
			} else {
				return list;
			}
		}else{
			
			return list;
		}
	}
}
