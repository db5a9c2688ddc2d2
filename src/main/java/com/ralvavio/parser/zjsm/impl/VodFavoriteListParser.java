/*
 * Converts the "vodList" array of a favourites response into VOD objects, one per element in array
 * order, after checkResponse has returned non-null. Absent or JSON null keys are skipped. Other
 * values are read without an empty-string guard, so an int or boolean key holding "" throws
 * JSONException and the parse fails.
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
 * 获取我的影院列表
 */
public class VodFavoriteListParser extends BaseParser<List<VOD>> {

    @Override
    public List<VOD> parserJSON(String content) throws JSONException {
        List<VOD> vodList = null;
        // Null from checkResponse returns null before content is parsed.
        if( null == checkResponse(content) )
            return vodList;
        JSONObject jsonObject = new JSONObject(content);

        if( !jsonObject.isNull("vodList") ){
            JSONArray jSONArrayVodList = jsonObject.getJSONArray("vodList");
            int count = jSONArrayVodList.length();
            // The list exists only for a non-empty array, so a missing, null or empty vodList
            // returns null.
            if( count > 0 ){
                VOD vod;
                vodList = new ArrayList<VOD>();
                for( int i=0; i<count; i++ ){
                    JSONObject jSONObjectVodList = jSONArrayVodList.getJSONObject(i);
                    vod = new VOD();
                    if( !jSONObjectVodList.isNull("seq") )
                        vod.setSeq(jSONObjectVodList.getInt("seq"));
                    if( !jSONObjectVodList.isNull("contentID") )
                        vod.setContentID(jSONObjectVodList.getString("contentID"));
                    if( !jSONObjectVodList.isNull("name") )
                        vod.setName(jSONObjectVodList.getString("name"));
                    if( !jSONObjectVodList.isNull("imageLink") )
                        vod.setImageLink(jSONObjectVodList.getString("imageLink"));
                    // type and definition go through getInt, which accepts numbers or numeric
                    // strings, for example 2 or "2", and throws on anything else.
                    if( !jSONObjectVodList.isNull("type") )
                        vod.setType(jSONObjectVodList.getInt("type"));
                    if( !jSONObjectVodList.isNull("subTitle") )
                        vod.setSubTitle(jSONObjectVodList.getString("subTitle"));
                    if( !jSONObjectVodList.isNull("definition") )
                        vod.setDefinition(jSONObjectVodList.getInt("definition"));
                    if( !jSONObjectVodList.isNull("lastEpisode") )
                        vod.setLastEpisode(jSONObjectVodList.getString("lastEpisode"));
                    if( !jSONObjectVodList.isNull("amount") )
                        vod.setAmount(jSONObjectVodList.getString("amount"));
                    // getBoolean takes a JSON boolean or the string "true" or "false" in any case;
                    // any other value throws JSONException.
                    if( !jSONObjectVodList.isNull("isOffShelves") )
                        vod.setIsOffShelves(jSONObjectVodList.getBoolean("isOffShelves"));
                    if( !jSONObjectVodList.isNull("lastEpisodeTitle") )
                        vod.setLastEpisodeTitle(jSONObjectVodList.getString("lastEpisodeTitle"));
                    if( !jSONObjectVodList.isNull("flagPlayOuter") )
                        vod.setFlagPlayOuter(jSONObjectVodList.getString("flagPlayOuter"));
                    // Every element adds one VOD, so the result size matches the array length.
                    vodList.add(vod);
                }
            }
        }
        return vodList;
    }
}
