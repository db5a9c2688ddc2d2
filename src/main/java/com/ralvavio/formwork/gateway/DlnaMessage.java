/*
 * Builds and parses the JSON messages used for screen casting. Each builder puts its arguments
 * into a String map under fixed keys and passes the map, with a fixed command word, to HttpUtils2.
 * parseCommand works the other way, turning received text into a JiltScreenDomain. Instances hold
 * no state, so the builders can be called in any order.
 */
package com.ralvavio.formwork.gateway;

import android.util.Log;

import com.ralvavio.formwork.bean.JiltScreenDomain;
import com.ralvavio.formwork.api.SignatureProvider;
import com.ralvavio.utils.HttpUtils2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投屏网关消息的构建与解析
 * <p/>
 * demo
 * {
 * "@command":"DLNAPLAY_LIVE", //命令字
 * "param":
 * {
 * "channelName":"CCTV-1",     //频道名称
 * "seekPos":3000,	           //seek位置
 * "UTCTime":1347083456        //seek时刻
 * }
 * }
 */
public class DlnaMessage implements SignatureProvider {
    /**
     *解析命令字之后填入 JiltScreenDomain
     */
    public static JiltScreenDomain parseCommand(String command) {
        // Null or empty input returns null without parsing, which is the same result as a parse
        // failure, so callers cannot tell the two cases apart.
        if (command != null && !"".equals(command)) {
            JiltScreenDomain domain = new JiltScreenDomain();
            JSONObject jsonObject = null;
            try {
                String tmp = null;
                jsonObject = new JSONObject(command);
                // The log reads @command with getString before the isNull check below, so a
                // message with no @command key throws JSONException here and the method returns
                // null.
                Log.d("UDP", "command  :" + jsonObject.getString("@command"));
                if (!jsonObject.isNull("@command")) {
                    tmp = jsonObject.getString("@command");
                    domain.setCommand(tmp);
                } else {
                    domain.setCommand(null);
                }
                if (!jsonObject.isNull("param")) {
                    JSONObject paramsObj = jsonObject.getJSONObject("param");
                    if (!paramsObj.isNull("IPAddress")) {
                        domain.setIPAddress(paramsObj.getString("IPAddress"));
                    }
                    if (!paramsObj.isNull("channelName")) {
                        domain.setChannelName(paramsObj.getString("channelName"));
                    }
                    if (!paramsObj.isNull("startDate")) {
                        domain.setStartDate(paramsObj.getString("startDate"));
                    }
                    if (!paramsObj.isNull("endDate")) {
                        domain.setEndDate(paramsObj.getString("endDate"));
                    }
                    // getInt and getLong accept a JSON number or a numeric string such as "3000".
                    // The builders here put seekPos and UTCTime in as strings, so this matters. A
                    // non-numeric value throws, and the whole parse returns null.
                    if (!paramsObj.isNull("seekPos")) {
                        domain.setSeekPos(paramsObj.getInt("seekPos"));
                    }
                    if (!paramsObj.isNull("contentID")) {
                        domain.setContentId(paramsObj.getString("contentID"));
                    }
                    if (!paramsObj.isNull("movie_type")) {
                        domain.setMovieType(paramsObj.getString("movie_type"));
                    }
                    // buildVod sends the title as name, and it lands in channelName. This check
                    // runs after the channelName one, so a param holding both channelName CCTV-1
                    // and name Movie ends with channelName Movie.
                    if (!paramsObj.isNull("name")) {
                        domain.setChannelName(paramsObj.getString("name"));
                    }
                    if (!paramsObj.isNull("UTCTime")) {
                        domain.setUtcTime(paramsObj.getLong("UTCTime"));
                    }
                }
                return domain;
            } catch (JSONException e) {
                Log.d("UDP", "json解析失败 \n" + e.getLocalizedMessage());
                return null;
            }
        }
        return null;
    }

    @Override
    public String getSignKey() {
        // DLNAPLAY_REQUEST carries an empty parameter map and goes through buildEmptyRequest, not
        // buildJsonRequest.
        return HttpUtils2.buildEmptyRequest("DLNAPLAY_REQUEST", new HashMap<>());
    }

    @Override
    public String sign(String channelName) {
        HashMap<String, String> map = new HashMap<String, String>();
        //channelName : 当前频道名称
        map.put("channelName", channelName);
        return HttpUtils2.buildJsonRequest("DLNAPLAY_LIVE", map);
    }

    @Override
    public String signRequest(String channelName, String beginTime, String endTime, int seek) {
        HashMap<String, String> map = new HashMap<String, String>();
        //channelName : 当前频道名称
        map.put("channelName", channelName);
        map.put("startDate", beginTime);
        map.put("endDate", endTime);
        // seek becomes its decimal text, so 3000 becomes "3000". beginTime and endTime go in
        // unchanged as startDate and endDate.
        map.put("seekPos", "" + seek);
        return HttpUtils2.buildJsonRequest("DLNAPLAY_EVENT", map);
    }

    /**
     * Builds a DLNAPLAY_VOD message whose keys movie_type, contentID, name and seekPos are the
     * ones parseCommand reads back.
     */
    public String buildVod(String movie_type, String contentID, int seekPos, String name) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("name", name);
        paramsMap.put("contentID", contentID);
        paramsMap.put("movie_type", movie_type);
        paramsMap.put("seekPos", "" + seekPos);
        return HttpUtils2.buildJsonRequest("DLNAPLAY_VOD", paramsMap);
    }

    @Override
    public String encrypt(String ipAddress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IPAddress", ipAddress);
        // Carries only the address under IPAddress with DLNAPLAY_DISCOVER. decrypt below builds
        // the same shape with DLNAPLAY_RESPONSE, and parseCommand reads the address back from
        // either.
        return HttpUtils2.buildJsonRequest("DLNAPLAY_DISCOVER", map);
    }

    @Override
    public String decrypt(String ipAddress) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("IPAddress", ipAddress);
        return HttpUtils2.buildJsonRequest("DLNAPLAY_RESPONSE", map);
    }

    @Override
    public String signWithTimestamp(String channelName, int seekPos, long UTCTime) {
        HashMap<String, String> map = new HashMap<String, String>();
        //channelName : 当前频道名称
        map.put("channelName", channelName);
        //seekPos : 当前时间
        map.put("seekPos", "" + seekPos);
        //UTCTime: UTC时间
        map.put("UTCTime", "" + UTCTime);
        // UTCTime is a long turned into decimal text, which parseCommand reads back with getLong.
        return HttpUtils2.buildJsonRequest("DLNAPLAY_PAUSE", map);
    }
}
