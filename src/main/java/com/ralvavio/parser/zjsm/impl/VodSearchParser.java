/*
 * Parses a search response's "vodList" array into VOD entries. Seq, content ID, name, image link,
 * subtitle, definition, episode data, amount and play-outer flag are each copied only when present
 * and non-null. Parsing happens only when checkResponse returns non-null. The result is null, not
 * an empty list, when the check fails or when the array is missing, null or empty.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class VodSearchParser extends BaseParser<List<VOD>>{
	@Override
	public List<VOD> parserJSON(String json) throws JSONException {
		List<VOD> list = null;
		if (checkResponse(json) != null) {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("vodList")) {
				JSONArray vodArray = object.getJSONArray("vodList");
				int vodCount = vodArray.length();
				if (vodCount > 0) {
					list = new ArrayList<>();
					for (int i = 0; i < vodCount; i++) {
						JSONObject vodObj = vodArray.getJSONObject(i);
						VOD vod = new VOD();
						if (!vodObj.isNull("seq")) {
							vod.setSeq(vodObj.getInt("seq"));
						}
						if (!vodObj.isNull("contentID")) {
							vod.setContentID(vodObj.getString("contentID"));
						}
						if (!vodObj.isNull("name")) {
							vod.setName(vodObj.getString("name"));
						}
						// Unlike the program-list parsers, the image link is stored as given, with
						// no split into a background image.
						if (!vodObj.isNull("imageLink")) {
							vod.setImageLink(vodObj.getString("imageLink"));
						}
						if (!vodObj.isNull("subTitle")) {
							vod.setSubTitle(vodObj.getString("subTitle"));
						}
						if (!vodObj.isNull("definition")) {
							vod.setDefinition(vodObj.getInt("definition"));
						}
						if (!vodObj.isNull("lastEpisode")) {
							vod.setLastEpisode(vodObj.getString("lastEpisode"));
						}
						if (!vodObj.isNull("amount")) {
							vod.setAmount(vodObj.getString("amount"));
						}
						if (!vodObj.isNull("lastEpisodeTitle")) {
							vod.setLastEpisodeTitle(vodObj.getString("lastEpisodeTitle"));
						}
						if (!vodObj.isNull("flagPlayOuter")) {
							vod.setFlagPlayOuter(vodObj.getString("flagPlayOuter"));
						}
						// Every search result is marked as not off shelves, whatever the response
						// holds.
						vod.setIsOffShelves(false);
						list.add(vod);
					}
				}
			}
		}
		return list;
	}
}
