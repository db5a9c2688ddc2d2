/*
 * Converts the list array of a response into HotChannel objects in array order. It copies seq,
 * service id, service name and image link only when present and not null. Returns null when
 * checkResponse rejects the content, or when list is missing or empty.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.HotChannel;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotChannelParser extends BaseParser<List<HotChannel>>{

	@Override
	public List<HotChannel> parserJSON(String content) throws JSONException {
		List<HotChannel> result = null;
		JSONObject root = checkResponse(content) != null ? new JSONObject(content) : null;
		JSONArray array = null;
		JSONObject object = null;
		HotChannel ch = null;
		int len = 0;
		
		if (root != null) {
			if (!root.isNull("list")){
				array = root.getJSONArray("list");
				
				len = array.length();
				// The list is created only for a non-empty array; an empty one yields null.
				if (len > 0) result = new ArrayList<HotChannel>();
				
				for (int i = 0; i < len; i++) {
					object = array.getJSONObject(i);
					ch = new HotChannel();
					
					if (!object.isNull("seq")){
						// seq and serviceID are read with getInt, so a non-numeric value throws
						// JSONException.
						ch.setSeq(object.getInt("seq"));
					}
					
					if (!object.isNull("serviceID")){
						ch.setServiceID(object.getInt("serviceID"));
					}
					
					if(!object.isNull("serviceName")){
						ch.setServiceName(object.getString("serviceName"));
					}
					
					if (!object.isNull("imageLink")){
						ch.setImageLink(object.getString("imageLink"));
					}
					
					result.add(ch);
				}
			}
		}
		return result;
	}
}
