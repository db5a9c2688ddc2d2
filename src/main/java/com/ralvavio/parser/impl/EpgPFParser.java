/*
 * Extracts the program guide of one channel from a service-list response. Each servicelist entry's
 * serviceinfo array is scanned for the service whose serviceID equals the id of the Tv passed to
 * the constructor, and that service's epginfo entries become Epg objects. Every Epg carries that
 * channel id and, through FormateDate2String, today's date as a yyyy-MM-dd string. The result is
 * null when checkResponse rejects the content, when no service matches, or when the matching
 * epginfo array is empty.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpgPFParser extends BaseParser<List<Epg>>{
	
	/**
	 * Channel whose id is searched for in the response; the same id is written into each Epg
	 * built.
	 */
	Tv tv;
	
	public EpgPFParser(Tv tv){
		this.tv = tv;
	}

	@Override
	public List<Epg> parserJSON(String content) throws JSONException {
		List<Epg> result = null;
		JSONObject root = checkResponse(content) != null ? new JSONObject(content) : null;
		JSONObject object,serviceObj = null;
		JSONArray array,serviceArray = null;
		
		if (root != null) {
			
			if (!root.isNull("servicelist")) {
				array = root.getJSONArray("servicelist");
				for (int i = 0,len = array.length();i < len ;i++){
					object = array.getJSONObject(i);
					if (!object.isNull("serviceinfo")){
						serviceArray = object.getJSONArray("serviceinfo");
						for (int j = 0;j < serviceArray.length() ;j++){
							serviceObj = serviceArray.getJSONObject(j);
							// serviceID is read as a string and then parsed, so a non-numeric
							// value throws NumberFormatException out of the whole parse.
							if (!serviceObj.isNull("serviceID") && Integer.parseInt(serviceObj.getString("serviceID")) == tv.getId()){
								if (!serviceObj.isNull("epginfo")){
									JSONArray epgArray = serviceObj.getJSONArray("epginfo");
									JSONObject epgObject = null;
									// today's local date
									String compareDate = FormateDate2String(new Date(System.currentTimeMillis()));
									int epgLen = epgArray.length();
									Epg epg = null;
									
									// The list is created only for a non-empty epginfo array, so a
									// matching service with no entries leaves result null rather
									// than an empty list.
									if (epgLen > 0) result = new ArrayList<Epg>();
									for (int k = 0;k < epgLen ;k++){
										epgObject = epgArray.getJSONObject(k);
										
										epg = new Epg();
										String id,startTime,endTime,eventName,description;
										id = startTime = endTime = eventName = description = null;
										if (!epgObject.isNull("id")){
											id = epgObject.getString("id");
											epg.setId(id);
										}
										
										if (!epgObject.isNull("startTime")){
											startTime = epgObject.getString("startTime");
										}
										
										if (!epgObject.isNull("endTime")){
											endTime = epgObject.getString("endTime");
										}
										
										if (!epgObject.isNull("eventName")){
											eventName = epgObject.getString("eventName");
											epg.setEventName(eventName);
										}
										
										if (!epgObject.isNull("description")){
											description = epgObject.getString("description");
											epg.setDescription(description);
										}
										epg.setServiceID(tv.getId());
										
										
										//目前直接将时间按照字符串截取。
										if (compareDate == null || "".equals(compareDate)){
											if (startTime != null && startTime.length() > 6) {
												epg.setDate(startTime.trim().split(" ")[0]);
												epg.setStartTime(startTime.split(" ")[1].substring(0,5));
											}
											if (endTime != null && endTime.trim().length() > 6) epg.setEndTime(endTime.split(" ")[1].substring(0,5));	
										}
										else{
											epg.setDate(compareDate);
											
											if (startTime != null) epg.setStartTime(startTime);
											if (endTime != null) epg.setEndTime(endTime);
										}
										
										result.add(epg);
									}
								}
								// Leaves only the serviceinfo loop. The outer servicelist loop
								// keeps going, so a later matching service with entries replaces
								// result.
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * 格式化日期
	 * */
	private String FormateDate2String(Date date){
		// SimpleDateFormat uses the JVM default time zone, so "today" follows the device clock and
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
		return sdf.format(date);
	}
}
