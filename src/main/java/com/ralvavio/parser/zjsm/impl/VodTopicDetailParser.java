/*
 * Reads a response's "topicInfo" object into one VOD holding the topic code, topic name and
 * background image. Null is returned when checkResponse returns null or when "topicInfo" is
 * missing or null. Otherwise a VOD is returned even if none of the three fields is present.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VodTopicDetailParser extends BaseParser<VOD>{
	@Override
	public VOD parserJSON(String json) throws JSONException {
		VOD vod = null;
		if (checkResponse(json) != null) {
			JSONObject object = new JSONObject(json);
			if (!object.isNull("topicInfo")) {
				JSONObject vodObj = object.getJSONObject("topicInfo");
				vod = new VOD();
				if (!vodObj.isNull("topicCode")) {
					vod.setTopicCode(vodObj.getString("topicCode"));
				}
				if (!vodObj.isNull("topicName")) {
					vod.setTopicName(vodObj.getString("topicName"));
				}
				if (!vodObj.isNull("bgImage")) {
					vod.setBgImage(vodObj.getString("bgImage"));
				}
			}
		}
		return vod;
	}
}
