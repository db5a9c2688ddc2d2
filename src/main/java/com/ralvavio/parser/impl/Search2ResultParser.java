/*
 * Groups search results by date and then by channel. For each dateList entry, every serviceList
 * element's serviceId is matched against the Tv list given to the constructor, and its epgList
 * becomes Epg objects stamped with that channel's id and name. Both maps are LinkedHashMaps, so
 * dates and channels keep the response's order. A channel is kept only if it matched and has
 * events, and a date only if it keeps a channel. Returns null when checkResponse rejects the
 * content or dateList is missing or empty.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Search2ResultParser extends BaseParser<LinkedHashMap<String,LinkedHashMap<Tv,List<Epg>>>>{
	
	/**
	 * Channels to match against. When null no service matches, so a non-empty dateList yields an
	 * empty map.
	 */
	private List<Tv> list;
	
	public Search2ResultParser(List<Tv> list){
		this.list = list;
	}
	
	@Override
	public LinkedHashMap<String, LinkedHashMap<Tv, List<Epg>>> parserJSON(String content) throws JSONException {
		LinkedHashMap<String, LinkedHashMap<Tv, List<Epg>>> result = null;
		JSONObject root = checkResponse(content) != null ? new JSONObject(content) : null;
		JSONObject object = null;
		JSONArray array = null;
		String date = null;
		LinkedHashMap<Tv, List<Epg>> serviceList = null;
		JSONArray serviceArray = null;
		JSONObject serviceObject = null;
		
		if (root != null){
			if (!root.isNull("dateList")){
				array = root.getJSONArray("dateList");
				
				if (array != null && array.length() > 0)
					result = new LinkedHashMap<String, LinkedHashMap<Tv,List<Epg>>>();
				else
					return result;
				
				for (int i = 0; i < array.length(); i++) {
					object = array.getJSONObject(i);
					date = null;
					// Reset on each date so a date without serviceList or date cannot reuse the
					// previous entry's values.
					serviceList = null;
					
					if (!object.isNull("date"))
						date = object.getString("date");
					
					if (!object.isNull("serviceList")){
						serviceArray = object.getJSONArray("serviceList");
						// An empty serviceList array leaves serviceList null; the loop below then
						// runs zero times and the date is skipped.
						if (serviceArray != null && serviceArray.length() > 0)
							serviceList = new LinkedHashMap<Tv, List<Epg>>();
						else
							serviceList = null;
						
						for (int j = 0; j < serviceArray.length(); j++) {
							serviceObject = serviceArray.getJSONObject(j);
							Tv tv = null;							
							// Spelled serviceId here, unlike serviceID elsewhere. A non-numeric
							// value makes Integer.parseInt throw NumberFormatException.
							if (!serviceObject.isNull("serviceId")){
								String serviceId = serviceObject.getString("serviceId");
								int id = Integer.parseInt(serviceId);
								if (list != null){
									// the last matching channel wins
									for (int k = 0; k < list.size(); k++) {
										Tv temp = list.get(k);
										if (temp.getId() == id){
											tv = temp;
										}
									}
								}
							}
							
							List<Epg> epgList = null;
							if (!serviceObject.isNull("epgList")){
								JSONArray epgArray = serviceObject.getJSONArray("epgList");
								// An empty epgList array leaves epgList null, so the loop is
								// skipped and the service is dropped at the put below.
								if (epgArray != null && epgArray.length() > 0)
									epgList = new ArrayList<Epg>();
								else
									epgList = null;
								
								for (int k = 0; k < epgArray.length(); k++) {
									JSONObject epgObject = epgArray.getJSONObject(k);
									Epg epg = new Epg();
									
									if (!epgObject.isNull("eventId"))
										epg.setId(epgObject.getString("eventId"));
									if (!epgObject.isNull("startTime"))
										epg.setStartTime(epgObject.getString("startTime"));
									if (!epgObject.isNull("endTime"))
										epg.setEndTime(epgObject.getString("endTime"));
									if (!epgObject.isNull("eventName"))
										epg.setEventName(epgObject.getString("eventName"));
									if (!epgObject.isNull("eventType"))
										epg.setEventType(epgObject.getString("eventType"));
									
									if (tv != null){
										// Any exception from reading the Tv's id or name is
										// logged, and the Epg is still added without them.
										try {											
											epg.setServiceID(tv.getId());
											epg.setServiceName(tv.getName());
										} catch (Exception e) {
											Logs.i(e.toString());
										}
									}
									epgList.add(epg);
								}
							}
							// A service whose id matches no Tv is dropped even when it has events.
							if (tv != null && epgList != null)
								serviceList.put(tv, epgList);
						}
					}

					// Example: two dates where every service of the second fails to match gives a
					// map holding only the first date; a date with no date member is skipped too.
					if (date != null && serviceList != null && serviceList.size() > 0)
						result.put(date, serviceList);
				}
			}
		}
		return result;
	}
}
