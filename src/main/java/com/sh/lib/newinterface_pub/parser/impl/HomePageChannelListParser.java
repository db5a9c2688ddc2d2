/*
 * Parses the channel-program body with Gson into HomePageChannelList; the anonymous TypeToken
 * carries the target type.
 */
package com.sh.lib.newinterface_pub.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.lib.newinterface_pub.bean.HomePageChannelList;
import com.sh.lib.newinterface_pub.parser.BaseParser;

import org.json.JSONException;

public class HomePageChannelListParser extends BaseParser<HomePageChannelList> {

	@Override
	public HomePageChannelList parserJSON(String json) throws JSONException {
		// A new Gson instance is created for each call, so no state carries over between parses.
		return new Gson().fromJson(json, new TypeToken<HomePageChannelList>() {}.getType());
	}
}
