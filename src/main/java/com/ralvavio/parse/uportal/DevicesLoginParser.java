/*
 * Parses a login response into a User, choosing what to read from the command given to the
 * constructor. For the four login commands it returns a User with token and account copied when
 * present; for any other command, including getChallenge, or for blank input, it returns null.
 */
package com.ralvavio.parse.uportal;

import android.util.Log;

import com.ralvavio.bean.uportal.User;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesLoginParser extends BaseParser<User> {
	private String mCmd = "";
	public DevicesLoginParser(String cmd) {
		mCmd = cmd;
	}
	@Override
	public User parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		if (data == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject(data);
		User user = null;
		// Commands are compared case-sensitively, and a null mCmd falls through to the logging
		// branch.
		if ("getChallenge".equals(mCmd)) {
			if (!jsonObject.isNull("encryToken")) {
				jsonObject.getString("encryToken");
			}
		} else if ("userLogin".equals(mCmd) || "mobileLogin".equals(mCmd)
				|| "deviceLogin".equals(mCmd) || "guestLogin".equals(mCmd)) {
			user = new User();
			if (!jsonObject.isNull("token")) {
				String token = jsonObject.getString("token");
				user.setToken(token);
			}
			if (!jsonObject.isNull("account")) {
				String account = jsonObject.getString("account");
				user.setAccount(account);
			}
		} else {
			Log.d("DefaultStringParser.java", "error cmd = " + mCmd);
		}

		return user;
	}
}
