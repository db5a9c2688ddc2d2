/*
 * Fills a single VOD from the top-level keys of a detail response, then converts its "seriesList"
 * array into VodSeriesList entries attached to that VOD. Parsing starts only after checkResponse
 * returns non-null. Its result serves only as that gate, and the original content is parsed again
 * as a JSONObject. Keys that are absent or JSON null are skipped. Several keys read as int or
 * boolean are also skipped when their value is the empty string.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.bean.zjsm.VodSeriesList;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取点播详细信息
 */
public class VodDetailParser extends BaseParser<VOD> {

    @Override
    public VOD parserJSON(String content) throws JSONException {
        VOD vod = null;
        // The returned string is tested only for null; the fields below are read from content
        // itself.
        String jSONObject = checkResponse(content);
        if( null == jSONObject )
            return vod;
        // From here on a VOD is returned even if none of the keys below is present, unless one of
        // the getters throws.
        vod = new VOD();
        JSONObject jsonObject = new JSONObject(content);
        if(!jsonObject.isNull("contentID"))
            vod.setContentID(jsonObject.getString("contentID"));
        if(!jsonObject.isNull("name"))
            vod.setName(jsonObject.getString("name"));
        if(!jsonObject.isNull("playCount"))
            vod.setPlayCount(jsonObject.getString("playCount"));
        if(!jsonObject.isNull("praiseCount"))
            vod.setPraiseCount(jsonObject.getString("praiseCount"));
        if(!jsonObject.isNull("degradeCount"))
            vod.setDegradeCount(jsonObject.getString("degradeCount"));
        // An empty-string breakPoint leaves the field unset instead of reaching getInt, which
        // cannot convert "" to an int; a value of "120" or 120 stores 120.
        if( !jsonObject.isNull("breakPoint")  && !"".equals(jsonObject.getString("breakPoint")))
            vod.setBreakPoint(jsonObject.getInt("breakPoint"));
        if( !jsonObject.isNull("duration") && !"".equals(jsonObject.getString("duration")))
            vod.setDuration(jsonObject.getInt("duration"));
        // playTime is stored as a string, yet an empty value is still skipped, unlike string keys
        // such as name that keep "".
        if(!jsonObject.isNull("playTime") && !"".equals(jsonObject.getString("playTime")))
            vod.setPlayTime(jsonObject.getString("playTime"));
        if( !jsonObject.isNull("lastPlayEpisode") && !"".equals(jsonObject.getString("lastPlayEpisode")) )
            vod.setLastPlayEpisode(jsonObject.getString("lastPlayEpisode"));
        // getBoolean accepts a JSON boolean or the strings "true" and "false" in any case; the
        // empty-string guard keeps "" from reaching it.
        if( !jsonObject.isNull("isOwn") && !"".equals(jsonObject.getString("isOwn")))
            vod.setIsOwn(jsonObject.getBoolean("isOwn"));
        if(!jsonObject.isNull("deadline"))
            vod.setDeadline(jsonObject.getString("deadline"));
        if(!jsonObject.isNull("imageLink"))
            vod.setImageLink(jsonObject.getString("imageLink"));
        if( !jsonObject.isNull("type") && !"".equals(jsonObject.getString("type")))
            vod.setType(jsonObject.getInt("type"));
        if(!jsonObject.isNull("rootCategory"))
            vod.setRootCategory(jsonObject.getString("rootCategory"));
        if(!jsonObject.isNull("category"))
            vod.setCategory(jsonObject.getString("category"));
        if(!jsonObject.isNull("releaseYear"))
            vod.setReleaseYear(jsonObject.getString("releaseYear"));
        if(!jsonObject.isNull("language"))
            vod.setLanguage(jsonObject.getString("language"));
        if(!jsonObject.isNull("country"))
            vod.setCountry(jsonObject.getString("country"));
        if(!jsonObject.isNull("actor"))
            vod.setActor(jsonObject.getString("actor"));
        if(!jsonObject.isNull("director"))
            vod.setDirector(jsonObject.getString("director"));
        if(!jsonObject.isNull("amount"))
            vod.setAmount(jsonObject.getString("amount"));
        if(!jsonObject.isNull("lastEpisode"))
            vod.setLastEpisode(jsonObject.getString("lastEpisode"));
        if(!jsonObject.isNull("licensingEndTime"))
            vod.setLicensingEndTime(jsonObject.getString("licensingEndTime"));
        if(!jsonObject.isNull("orderEndTime"))
            vod.setOrderEndTime(jsonObject.getString("orderEndTime"));
        if(!jsonObject.isNull("intro"))
            vod.setIntro(jsonObject.getString("intro"));
        if(!jsonObject.isNull("subTitle"))
            vod.setSubTitle(jsonObject.getString("subTitle"));
        // Like the typed fields above, "definition" skips an empty string instead of throwing
        // JSONException.
        if(!jsonObject.isNull("definition") && !"".equals(jsonObject.getString("definition")))
            vod.setDefinition(jsonObject.getInt("definition"));
        if(!jsonObject.isNull("sortOrder"))
            vod.setSortOrder(jsonObject.getString("sortOrder"));
        if(!jsonObject.isNull("lastEpisodeTitle"))
            vod.setLastEpisodeTitle(jsonObject.getString("lastEpisodeTitle"));
        if(!jsonObject.isNull("style"))
            vod.setStyle(jsonObject.getString("style"));
        // A missing or null seriesList leaves the VOD's series list unset; otherwise getJSONArray
        // throws JSONException if the value is not an array.
        if(!jsonObject.isNull("seriesList")){
            JSONArray seriesJSONArray = jsonObject.getJSONArray("seriesList");
            // One list is shared by every series entry and handed to the VOD.
            List<VodSeriesList> vodSeriesLists = new ArrayList<VodSeriesList>();
            if(seriesJSONArray!=null){
                int seriesJSONArrayLen = seriesJSONArray.length();
                for(int i=0;i<seriesJSONArrayLen;i++){
                    // Each element must be a JSON object, or getJSONObject throws and the whole
                    // detail parse fails.
                    JSONObject seriesListObject = seriesJSONArray.getJSONObject(i);
                    VodSeriesList vodSeriesList = new VodSeriesList();
                    // seq is kept as a string here, although the list parsers read a seq key as an
                    // int.
                    if(!seriesListObject.isNull("seq"))
                        vodSeriesList.setSeriesList_seq(seriesListObject.getString("seq"));
                    if(!seriesListObject.isNull("contentID"))
                        vodSeriesList.setSeriesList_contentID(seriesListObject.getString("contentID"));
                    if(!seriesListObject.isNull("intro"))
                        vodSeriesList.setSeriesList_intro(seriesListObject.getString("intro"));
                    if(!seriesListObject.isNull("name"))
                        vodSeriesList.setSeriesList_name(seriesListObject.getString("name"));
                    // Within a series entry every typed key, plus subTitle, subName and playTime,
                    // skips empty strings, while seq, contentID, intro, name and deadline keep
                    // them.
                    if(!seriesListObject.isNull("isOwn") && !"".equals(seriesListObject.getString("isOwn")))
                        vodSeriesList.setSeriesList_isOwn(seriesListObject.getBoolean("isOwn"));
                    if(!seriesListObject.isNull("deadline"))
                        vodSeriesList.setSeriesList_deadline(seriesListObject.getString("deadline"));
                    if(!seriesListObject.isNull("breakPoint") && !"".equals(seriesListObject.getString("breakPoint")))
                        vodSeriesList.setSeriesList_breakPoint(seriesListObject.getInt("breakPoint"));
                    if(!seriesListObject.isNull("playTime") && !"".equals(seriesListObject.getString("playTime")))
                        vodSeriesList.setSeriesList_playTime(seriesListObject.getString("playTime"));
                    if(!seriesListObject.isNull("duration") && !"".equals(seriesListObject.getString("duration")))
                        vodSeriesList.setSeriesList_duration(seriesListObject.getInt("duration"));
                    // Counts are ints in a series entry but strings on the top-level VOD, so a
                    // non-numeric count that the VOD accepts makes this getInt throw.
                    if(!seriesListObject.isNull("playCount") && !"".equals(seriesListObject.getString("playCount")))
                        vodSeriesList.setSeriesList_playCount(seriesListObject.getInt("playCount"));
                    if(!seriesListObject.isNull("praiseCount") && !"".equals(seriesListObject.getString("praiseCount")))
                        vodSeriesList.setSeriesList_praiseCount(seriesListObject.getInt("praiseCount"));
                    if(!seriesListObject.isNull("degradeCount") && !"".equals(seriesListObject.getString("degradeCount")))
                        vodSeriesList.setSeriesList_degradeCount(seriesListObject.getInt("degradeCount"));
                    if(!seriesListObject.isNull("subTitle") && !"".equals(seriesListObject.getString("subTitle")))
                        vodSeriesList.setSeriesList_subTitle(seriesListObject.getString("subTitle"));
                    if(!seriesListObject.isNull("definition") && !"".equals(seriesListObject.getString("definition")))
                        vodSeriesList.setSeriesList_definition(seriesListObject.getInt("definition"));
                    if(!seriesListObject.isNull("subName") && !"".equals(seriesListObject.getString("subName")))
                        vodSeriesList.setSeriesList_subName(seriesListObject.getString("subName"));
                    vodSeriesLists.add(vodSeriesList);
                    // Because the list is attached inside the loop, an empty seriesList array
                    // leaves the VOD's series list unset, while a non-empty one is set on every
                    // pass to the same list.
                    vod.setSeriesList(vodSeriesLists);
                }
            }

        }
        return vod;
    }
}
