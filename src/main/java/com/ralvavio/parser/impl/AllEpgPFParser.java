/*
 * Builds a map from service ID text to programme entries out of three nested levels: servicelist
 * entries hold serviceinfo arrays, whose items pair a serviceID with an epginfo array. Each
 * epginfo item becomes an Epg carrying whichever fields are present plus its numeric service ID.
 * The result is null for blank input or when no servicelist entry has serviceinfo.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Epg;
import com.ralvavio.parser.BaseParser;
import com.zero.tools.debug.Logs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前和下一个节目EPG数据的解析类
 */
public class AllEpgPFParser extends BaseParser<HashMap<String, List<Epg>>> {
    @Override
    public HashMap<String, List<Epg>> parserJSON(String data) throws JSONException {
        data = checkResponse(data);
        // Created only on the first entry with serviceinfo, so null means no serviceinfo at all,
        // while an empty map means serviceinfo without usable epginfo.
        HashMap<String, List<Epg>> mHashMap = null;
        if (data == null) {
            return mHashMap;
        }
        JSONObject jsonObject = new JSONObject(data);

        if (!jsonObject.isNull("servicelist")) {
            // 解析一级目录
            JSONArray jsonArray = jsonObject.getJSONArray("servicelist");
            int n = jsonArray.length();
            for (int i = 0; i < n; i++) {
                // jsonObject is reused at each level; the top-level object is no longer needed
                // once servicelist is read.
                jsonObject = jsonArray.getJSONObject(i);
                if (!jsonObject.isNull("serviceinfo")) {
                    // 解析2级目录为serviceID
                    if (mHashMap == null) {
                        mHashMap = new HashMap<String, List<Epg>>();
                    }
                    JSONArray serviceinfoArray = jsonObject.getJSONArray("serviceinfo");
                    for (int j = 0; j < serviceinfoArray.length(); j++) {
                        jsonObject = serviceinfoArray.getJSONObject(j);
                        // Items lacking serviceID or epginfo are skipped, and an empty epginfo
                        // array adds no key.
                        if (!jsonObject.isNull("serviceID")) {
                            String serviceID = jsonObject.getString("serviceID");
                            if (!jsonObject.isNull("epginfo")) {
                                // 解析epginfo
                                JSONArray epginfoArray = jsonObject.getJSONArray("epginfo");
                                int m = epginfoArray.length();
                                List<Epg> list = null;
                                // list exists exactly when m > 0, which is also the only case in
                                // which the loop below runs, so it is never null there.
                                if (m > 0) {
                                    list = new ArrayList<Epg>();
                                }
                                for (int k = 0; k < m; k++) {
                                    JSONObject epginfo = epginfoArray.getJSONObject(k);
                                    Epg mEpg = new Epg();
                                    if (!epginfo.isNull("id")) {
                                        String id = epginfo.getString("id");
                                        mEpg.setId(id);
                                    }
                                    if (!epginfo.isNull("startTime")) {
                                        String startTime = epginfo.getString("startTime");
                                        mEpg.setStartTime(startTime);
                                    }
                                    if (!epginfo.isNull("endTime")) {
                                        String endTime = epginfo.getString("endTime");
                                        mEpg.setEndTime(endTime);
                                    }
                                    if (!epginfo.isNull("eventName")) {
                                        String eventName = epginfo.getString("eventName");
                                        mEpg.setEventName(eventName);
                                    }
                                    if (!epginfo.isNull("eventType")) {
                                        String eventType = epginfo.getString("eventType");
                                        mEpg.setEventType(eventType);
                                    }
                                    if (!epginfo.isNull("description")) {
                                        String description = epginfo.getString("description");
                                        mEpg.setDescription(description);
                                    }

                                    // A serviceID that is not a decimal integer is logged and left
                                    // unset on the Epg, yet the entry is still stored under the
                                    // text: "12" sets 12, "ch1" sets nothing.
                                    try {
                                        mEpg.setServiceID(Integer.parseInt(serviceID));
                                    } catch (Exception e) {
                                        Logs.i(e.toString());
                                    }
                                    // The same list is put on every iteration, so the key keeps
                                    // pointing at it; a later item with the same serviceID
                                    // replaces the earlier list.
                                    mHashMap.put(serviceID + "", list);
                                    list.add(mEpg);
                                }
                            }
                        }
                    }
                }
            }
        }
        return mHashMap;
    }
}
