/*
 * Turns a JSON array of per-channel guide entries into Epg objects, either grouped under matching
 * Tv beans or as one flat list. parserJSON walks each array item, reads its serviceID and pairs it
 * with every Tv in mList whose id equals it. For each match it builds a fresh Epg list from the
 * item's epginfo array. parserJsonToEpgs reads the same shape but ignores mList and tags each Epg
 * with its serviceID. Both return early when checkResponse gives null.
 */
package com.ralvavio.parser.impl;

import android.util.Log;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * search result parser
 * 
 */
public class SearchResultParser extends BaseParser<LinkedHashMap<Tv, List<Epg>>> {
	/**
	 * Channels that serviceID values are matched against. Every parserJSON call iterates it, so it
	 * must be non-null before parsing.
	 */
	private List<Tv> mList;
	public SearchResultParser(List<Tv> mList) {
		this.mList = mList;
	}

	@SuppressWarnings("unchecked")
	public LinkedHashMap<Tv, List<Epg>> parserJSON(String jsonString) throws JSONException {
		// Stays null when checkResponse rejects the input or the array is empty. A map is created
		// for any non-empty array, so an array whose items match no channel yields an empty map.
		LinkedHashMap<Tv, List<Epg>> resultDo = null;
		if (checkResponse(jsonString) == null) {
			return resultDo;
		}
		JSONArray jsonList = new JSONArray(jsonString);
		int length = jsonList.length();
		if (length > 0) {
			resultDo = new LinkedHashMap<Tv, List<Epg>>();
			// Declared outside the loop, so an item without serviceID reuses the previous item's
			// id, or 0 for the first item.
			int serviceID = 0;
			JSONArray epgJsonList = null;
			for (int i = 0; i < length; i++) {
				JSONObject item = jsonList.getJSONObject(i);
				if (!item.isNull("serviceID")) {
					serviceID = item.getInt("serviceID");
				}
				Log.e("YG", serviceID+ "=====");
				Log.e("YG", mList.size()+ "==========");
				// Every Tv with an equal id gets its own freshly built Epg list. A later item for
				// the same Tv replaces the earlier list through put, and the LinkedHashMap keeps
				// the order in which each Tv was first inserted.
				for(Tv tv:mList){
					if (tv.getId() == serviceID) {
						if (!item.isNull("epginfo")) {
							epgJsonList = item.getJSONArray("epginfo");
							int epgLength = epgJsonList.length();
							// An empty epginfo array adds nothing, so a channel with no events is
							// absent from the map.
							if (epgLength > 0) {
								List<Epg> times = new ArrayList<Epg>();
								for (int j = 0; j < epgLength; j++) {
									JSONObject epgJson = epgJsonList.getJSONObject(j);
									Epg epg = new Epg();
									epg.setServiceID(serviceID);
									if (!epgJson.isNull("id")) {
										epg.setId(epgJson.getString("id"));
									}
									if (!epgJson.isNull("startTime")) {
										epg.setStartTime(epgJson.getString("startTime"));
									}
									if (!epgJson.isNull("endTime")) {
										epg.setEndTime(epgJson.getString("endTime"));
									}
									if (!epgJson.isNull("eventName")) {
										epg.setEventName(epgJson.getString("eventName"));
									}
									if (!epgJson.isNull("eventType")) {
										epg.setEventType(epgJson.getString("eventType"));
									}
									times.add(epg);
								}
								resultDo.put(tv, times);
							}
						} 
					}
					
				}
			}
		}
		return resultDo;
	}
	/**
	 * Parses the response into a flat list of Epg entries.
	 */
	public List<Epg> parserJsonToEpgs(String  jsonString)  throws JSONException{
		// Returned empty rather than null on every path, unlike parserJSON.
		List<Epg> epgs = new ArrayList<Epg>();
		if(checkResponse(jsonString) == null) {
			return epgs;
		}
		JSONArray jsonList = new JSONArray(jsonString);
		int length = jsonList.length();
		if(length > 0) {
			Epg epg = null;
			int serviceID = 0;
			JSONArray epgJsonList = null;
			for (int i = 0; i < length; i++) {
				JSONObject item = jsonList.getJSONObject(i);
				if (!item.isNull("serviceID")) {
					serviceID = item.getInt("serviceID");
				}
				// An item without epginfo contributes no entries but still sets serviceID, which
				// carries over to later items that lack one.
				if(!item.isNull("epginfo")){
					epgJsonList = item.getJSONArray("epginfo");
					int epgLength = epgJsonList.length();
					if(epgLength > 0){
						for(int j = 0 ; j < epgLength; j++){
							JSONObject epgJson = epgJsonList.getJSONObject(j);
							epg = new Epg();
							epg.setServiceID(serviceID);
							if (!epgJson.isNull("id")) {
								epg.setId(epgJson.getString("id"));
							}
							if (!epgJson.isNull("startTime")) {
								epg.setStartTime(epgJson.getString("startTime"));
							}
							if (!epgJson.isNull("endTime")) {
								epg.setEndTime(epgJson.getString("endTime"));
							}
							if (!epgJson.isNull("eventName")) {
								epg.setEventName(epgJson.getString("eventName"));

							}
							if (!epgJson.isNull("eventType")) {
								epg.setEventType(epgJson.getString("eventType"));
							}
							epgs.add(epg);
						}
					}
				}
			}
			return epgs;
		} else {
			return epgs;
		}
	}
}
