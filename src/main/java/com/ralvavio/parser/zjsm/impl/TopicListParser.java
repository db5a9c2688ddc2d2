/*
 * Builds a list of VOD entries from a response's "topicList" array once checkResponse returns
 * non-null, copying each element's id, topicCode, topicName and bgImage into a fresh VOD. Keys
 * that are absent or JSON null are skipped, which leaves that VOD property as the VOD constructor
 * set it.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 循环获取专题列表
 */
public class TopicListParser extends BaseParser<List<VOD>> {

    @Override
    public List<VOD> parserJSON(String content) throws JSONException {
        List<VOD> vodList = null;
        if( null == checkResponse(content) )
            return vodList;
        JSONObject jsonObject = new JSONObject(content);

        if( !jsonObject.isNull("topicList") ){
            JSONArray jSONArrayTopicList = jsonObject.getJSONArray("topicList");
            int count = jSONArrayTopicList.length();
            // With zero elements the list is never created, so an empty topicList returns null,
            // the same as a missing one.
            if( count > 0 ){
                VOD vod;
                vodList = new ArrayList<VOD>();
                for(int i=0; i<count; i++){
                    // getJSONObject throws JSONException if an element is not an object, and that
                    // abandons the whole parse.
                    JSONObject jSONObjectTopicList = jSONArrayTopicList.getJSONObject(i);
                    vod = new VOD();
                    if( !jSONObjectTopicList.isNull("id") )
                        vod.setId(jSONObjectTopicList.getInt("id"));
                    if( !jSONObjectTopicList.isNull("topicCode") )
                        vod.setTopicCode(jSONObjectTopicList.getString("topicCode"));
                    if( !jSONObjectTopicList.isNull("topicName") )
                        vod.setTopicName(jSONObjectTopicList.getString("topicName"));
                    if( !jSONObjectTopicList.isNull("bgImage") )
                        vod.setBgImage(jSONObjectTopicList.getString("bgImage"));
                    vodList.add(vod);
                }
            }
        }
        return vodList;
    }
}
