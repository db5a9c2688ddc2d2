/*
 * Builds an AppInfo that holds only appName, read as a string from the reply; every other AppInfo
 * field is left unset.
 */
package com.sh.parse.appbase;

import com.sh.bean.appbase.AppInfo;
import com.ralvavio.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP名字解析. Returns null when data is blank or "appName" is missing.
 */
public class AppNameParser extends BaseParser<AppInfo> {
	@Override
	public AppInfo parserJSON(String data) throws JSONException {
		AppInfo appInfo = null;
		if (checkResponse(data) == null) {
			return appInfo;
		}
		// Parses the argument as passed; the value checkResponse returns is only tested for null.
		JSONObject jsonObject = new JSONObject(data);
		if (!jsonObject.isNull("appName")) {
			appInfo = new AppInfo();
			appInfo.setAppName(jsonObject.getString("appName"));
		}
		return appInfo;
	}
}
