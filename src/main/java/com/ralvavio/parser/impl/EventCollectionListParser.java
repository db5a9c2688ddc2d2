/*
 * Turns the eventlist array of a response into Epg objects, one per element and in array order.
 * Each field (service, event, times, break point, play time, images) is copied only when present
 * and not null. Returns null when checkResponse rejects the content, or when eventlist is missing
 * or empty, so callers must test for null rather than for an empty list.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Epg;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCollectionListParser extends BaseParser<List<Epg>>{

	@Override
	public List<Epg> parserJSON(String content) throws JSONException {
		List<Epg> result = null;
		JSONObject root = checkResponse(content) != null ? new JSONObject(content) : null;
		JSONObject object = null;
		JSONArray array = null;
		
		if (root != null) {
			
			if (!root.isNull("eventlist")) {
				array = root.getJSONArray("eventlist");
				
				int len = array.length();
				
				Epg epg = null;
				
				// The list exists only when len > 0, which is why the add below never meets a null
				// list.
				if (len > 0 ) result = new ArrayList<Epg>();
				
				for(int i = 0;i < len ;i++){
					// getJSONObject throws JSONException if an element is not an object, ending
					// the whole parse.
					object = array.getJSONObject(i);
					
					epg = new Epg();
					
					if (!object.isNull("serviceID")){
						// A non-numeric serviceID makes getInt throw JSONException.
						epg.setServiceID(object.getInt("serviceID"));
					}
					
					if (!object.isNull("serviceName")){
						epg.setServiceName(object.getString("serviceName"));
					}
					
					if (!object.isNull("eventID")){
						// The event's eventID becomes the Epg id.
						epg.setId(object.getString("eventID"));
					}
					
					if (!object.isNull("startTime")){
						epg.setStartTime(object.getString("startTime"));
					}
					
					if (!object.isNull("endTime")){
						epg.setEndTime(object.getString("endTime"));
					}
					
					if (!object.isNull("eventName")){
						epg.setEventName(object.getString("eventName"));
					}
					
					if (!object.isNull("breakPoint")){
						epg.setBreakPoint(object.getString("breakPoint"));
					}
					
					if (!object.isNull("playTime")){
						epg.setPlayTime(object.getString("playTime"));
					}
					
					if (!object.isNull("imageLink")){
						epg.setImageLink(object.getString("imageLink"));
					}
					
					if (!object.isNull("levelImageLink")){
						epg.setLevelImageLink(object.getString("levelImageLink"));
					}
					
					result.add(epg);
				}	
			}
		}
		return result;
	}
}
