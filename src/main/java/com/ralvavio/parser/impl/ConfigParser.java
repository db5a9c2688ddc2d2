/*
 * Builds a Configure from a configuration response. A blank response or a ret of -1 gives null;
 * otherwise each field is read into a local with a default (0 for numbers, null for text, 600 for
 * updateInterval), and all of them are then set on the Configure. sysTime is also turned into
 * diffTime, the offset in milliseconds between the server clock and the device clock.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.bean.Configure;
import com.ralvavio.parser.BaseParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置信息及终端信息解析类
 * 
 */
public class ConfigParser extends BaseParser<Configure> {
	/**
	 * Fallback for updateInterval when that field is absent, null or not numeric.
	 */
	public final static int DEFAULT_UPDATEINTERVAL = 600;

	@Override
	public Configure parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		Configure config = null;
		if (data == null) {
			return config;
		}
		JSONObject jsonObject = new JSONObject(data);
		// ret must be present: getInt throws JSONException when it is missing or not numeric. Only
		// -1 is treated as failure; any other code goes on to parse.
		if (jsonObject.getInt("ret") == -1) {
			return config;
		}
		config = new Configure();
		int updateInterval = DEFAULT_UPDATEINTERVAL;
		// Only updateInterval is guarded: a bad value falls back to 600, while a non-numeric
		// version, nitVersion, defaultServiceID, postImageFlag or operators throws out of the
		// method.
		try {
			if (!jsonObject.isNull("updateInterval")) {
				updateInterval = jsonObject.getInt("updateInterval");
			}
		} catch (JSONException e) {
			updateInterval = DEFAULT_UPDATEINTERVAL;
			e.printStackTrace();
		}

		String name = null;
		if (!jsonObject.isNull("name")) {
			name = jsonObject.getString("name");
		}
		int version = 0;
		if (!jsonObject.isNull("version")) {
			version = jsonObject.getInt("version");
		}
		int nitVersion = 0;
		if (!jsonObject.isNull("nitVersion")) {
			nitVersion = jsonObject.getInt("nitVersion");
		}
		// Time and day-count fields are kept as strings; only sysTime is parsed, in diffTime.
		String tvTypeUpdateTime = null;
		if (!jsonObject.isNull("tvTypeUpdateTime")) {
			tvTypeUpdateTime = jsonObject.getString("tvTypeUpdateTime");
		}
		String channelUpdateTime = null;
		if (!jsonObject.isNull("channelUpdateTime")) {
			channelUpdateTime = jsonObject.getString("channelUpdateTime");
		}
		String epgUpdateTime = null;
		if (!jsonObject.isNull("epgUpdateTime")) {
			epgUpdateTime = jsonObject.getString("epgUpdateTime");
		}
		String eut = null;
		if (!jsonObject.isNull("eut")) {
			eut = jsonObject.getString("eut");
		}
		String epgBeforeDays = null;
		if (!jsonObject.isNull("epgBeforeDays")) {
			epgBeforeDays = jsonObject.getString("epgBeforeDays");
		}
		String epgAfterDays = null;
		if (!jsonObject.isNull("epgAfterDays")) {
			epgAfterDays = jsonObject.getString("epgAfterDays");
		}
		String sysTime = null;
		if (!jsonObject.isNull("sysTime")) {
			sysTime = jsonObject.getString("sysTime");
		}
		String startImage = null;
		if (!jsonObject.isNull("startImage")) {
			startImage = jsonObject.getString("startImage");
		}
		String startInfo = null;
		if (!jsonObject.isNull("startInfo")) {
			startInfo = jsonObject.getString("startInfo");
		}
		String portalInfo = null;
		if (!jsonObject.isNull("portalInfo")) {
			portalInfo = jsonObject.getString("portalInfo");
		}
		
		int defaultServiceID = 0;
		if (!jsonObject.isNull("defaultServiceID")) {
			defaultServiceID = jsonObject.getInt("defaultServiceID");
		}
		int postImageFlag = 0;
		if (!jsonObject.isNull("postImageFlag")) {
			postImageFlag = jsonObject.getInt("postImageFlag");
		}
		
		String title = null;
		if (!jsonObject.isNull("title")) {
			title = jsonObject.getString("title");
		}
		
		int operators = 0;
		if (!jsonObject.isNull("operators")) {
			operators = jsonObject.getInt("operators");
		}
		
		String halyURL = null;
		if (!jsonObject.isNull("halyURL")) {
			halyURL = jsonObject.getString("halyURL");
		}
		String dsghURL = null;
		if (!jsonObject.isNull("dsghURL")) {
			dsghURL = jsonObject.getString("dsghURL");
		}
		String zgsdURL = null;
		if (!jsonObject.isNull("zgsdURL")) {
			zgsdURL = jsonObject.getString("zgsdURL");
		}

		config.setUpdateInterval(updateInterval);
		config.setName(name);
		config.setVersion(version);
		config.setNitVersion(nitVersion);
		config.setTvTypeUpdateTime(tvTypeUpdateTime);
		config.setChannelUpdateTime(channelUpdateTime);
		config.setEpgUpdateTime(epgUpdateTime);
		config.setStartImage(startImage);
		config.setStartInfo(startInfo);
		config.setPortalInfo(portalInfo);
		config.setSysTime(sysTime);
		
		// diffTime is computed even when sysTime is null; the offset is then 0.
		config.setDiffTime(diffTime(sysTime));
		config.setEUT(eut);
		config.setEpgBeforeDays(epgBeforeDays);
		config.setEpgAfterDays(epgAfterDays);
		config.setDefaultServiceID(defaultServiceID);
		config.setPostImageFlag(postImageFlag);
		config.setTitle(title);
		config.setOperators(operators);
		config.setHalyURL(halyURL);
		config.setDsghURL(dsghURL);
		config.setZgsdURL(zgsdURL);
		return config;
	}

	/**
	 * Returns server time minus device time in milliseconds: if sysTime parses to 90,000 ms after
	 * the device clock, the result is 90000, and a negative result means the device is ahead.
	 */
	private long diffTime(String sysTime) {
		// The pattern uses the device's default time zone and covers only minutes; parse(String)
		// ignores trailing text such as seconds.
		SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm", Locale.CHINA);
		long diff = 0;
		if (sysTime == null) {
			return diff;
		}
		try {
			diff = mSimpleDateFormat.parse(sysTime).getTime()
					- System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diff;
	}
}
