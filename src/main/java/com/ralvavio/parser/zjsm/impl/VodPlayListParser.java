/*
 * Parses a response's "vodList" array into VOD entries that carry playback state, such as break
 * point, duration, play time and off-shelf flag, plus an optional nested "seriesList" of
 * VodSeriesList items. parserJSON extracts the array only after checkResponse returns non-null. It
 * then hands the array, or null, to getTypyeLists, which does the per-element copying. The result
 * is null when the check fails, when "vodList" is missing or null, or when the array is empty.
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

public class VodPlayListParser extends BaseParser<List<VOD>> {

	@Override
	public List<VOD> parserJSON(String json) throws JSONException {

		JSONArray vodList = null;

		if (checkResponse(json) != null) {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("vodList")) {
				vodList = jsonObject.getJSONArray("vodList");
			}

		}
		return getTypyeLists(vodList);
	}

	/**
	 * Returns null for a null or empty array. Otherwise it returns one VOD per element, in array
	 * order, copying each field only when it is present and non-null.
	 */
	@SuppressWarnings("unchecked")
	private List<VOD> getTypyeLists(JSONArray array) throws JSONException {

		List<VOD> shoppingLists = null;
		if (array != null) {

			int count = array.length();

			if (count > 0) {

				shoppingLists = new ArrayList<VOD>();

				for (int i = 0; i < count; i++) {

					JSONObject object = array.getJSONObject(i);

					VOD vod = new VOD();

					if (!object.isNull("seq")) {
						vod.setSeq(object.getInt("seq"));
					}
					if (!object.isNull("contentID")) {
						vod.setContentID(object.getString("contentID"));
					}
					if (!object.isNull("name")) {
						vod.setName(object.getString("name"));
					}
					if (!object.isNull("imageLink")) {
						vod.setImageLink(object.getString("imageLink"));
					}
					if (!object.isNull("breakPoint")) {
						// An empty-string break point is skipped and leaves the field unset; any
						// other value is read with getInt.
						if (!"".equals(object.getString("breakPoint"))) {
							vod.setBreakPoint(object.getInt("breakPoint"));
						}
					}
					if (!object.isNull("isOffShelves")) {
						vod.setIsOffShelves(object.getBoolean("isOffShelves"));
					}
					if (!object.isNull("duration")) {
						vod.setDuration(object.getInt("duration"));
					}
					if (!object.isNull("playTime")) {
						vod.setPlayTime(object.getString("playTime"));
					}
					if (!object.isNull("subTitle")) {
						vod.setSubTitle(object.getString("subTitle"));
					}
					if (!object.isNull("lastEpisode")) {
						vod.setLastEpisode(object.getString("lastEpisode"));
					}
					if (!object.isNull("amount")) {
						vod.setAmount(object.getString("amount"));
					}
					if (!object.isNull("lastEpisodeTitle")) {
						vod.setLastEpisodeTitle(object.getString("lastEpisodeTitle"));
					}
					// Series items read "seq" as a string, unlike the top-level integer "seq". An
					// empty "seriesList" array never reaches setSeriesList, so the VOD keeps
					// whatever series list it had on construction.
					if(!object.isNull("seriesList")){
						JSONArray jsonArray=object.getJSONArray("seriesList");
						List<VodSeriesList> seriesList = new ArrayList<VodSeriesList>();
						if(jsonArray!=null){
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject object1 = jsonArray.getJSONObject(j);
								VodSeriesList vodSeriesList = new VodSeriesList();
								if (!object1.isNull("seq")) {
									vodSeriesList.setSeriesList_seq(object1.getString("seq"));
								}
								if (!object1.isNull("contentID")) {
									vodSeriesList.setSeriesList_contentID(object1.getString("contentID"));
								}
								if (!object1.isNull("name")) {
									vodSeriesList.setSeriesList_name(object1.getString("name"));
								}
								if (!object1.isNull("breakPoint")) {
									if (!"".equals(object1.getString("breakPoint"))) {
										vodSeriesList.setSeriesList_breakPoint(object1.getInt("breakPoint"));
									}
								}
								if (!object1.isNull("duration")) {
									vodSeriesList.setSeriesList_duration(object1.getInt("duration"));
								}
								if (!object1.isNull("playTime")) {
									vodSeriesList.setSeriesList_playTime(object1.getString("playTime"));
								}
								
								seriesList.add(vodSeriesList);
								// The same list object is set on every pass, so after the loop the
								// VOD holds all series items in array order.
								vod.setSeriesList(seriesList);
							}
						}
					}
					shoppingLists.add(vod);

				}

			}
		}
		return shoppingLists;
	}
}
