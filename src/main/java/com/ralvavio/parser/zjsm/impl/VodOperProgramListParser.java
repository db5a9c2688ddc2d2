/*
 * Turns a JSON response into a list of VOD entries, one per element of its "vodList" array. Each
 * field is copied only when it is present and non-null, and every entry is marked as not off
 * shelves. Parsing happens only when checkResponse returns non-null. The method returns null
 * rather than an empty list when that check fails or when "vodList" is missing, null or empty. An
 * "imageLink" holding comma-separated parts is split into a background image and an image link.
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
public class VodOperProgramListParser extends BaseParser<List<VOD>>{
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
						if (!vodObj.isNull("imageLink")) {	
							//选择背景大图
							String imageLinkString = vodObj.getString("imageLink");
							// With a comma, the part containing "1920_1080" becomes the background
							// image and the other the image link; e.g. "a_1920_1080.jpg,b.jpg"
							// gives bg "a_1920_1080.jpg", link "b.jpg". With fewer than two parts
							// the value is used as image link.
							if (imageLinkString.split(",").length > 1) {
								String[] strings = imageLinkString.split(",");
								// Only the first part is tested. If it lacks "1920_1080", the
								// second part becomes the background whatever it contains:
								// ",b.jpg" splits into "" and "b.jpg", giving background "b.jpg"
								// and image link "". Parts after the second are ignored.
								if (strings[0] != null && strings[0].contains("1920_1080")) {
									vod.setBgImage(strings[0]);
									vod.setImageLink(strings[1]);
								} else {
									vod.setBgImage(strings[1]);
									vod.setImageLink(strings[0]);
								}
							} else {
								vod.setImageLink(imageLinkString);
							}								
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
						// This is set unconditionally, so any "isOffShelves" value in the response
						// is not read here.
						vod.setIsOffShelves(false);
						list.add(vod);
					}
				}
			}
		}
		return list;
	}

}
