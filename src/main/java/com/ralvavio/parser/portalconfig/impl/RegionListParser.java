/*
 * Maps the regionList array of a response to Region objects with Gson. It then copies the
 * top-level ver value onto every region, so each one carries the version of the list it came from.
 */
package com.ralvavio.parser.portalconfig.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.portalconfig.Region;
import com.ralvavio.parser.portalconfig.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionListParser extends BaseParser<List<Region>> {

	@Override
	public List<Region> parserJSON(String json) throws JSONException {

		List<Region> getResult = null;
		if (checkResponse(json) == null) {
			return getResult;
		} else {
			JSONObject jsonObjct = new JSONObject(json);
			// ver defaults to the string "0" when the key is absent or JSON null.
			String ver = "0";
			if (!jsonObjct.isNull("ver")) {
				ver = jsonObjct.getString("ver");
			}
			if (!jsonObjct.isNull("regionList")) {
				JSONArray jsonAy = jsonObjct.getJSONArray("regionList");
				if (jsonAy.length() > 0) {
					Gson mGson = new Gson();
					Type type = new TypeToken<List<Region>>() {
					}.getType();
					getResult = (List<Region>) mGson.fromJson(jsonAy.toString(),
							type);
				}
			}

			// getResult stays null for a missing regionList or an empty array. Otherwise, for
			// {"ver":"7","regionList":[{},{}]}, both regions get ver "7".
			if (getResult != null) {
				for (Region region : getResult) {
					region.setVer(ver);
				}
			}
		}
		return getResult;
	}
}
