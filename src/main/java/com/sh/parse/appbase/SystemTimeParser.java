/*
 * Extracts the "sysTime" string from the reply. The argument itself is parsed once checkResponse
 * has returned non-null, and the value is handed back as text without any time parsing.
 */
package com.sh.parse.appbase;

import com.ralvavio.parser.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * system time parser
 * 
 */
public class SystemTimeParser extends BaseParser<String> {
	/**
	 * @param jsonString
	 * @return the sysTime value, or null
	 */
	@Override
	public String parserJSON(String jsonString) throws JSONException {
		String sysTime = null;
		if (checkResponse(jsonString) == null) {
			return sysTime;
		}
		JSONObject jb = new JSONObject(jsonString);
		if (!jb.isNull("sysTime")) {
			sysTime = jb.getString("sysTime");
		}
		return sysTime;
	}
}
