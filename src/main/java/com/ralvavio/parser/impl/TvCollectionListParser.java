/*
 * Builds Tv beans from the servicelist array of a JSON object, copying id, seq, name, intro,
 * imageLink and levelImageLink when each is present and non-null. Null is returned for a rejected
 * response, an absent or null servicelist, or an empty array.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channel Collection Json Data Parser
 * 
 */
public class TvCollectionListParser extends BaseParser<List<Tv>> {
	public List<Tv> parserJSON(String jsonString) throws JSONException {
		List<Tv> list = null;
		if (checkResponse(jsonString) == null) {
			return list;
		}
		Tv service = null;
		JSONObject gb = new JSONObject(jsonString);
		// The key is the lowercase servicelist, as in TvListParser and TvPlayListParser, not the
		// serviceList read by TvListAllParser.
		if(!gb.isNull("servicelist")){
			JSONArray jsonList = gb.getJSONArray("servicelist");
			int length = jsonList.length();
			if (length > 0) {
				list = new ArrayList<Tv>();
				for (int i = 0; i < length; i++) {
					JSONObject item = jsonList.getJSONObject(i);
					// A fresh Tv per item. id and seq go through getInt, so a non-numeric value
					// throws JSONException and aborts the whole parse instead of skipping the
					// item.
					service = new Tv();
					if(!item.isNull("id")){
						service.setId(item.getInt("id"));
					}
					if(!item.isNull("seq")){
						service.setSeq(item.getInt("seq"));
					}
					if(!item.isNull("name")){
						service.setName(item.getString("name"));
					}
					if(!item.isNull("intro")){
						service.setIntro(item.getString("intro"));
					}
					if(!item.isNull("imageLink")){
						service.setImageLink(item.getString("imageLink"));
					}
					if (!item.isNull("levelImageLink")) {
						service.setLevelImageLink(item.getString("levelImageLink"));
					}
					list.add(service);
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
