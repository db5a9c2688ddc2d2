/*
 * Copies one serviceinfo object, holding channel details and tuning parameters, into a Tv. Blank
 * input or a missing or null serviceinfo gives null; otherwise each non-null field is set and
 * absent ones keep the Tv defaults.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSearchParser extends BaseParser<Tv> {

	@Override
	public Tv parserJSON(String data) throws JSONException {
		Tv mtv = null;
		data = checkResponse(data);
		if (data == null) {
			return mtv;
		}
		JSONObject jsonObject = new JSONObject(data);

		// isNull is true for an absent key and for JSON null alike, so both return null.
		if (!jsonObject.isNull("serviceinfo")) {
			mtv = new Tv();
			// From here jsonObject refers to the nested serviceinfo, not the response root.
			jsonObject = jsonObject.getJSONObject("serviceinfo");
			if (!jsonObject.isNull("id")) {
				// getInt accepts a number or numeric text and throws JSONException for anything
				// else, which aborts the whole parse rather than skipping the field.
				mtv.setId(jsonObject.getInt("id"));
			}
			if (!jsonObject.isNull("name")) {
				mtv.setName(jsonObject.getString("name"));
			}
			if (!jsonObject.isNull("intro")) {
				mtv.setIntro(jsonObject.getString("intro"));
			}
			if (!jsonObject.isNull("imageLink")) {
				mtv.setImageLink(jsonObject.getString("imageLink"));
			}
			if (!jsonObject.isNull("posterLink")) {
				mtv.setPosterLink(jsonObject.getString("posterLink"));
			}
			if (!jsonObject.isNull("levelImageLink")) {
				mtv.setLevelImageLink(jsonObject.getString("levelImageLink"));
			}
			if (!jsonObject.isNull("playFlag")) {
				mtv.setPlayFlag(jsonObject.getString("playFlag"));
			}
			if (!jsonObject.isNull("lookbackFlag")) {
				mtv.setLookbackFlag(jsonObject.getInt("lookbackFlag"));
			}
			if (!jsonObject.isNull("pauseTVFlag")) {
				mtv.setPauseTVFlag(jsonObject.getInt("pauseTVFlag"));
			}
			if (!jsonObject.isNull("logicalNum")) {
				mtv.setLogicalNum(jsonObject.getInt("logicalNum"));
			}
			if (!jsonObject.isNull("sID")) {
				mtv.setsID(jsonObject.getInt("sID"));
			}
			if (!jsonObject.isNull("tsID")) {
				mtv.setTsID(jsonObject.getInt("tsID"));
			}
			if (!jsonObject.isNull("onID")) {
				mtv.setOnID(jsonObject.getInt("onID"));
			}
			if (!jsonObject.isNull("freq")) {
				mtv.setFreq(jsonObject.getInt("freq"));
			}
			if (!jsonObject.isNull("qam")) {
				// getString does not fail on a present value: a number becomes its text, so qam 64
				// is stored as "64".
				mtv.setQam(jsonObject.getString("qam"));
			}
			if (!jsonObject.isNull("symb")) {
				mtv.setSymb(jsonObject.getString("symb"));
			}
			if (!jsonObject.isNull("pmtPID")) {
				mtv.setPmtPID(jsonObject.getInt("pmtPID"));
			}
			if (!jsonObject.isNull("pcrPID")) {
				mtv.setPcrPID(jsonObject.getInt("pcrPID"));
			}
			if (!jsonObject.isNull("patPID")) {
				mtv.setPatPID(jsonObject.getInt("patPID"));
			}
			if (!jsonObject.isNull("videoPID")) {
				mtv.setVideoPID(jsonObject.getInt("videoPID"));
			}
			if (!jsonObject.isNull("audioPID")) {
				mtv.setAudioPID(jsonObject.getInt("audioPID"));
			}
			if (!jsonObject.isNull("authorization")) {
				mtv.setAuthorization(jsonObject.getString("authorization"));
			}
		}
		return mtv;
	}

}
