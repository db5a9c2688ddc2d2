/*
 * Extracts the groupID string from a response body, yielding null when the body is blank or when
 * groupID is absent or JSON null.
 */
package com.ralvavio.parser.impl.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class UserGroupIDParser extends BaseParser<String> {

	@Override
	public String parserJSON(String json) throws JSONException {

		String getResult = null;
		if (checkResponse(json) == null) {
			return getResult;
		} else {
			JSONObject jsonObjct = new JSONObject(json);
			if (!jsonObjct.isNull("groupID")) {
				getResult = jsonObjct.getString("groupID");
			}
		}
		return getResult;
	}

}
