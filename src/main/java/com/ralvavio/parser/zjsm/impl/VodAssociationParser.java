/*
 * Reads the "vodList" array of a response that checkResponse accepts into VOD objects, one per
 * element, in array order. Each element is copied key by key. A key that is absent or JSON null
 * leaves that VOD property untouched. A seq or definition value that getInt cannot convert throws
 * JSONException and abandons the whole list.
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
 * 获取点播关联推荐列表
 */
public class VodAssociationParser extends BaseParser<List<VOD>> {

    @Override
    public List<VOD> parserJSON(String content) throws JSONException {
        List<VOD> vodList = null;
        // Null from checkResponse short-circuits to null before any JSON parsing of content.
        if( null == checkResponse(content) )
            return vodList;
        JSONObject jsonObject = new JSONObject(content);

        if( !jsonObject.isNull("vodList") ){
            JSONArray jSONArrayVodList = jsonObject.getJSONArray("vodList");
            int count = jSONArrayVodList.length();
            // Only a non-empty array creates the list, so a missing, null or empty vodList all
            // return null.
            if( count > 0 ){
                VOD vod;
                vodList = new ArrayList<VOD>();
                for(int i=0; i<count; i++){
                    JSONObject jSONObjectVodList = jSONArrayVodList.getJSONObject(i);
                    vod = new VOD();
                    // seq and definition are read as ints; the remaining keys are read as strings,
                    // including amount and lastEpisode.
                    if( !jSONObjectVodList.isNull("seq") )
                        vod.setSeq(jSONObjectVodList.getInt("seq"));
                    if( !jSONObjectVodList.isNull("contentID") )
                        vod.setContentID(jSONObjectVodList.getString("contentID"));
                    if( !jSONObjectVodList.isNull("name") )
                        vod.setName(jSONObjectVodList.getString("name"));
                    if( !jSONObjectVodList.isNull("imageLink") )
                        vod.setImageLink(jSONObjectVodList.getString("imageLink"));
                    if( !jSONObjectVodList.isNull("subTitle") )
                        vod.setSubTitle(jSONObjectVodList.getString("subTitle"));
                    if( !jSONObjectVodList.isNull("definition") )
                        vod.setDefinition(jSONObjectVodList.getInt("definition"));
                    if( !jSONObjectVodList.isNull("lastEpisode") )
                        vod.setLastEpisode(jSONObjectVodList.getString("lastEpisode"));
                    if( !jSONObjectVodList.isNull("amount") )
                        vod.setAmount(jSONObjectVodList.getString("amount"));
                    if( !jSONObjectVodList.isNull("lastEpisodeTitle") )
                        vod.setLastEpisodeTitle(jSONObjectVodList.getString("lastEpisodeTitle"));
                    if( !jSONObjectVodList.isNull("flagPlayOuter") )
                        vod.setFlagPlayOuter(jSONObjectVodList.getString("flagPlayOuter"));
                    // Each VOD is appended even when every key was skipped, so the result length
                    // always equals the array length.
                    vodList.add(vod);
                }
            }
        }
        return vodList;
    }
}
