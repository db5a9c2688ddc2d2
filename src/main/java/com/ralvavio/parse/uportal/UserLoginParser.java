/*
 * Parses the responses of several login steps into a string map, picking keys by the constructor's
 * command: encryToken for getChallenge, saltFigure for getSaltFigure, token, identityToken and u
 * for the four login commands, and token for getToken. Keys that are missing or JSON null are left
 * out, and blank input or an unknown command gives an empty map, never null.
 */
package com.ralvavio.parse.uportal;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginParser extends BaseParser<Map<String, String>> {
	private String mCmd = "";
	public UserLoginParser(String cmd) {
		mCmd = cmd;
	}
	@Override
	public Map<String, String> parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		// The map is created before the blank check so that blank input also returns an empty map.
		Map<String, String> obj = new HashMap<String, String>();
		if (data == null) {
			return obj;
		}
		JSONObject jsonObject = new JSONObject(data);

		if ("getChallenge".equals(mCmd)) {
			if (!jsonObject.isNull("encryToken")) {
				String encryToken = jsonObject.getString("encryToken");
				obj.put("encryToken", encryToken);
			}
		} else if ("getSaltFigure".equals(mCmd)) {
			if (!jsonObject.isNull("saltFigure")) {
				String saltFigure = jsonObject.getString("saltFigure");
				obj.put("saltFigure", saltFigure);
			}
		} else if ("userLogin".equals(mCmd) || "mobileLogin".equals(mCmd) || "deviceLogin".equals(mCmd) || "guestLogin".equals(mCmd)) {
			if (!jsonObject.isNull("token")) {
				String token = jsonObject.getString("token");
				obj.put("token", token);
			}
			if (!jsonObject.isNull("identityToken")) {
				String identityToken = jsonObject.getString("identityToken");
				obj.put("identityToken", identityToken);
			}
			if (!jsonObject.isNull("u")) {
				String u = jsonObject.getString("u");
				obj.put("u", u);
			}
		} else if ("getToken".equals(mCmd)) {
			if (!jsonObject.isNull("token")) {
				String token = jsonObject.getString("token");
				obj.put("token", token);
			}
		} else {
			Log.d("DefaultStringParser.java", "error cmd = " + mCmd);
		}

		return obj;
	}
}
