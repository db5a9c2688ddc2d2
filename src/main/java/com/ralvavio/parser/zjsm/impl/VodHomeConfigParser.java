/*
 * Maps a response's "configList" array into HomeConfig objects by writing the array back to text
 * and letting Gson deserialise it as a List<HomeConfig>.
 */
package com.ralvavio.parser.zjsm.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.zjsm.HomeConfig;
import com.ralvavio.parser.zjsm.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播外I/点播逻辑I/获取VOD首页配置信息
 */

public class VodHomeConfigParser extends BaseParser<List<HomeConfig>> {

    @Override
    public List<HomeConfig> parserJSON(String content) throws JSONException {
        List<HomeConfig> jSONArrayHomeConfig = null;
        // When checkResponse returns null, this returns null without parsing.
        if(null == checkResponse(content))
            return null;
        JSONObject jsonObject = new JSONObject(content);

        if( !jsonObject.isNull("configList")){
            JSONArray jsonArr = jsonObject.getJSONArray("configList");
            // A missing, null or zero-length configList leaves the result null rather than an
            // empty list.
            if( null != jsonArr && jsonArr.length() > 0 ){
                Gson gson = new Gson();
                Type jsonType = new TypeToken<List<HomeConfig>>() {}.getType();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // HomeConfig elements rather than maps.
                jSONArrayHomeConfig = gson.fromJson(jsonArr.toString(), jsonType);
            }
        }
        return jSONArrayHomeConfig;
    }
}
