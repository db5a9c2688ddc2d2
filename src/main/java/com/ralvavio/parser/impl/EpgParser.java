/*
 * Reads one channel's details from the serviceinfo object of a response into an Epg: id, name,
 * play link and the two preview values. Each field is copied only when present and not null.
 * Returns null when checkResponse rejects the content or serviceinfo is absent; otherwise it
 * returns an Epg even if every field is missing.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Epg;
import com.ralvavio.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class EpgParser extends BaseParser<Epg>{
	@Override
	public Epg parserJSON(String content) throws JSONException {
		Epg result = null;
		JSONObject root = checkResponse(content) != null ? new JSONObject(content) : null;
		JSONObject object = null;
		
		if (root != null) {
			
			if (!root.isNull("serviceinfo")) {
				result = new Epg();
				object = root.getJSONObject("serviceinfo");
				
				int serviceID = 0;
				String serviceName,playLink,previewStart,previewLength;
				
				serviceName = playLink = previewStart = previewLength = null;
				
				if (!object.isNull("serviceID")){
					// getInt throws JSONException when serviceID is not numeric. An absent
					// serviceID leaves the Epg's service id at whatever Epg starts with.
					serviceID = object.getInt("serviceID");
					result.setServiceID(serviceID);
				}
				
				if (!object.isNull("name")){
					serviceName = object.getString("name");
					result.setServiceName(serviceName);
				}
				
				if (!object.isNull("playLink")){
					playLink = object.getString("playLink");
					result.setPlayLink(playLink);
				}
				
				if (!object.isNull("previewStart")){
					previewStart = object.getString("previewStart");
					result.setPreviewStart(previewStart);
				}
				
				if (!object.isNull("previewLength")){
					previewLength = object.getString("previewLength");
					result.setPreviewLength(previewLength);
				}
			}
		}
		return result;
	}
}
