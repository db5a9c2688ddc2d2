/*
 * Turns the operationList array of a response into a list of VOD objects carrying id,
 * operationCode, operationName and bgImage. Unlike NewVodPlayListParser, it returns null rather
 * than an empty list for a blank body, a missing operationList or an empty array.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperationListParser extends BaseParser<List<VOD>> {

	@Override
	public List<VOD> parserJSON(String json) throws JSONException {

		List<VOD> getResult = null;

		if (checkResponse(json) == null) {
			return getResult;
		} else {
			JSONArray jsonArray;
			JSONObject jsonInfoObjct;

			JSONObject jsonObjct = new JSONObject(json);
			if (!jsonObjct.isNull("operationList")) {
				jsonArray = jsonObjct.getJSONArray("operationList");

				int len = jsonArray.length();
				// With zero elements the method returns null here, the same result as for a blank
				// body.
				if (len <= 0) {
					return getResult;
				} else {
					getResult = new ArrayList<VOD>();
					for (int i = 0; i < len; i++) {
						jsonInfoObjct = jsonArray.getJSONObject(i);

						VOD mVOD = new VOD();
						// id is read as an int and the other three fields as strings, each only
						// when present and not JSON null.
						if (!jsonInfoObjct.isNull("id")) {
							mVOD.setId(jsonInfoObjct.getInt("id"));
						}

						if (!jsonInfoObjct.isNull("operationCode")) {
							mVOD.setOperationCode(jsonInfoObjct
									.getString("operationCode"));
						}

						if (!jsonInfoObjct.isNull("operationName")) {
							mVOD.setOperationName(jsonInfoObjct
									.getString("operationName"));
						}

						if (!jsonInfoObjct.isNull("bgImage")) {
							mVOD.setBgImage(jsonInfoObjct.getString("bgImage"));
						}

						getResult.add(mVOD);
					}
				}

			}
		}
		return getResult;
	}
}
