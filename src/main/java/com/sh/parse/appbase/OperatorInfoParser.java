/*
 * Fills one OperatorInfo from the whole reply object through Gson, once checkResponse returns
 * non-null and the text parses as a JSON object.
 */
package com.sh.parse.appbase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.bean.appbase.OperatorInfo;
import com.ralvavio.parser.BaseParser;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商信息解析. Maps the whole reply object onto OperatorInfo via Gson, so the reply's keys are OperatorInfo's field names.
 */
public class OperatorInfoParser extends BaseParser<OperatorInfo> {
	@Override
	public OperatorInfo parserJSON(String data) throws JSONException {
		data = checkResponse(data);
		OperatorInfo result = null;
		if (data == null) {
			return result;
		}
		JSONObject jsonObject = new JSONObject(data);

		Gson gson = new Gson();
		Type type = new TypeToken<OperatorInfo>() {
		}.getType();
		// Gson matches keys to field names, skips unknown keys and leaves missing fields at their
		// Java defaults.
		result = gson.fromJson(jsonObject.toString(), type);

		return result;
	}
}
