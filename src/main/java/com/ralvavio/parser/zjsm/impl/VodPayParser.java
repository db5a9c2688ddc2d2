/*
 * Reads the play link and the preview start and length from a response into one VOD. A VOD is
 * returned whenever checkResponse returns non-null, even if none of the fields is set, and null is
 * returned otherwise.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VodPayParser extends BaseParser<VOD>  {

	@Override
	public VOD parserJSON(String json) throws JSONException {
		VOD vod = null;
		if (checkResponse(json) != null) {
			vod = new VOD();
			JSONObject jsonObj = new JSONObject(json);
			if (!jsonObj.isNull("playLink")) {
				vod.setPlayLink(jsonObj.getString("playLink"));
			}
			if (!jsonObj.isNull("previewStart")) {
				vod.setPreviewStart(jsonObj.getInt("previewStart"));
			}		
			if (!jsonObj.isNull("previewLength")) {
				vod.setPreviewLength(jsonObj.getInt("previewLength"));
			}
		}
		return vod;
	}

}
