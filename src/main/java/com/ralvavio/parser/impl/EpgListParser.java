/*
 * Turns one EPG response into a list of Epg entries for a single service. The constructor's values
 * act as defaults: the service ID fills in for missing or non-numeric serviceID values, and a
 * non-empty date replaces the date that would otherwise be cut from each startTime. The
 * response-level lookbackFlag and updateTime are copied onto every entry. Blank input, a missing
 * epginfo or an empty array gives null.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Epg;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取EPG列表数据的解析类。
 */
public class EpgListParser extends BaseParser<List<Epg>> {
    /**
     * When null or empty, the date and HH:mm times are derived from each entry's startTime and
     * endTime instead.
     */
    private String mDateStr;
    private int serviceId;

    public EpgListParser(String date, int serviceId) {
        this.serviceId = serviceId;
        this.mDateStr = date;
    }

    @Override
    public List<Epg> parserJSON(String data) throws JSONException {
        data = checkResponse(data);
        List<Epg> epgList = null;
        if (data == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(data);
        int lookbackFlag = 0;
        if (!jsonObject.isNull("lookbackFlag")) {
            lookbackFlag = jsonObject.getInt("lookbackFlag");
        }

        JSONArray mJSONArray = null;
        String updateTimeStr = null;
        // If epginfo is present but not an array, the exception is only printed, mJSONArray stays
        // null and the method returns null.
        try {
            if (!jsonObject.isNull("epginfo")) {
                mJSONArray = jsonObject.getJSONArray("epginfo");
            }
            if (!jsonObject.isNull("updateTime")) {
                updateTimeStr = jsonObject.getString("updateTime");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (mJSONArray != null) {
            int n = mJSONArray.length();
            if (n > 0) {
                // 解析1个EPG列表数据
                epgList = new ArrayList<Epg>();
                for (int i = 0; i < n; i++) {
                    jsonObject = mJSONArray.getJSONObject(i);
                    Epg epg = new Epg();
                    String startTimeStr = null;
                    String endTimeStr = null;
                    String eventName = null;
                    String serviceID = null;
                    String eventFlag = null;
                    String textDescription = null;

                    // Every entry gets the response-wide lookbackFlag, which defaults to 0.
                    epg.setTvFlag(lookbackFlag);
                    if (!jsonObject.isNull("id")) {
                        epg.setId(jsonObject.getString("id"));
                    }
                    if (!jsonObject.isNull("startTime")) {
                        startTimeStr = jsonObject.getString("startTime");
                    }
                    if (!jsonObject.isNull("endTime")) {
                        endTimeStr = jsonObject.getString("endTime");
                    }
                    if (!jsonObject.isNull("eventName")) {
                        eventName = jsonObject.getString("eventName");
                        epg.setEventName(eventName);
                    }
                    if (!jsonObject.isNull("serviceID")) {
                        serviceID = jsonObject.getString("serviceID");
                        // Example: serviceID "101" sets 101, while "abc" or a missing key sets the
                        // constructor's serviceId.
                        try {
                            epg.setServiceID(Integer.parseInt(serviceID));
                        } catch (NumberFormatException e) {
                            epg.setServiceID(serviceId);
                        }
                    } else {
                        epg.setServiceID(serviceId);
                    }
                    if (!jsonObject.isNull("eventFlag")) {
                        eventFlag = jsonObject.getString("eventFlag");
                        epg.setEventFlag(eventFlag);
                    }
                    if (!jsonObject.isNull("eventType")) {
                        textDescription = jsonObject.getString("eventType");
                        epg.setEventType(textDescription);
                    }
                    // Blank updateTime is not copied, so the Epg keeps its own default.
                    if (updateTimeStr != null && updateTimeStr.trim().length() > 0) {
                        epg.setUpdateTime(updateTimeStr);
                    }

                    // With a caller-given date, start and end times are stored exactly as
                    // received.
                    if (mDateStr != null && !"".equals(mDateStr)) {
                        epg.setDate(mDateStr);
                        if (startTimeStr != null) {
                            epg.setStartTime(startTimeStr);
                        }
                        if (endTimeStr != null) {
                            epg.setEndTime(endTimeStr);
                        }
                    } else {
                        // Expects a date and a time separated by a single space: the date is the
                        // part before the space, and a time part of "07:05:00" becomes the start
                        // time "07:05", its first five characters.
                        if (startTimeStr != null && startTimeStr.length() > 6) {
                            // StartTime = "2015-06-23 19:20:41",19位
                            epg.setDate(startTimeStr.trim().split(" ")[0]);
                            epg.setStartTime(startTimeStr.split(" ")[1].substring(0, 5));
                        }
                        // The end time is cut the same way, but no date is taken from it, so an
                        // entry that crosses midnight keeps its start date.
                        if (endTimeStr != null && endTimeStr.trim().length() > 6) {
                            epg.setEndTime(endTimeStr.split(" ")[1].substring(0, 5));
                        }
                    }
                    epgList.add(epg);
                }
            }
        }

        return epgList;
    }
}
