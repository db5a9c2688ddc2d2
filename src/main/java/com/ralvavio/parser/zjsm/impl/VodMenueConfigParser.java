/*
 * Reads a response's "configList" array into MenueConfig objects, one per element, copying seq as
 * an int and the other keys as strings. Unlike the other list parsers, it starts with an empty
 * list and returns that list. A null from checkResponse and a missing array therefore give an
 * empty list, not null.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.MenueConfig;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播外I/点播逻辑I/获取VOD栏目配置信息
 */
public class VodMenueConfigParser extends BaseParser<List<MenueConfig>> {

    @Override
    public List<MenueConfig> parserJSON(String content) throws JSONException {

        List<MenueConfig> menueConfigs = new ArrayList<MenueConfig>();
        // When checkResponse returns null the empty list is returned, not null.
        if(null == checkResponse(content))
            return menueConfigs;
        JSONObject jsonObject = new JSONObject(content);

        if( !jsonObject.isNull("configList")){
            JSONArray jsonArray = jsonObject.getJSONArray("configList");
            for (int i=0; i<jsonArray.length(); i++) {
                // The cast requires every element to be a JSON object; any other element throws
                // ClassCastException, not the declared JSONException.
                JSONObject obj =(JSONObject)jsonArray.get(i);
                MenueConfig config =new MenueConfig();
                // seq alone goes through getInt; type is kept as a string here.
                if(!obj.isNull("seq"))
                    config.setSeq(obj.getInt("seq"));
                if(!obj.isNull("name"))
                    config.setName(obj.getString("name"));
                if(!obj.isNull("code"))
                    config.setCode(obj.getString("code"));
                if(!obj.isNull("type"))
                    config.setType(obj.getString("type"));
                if(!obj.isNull("style"))
                    config.setStyle(obj.getString("style"));
                if(!obj.isNull("imageLink"))
                    config.setImageLink(obj.getString("imageLink"));
                if(!obj.isNull("contentID"))
                    config.setContentID(obj.getString("contentID"));
                if(!obj.isNull("programName"))
                    config.setProgramName(obj.getString("programName"));
                menueConfigs.add(config);
            }
        }
        return menueConfigs;
    }
}
