/*
 * Reads the serviceinfo object of a response into an Epg that holds only a channel name and a play
 * link. Returns null when checkResponse rejects the content or serviceinfo is missing.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Epg;
import com.ralvavio.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class EpgPlusParser extends BaseParser<Epg> {

	@Override
	public Epg parserJSON(String content) throws JSONException {
		Epg result = null;
		JSONObject root = checkResponse(content) != null ? new JSONObject(content) : null;
		JSONObject object = null;
		
		if (root != null) {
			
			if (!root.isNull("serviceinfo")) {
				result = new Epg();
				object = root.getJSONObject("serviceinfo");
				
				if (!object.isNull("tvName")) {
					// The channel name tvName goes into the event-name field, not the service-name
					// field.
					result.setEventName(object.getString("tvName"));
				}
				
				if (!object.isNull("playLink")) {
					result.setPlayLink(object.getString("playLink"));
				}
			}
		}
		return result;
	}

}
