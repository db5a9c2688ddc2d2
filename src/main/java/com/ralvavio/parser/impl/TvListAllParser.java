/*
 * Parses the serviceList array of a JSON object into Tv beans filled by hand, copying each field
 * only when it is present and non-null. The fields cover identifiers, tuning values such as freq,
 * qam and symb, stream PIDs, flags and image links. Returns null for a rejected response or a
 * missing, null or empty array. A serviceList that is not an array is printed and treated as
 * missing.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Tv;
import com.ralvavio.parser.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有频率的频道
 * 
 */
public class TvListAllParser extends BaseParser<List<Tv>> {
	public List<Tv> parserJSON(String jsonString) throws JSONException {

		List<Tv> resultDo = null;
		if (checkResponse(jsonString) == null) {
			return resultDo;
		}
		JSONArray jsonList = null;
		JSONObject jb = new JSONObject(jsonString);
		try {
			// The key is camel-case serviceList, unlike the lowercase servicelist read by the
			// other Tv list parsers.
			if(!jb.isNull("serviceList")){
				jsonList = jb.getJSONArray("serviceList");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonList != null && jsonList.length() > 0) {
			resultDo = new ArrayList<Tv>();
			// Item errors are not caught. A field that is present but holds a value getInt cannot
			// convert throws JSONException out of the method, and the items already built are
			// discarded.
			for (int i = 0; i < jsonList.length(); i++) {
				Tv tvService = null;
				JSONObject item = jsonList.getJSONObject(i);
				tvService = new Tv();
				if(!item.isNull("id"))
				tvService.setId(item.getInt("id"));
				if(!item.isNull("name"))
				tvService.setName(item.getString("name"));
				if(!item.isNull("logicalNum"))
				tvService.setLogicalNum(item.getInt("logicalNum"));
				if(!item.isNull("sID"))
				tvService.setsID(item.getInt("sID"));
				if(!item.isNull("tsID"))
				tvService.setTsID(item.getInt("tsID"));
				if(!item.isNull("onID"))
				tvService.setOnID(item.getInt("onID"));
				if(!item.isNull("freq"))
				tvService.setFreq(item.getInt("freq"));
				if(!item.isNull("qam"))
				tvService.setQam(item.getString("qam"));
				if(!item.isNull("symb"))
				tvService.setSymb(item.getString("symb"));
				if(!item.isNull("pmtPID"))
				tvService.setPmtPID(item.getInt("pmtPID"));
				if(!item.isNull("pcrPID"))
				tvService.setPcrPID(item.getInt("pcrPID"));
				if(!item.isNull("patPID"))
				tvService.setPatPID(item.getInt("patPID"));
				if(!item.isNull("videoPID"))
				tvService.setVideoPID(item.getInt("videoPID"));
				if(!item.isNull("audioPID"))
				tvService.setAudioPID(item.getInt("audioPID"));
				if(!item.isNull("authorization"))
				tvService.setAuthorization(item.getString("authorization"));
				if(!item.isNull("lookbackFlag"))
				tvService.setLookbackFlag(item.getInt("lookbackFlag"));
				if(!item.isNull("pauseTVFlag"))
				tvService.setPauseTVFlag(item.getInt("pauseTVFlag"));
				// type is stored twice: as an int through getInt and as its string form through
				// getString. A value of 3 gives type 3 and typeGroup "3". A non-numeric type
				// throws at getInt before typeGroup is set.
				if(!item.isNull("type")){
					tvService.setType(item.getInt("type"));
					tvService.setTypeGroup(item.getString("type"));//设置TypeGroup–>type
				}
				if(!item.isNull("imageLink"))
				tvService.setImageLink(item.getString("imageLink"));
				if(!item.isNull("posterLink"))
				tvService.setPosterLink(item.getString("posterLink"));
				if (!item.isNull("levelImageLink")) {
					tvService.setLevelImageLink(item.getString("levelImageLink"));
				}
				if(!item.isNull("playFlag"))
				tvService.setPlayFlag(item.getString("playFlag"));
				resultDo.add(tvService);
			}

		}
		return resultDo;
	}
}
