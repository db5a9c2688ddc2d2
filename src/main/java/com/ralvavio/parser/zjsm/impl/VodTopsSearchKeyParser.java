/*
 * Turns a response's "keyList" array into VOD entries holding only seq, name and abbreviated name,
 * each copied when present and non-null. Entries keep the array's order, and the off-shelf flag is
 * left untouched. Returns null when checkResponse returns null or when the array is missing, null
 * or empty.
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
public class VodTopsSearchKeyParser extends BaseParser<List<VOD>>{
	@Override
	public List<VOD> parserJSON(String json) throws JSONException {
		List<VOD> list = null;
		if (checkResponse(json) != null) {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("keyList")) {
				JSONArray vodArray = object.getJSONArray("keyList");
				int vodCount = vodArray.length();
				if (vodCount > 0) {
					list = new ArrayList<>();
					for (int i = 0; i < vodCount; i++) {
						JSONObject vodObj = vodArray.getJSONObject(i);
						VOD vod = new VOD();
						if (!vodObj.isNull("seq")) {
							vod.setSeq(vodObj.getInt("seq"));
						}
						if (!vodObj.isNull("name")) {
							vod.setName(vodObj.getString("name"));
						}
						if (!vodObj.isNull("abbName")) {
							vod.setAbbName(vodObj.getString("abbName"));
						}
						list.add(vod);
					}
				}
			}
		}
		return list;
	}
}
