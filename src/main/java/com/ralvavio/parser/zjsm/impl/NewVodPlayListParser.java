/*
 * Converts the vodList array of a response into VOD play-list entries, copying each field only
 * when it is present and not JSON null. The result is never null: a blank body, a missing vodList
 * or an empty array each give an empty list.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewVodPlayListParser extends BaseParser<List<VOD>> {

	@Override
	public List<VOD> parserJSON(String json) throws JSONException {

		JSONArray jsonArray = null;

		if (checkResponse(json) == null) {
			// jsonArray is null at this point, and getTypyeLists turns that into an empty list.
			return getTypyeLists(jsonArray);
		} else {
			JSONObject jsonObjct = new JSONObject(json);
			if (!jsonObjct.isNull("vodList")) {
				jsonArray = jsonObjct.getJSONArray("vodList");
			}
		}
		return getTypyeLists(jsonArray);
	}

	/**
	 * Field types follow the getter used. seq, breakPoint, duration and definition are read as
	 * int, isOffShelves as boolean, and the rest as strings. getInt and getBoolean throw
	 * JSONException on values they cannot convert.
	 */
	private List<VOD> getTypyeLists(JSONArray jsonArray) throws JSONException {

		List<VOD> vodList = new ArrayList<VOD>();

		if (jsonArray == null) {
			return vodList;
		}

		int len = jsonArray.length();

		if (len <= 0) {
			return vodList;
		}

		for (int i = 0; i < len; i++) {
			JSONObject jsonInfoObjct = jsonArray.getJSONObject(i);

			VOD mVOD = new VOD();
			if (!jsonInfoObjct.isNull("seq")) {
				mVOD.setSeq(jsonInfoObjct.getInt("seq"));
			}

			if (!jsonInfoObjct.isNull("contentID")) {
				mVOD.setContentID(jsonInfoObjct.getString("contentID"));
			}

			if (!jsonInfoObjct.isNull("name")) {
				mVOD.setName(jsonInfoObjct.getString("name"));
			}

			if (!jsonInfoObjct.isNull("imageLink")) {
				mVOD.setImageLink(jsonInfoObjct.getString("imageLink"));
			}

			// breakPoint is skipped when it is absent, JSON null or the empty string, since getInt
			// cannot read "" as a number; "breakPoint":"" therefore leaves it unset. The isNull
			// test must come first because getString throws on a missing key.
			if (!jsonInfoObjct.isNull("breakPoint")
					&& !"".equals(jsonInfoObjct.getString("breakPoint"))) {
				mVOD.setBreakPoint(jsonInfoObjct.getInt("breakPoint"));
			}

			if (!jsonInfoObjct.isNull("isOffShelves")) {
				mVOD.setIsOffShelves(jsonInfoObjct.getBoolean("isOffShelves"));
			}

			if (!jsonInfoObjct.isNull("duration")) {
				mVOD.setDuration(jsonInfoObjct.getInt("duration"));
			}

			if (!jsonInfoObjct.isNull("playTime")) {
				mVOD.setPlayTime(jsonInfoObjct.getString("playTime"));
			}

			if (!jsonInfoObjct.isNull("subTitle")) {
				mVOD.setSubTitle(jsonInfoObjct.getString("subTitle"));
			}

			if (!jsonInfoObjct.isNull("definition")) {
				mVOD.setDefinition(jsonInfoObjct.getInt("definition"));
			}

			if (!jsonInfoObjct.isNull("lastEpisode")) {
				mVOD.setLastEpisode(jsonInfoObjct.getString("lastEpisode"));
			}

			if (!jsonInfoObjct.isNull("amount")) {
				mVOD.setAmount(jsonInfoObjct.getString("amount"));
			}

			if (!jsonInfoObjct.isNull("lastPlayEpisode")) {
				mVOD.setLastPlayEpisode(jsonInfoObjct
						.getString("lastPlayEpisode"));
			}

			if (!jsonInfoObjct.isNull("lastEpisodeTitle")) {
				mVOD.setLastEpisodeTitle(jsonInfoObjct
						.getString("lastEpisodeTitle"));
			}

			if (!jsonInfoObjct.isNull("flagPlayOuter")) {
				mVOD.setFlagPlayOuter(jsonInfoObjct.getString("flagPlayOuter"));
			}
			vodList.add(mVOD);
		}
		return vodList;
	}
}
