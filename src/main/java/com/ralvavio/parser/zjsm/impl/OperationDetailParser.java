/*
 * Reads the operationInfo object of a response into one VOD holding its operationCode,
 * operationName and bgImage. Null is returned when the body is blank or when operationInfo is
 * absent or JSON null.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.parser.zjsm.BaseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OperationDetailParser extends BaseParser<VOD> {

	@Override
	public VOD parserJSON(String json) throws JSONException {

		VOD mVod = null;

		if (checkResponse(json) == null) {
			return mVod;
		} else {
			JSONObject jsonObjct = new JSONObject(json);
			if (!jsonObjct.isNull("operationInfo")) {
				JSONObject jsonInfoObjct = jsonObjct
						.getJSONObject("operationInfo");
				// The VOD is created as soon as operationInfo exists, so an empty operationInfo
				// object still yields a VOD with none of the three fields set.
				mVod = new VOD();
				if (!jsonInfoObjct.isNull("operationCode")) {
					mVod.setOperationCode(jsonInfoObjct
							.getString("operationCode"));
				}

				if (!jsonInfoObjct.isNull("operationName")) {
					mVod.setOperationName(jsonInfoObjct
							.getString("operationName"));
				}

				if (!jsonInfoObjct.isNull("bgImage")) {
					mVod.setBgImage(jsonInfoObjct.getString("bgImage"));
				}
			}
		}
		return mVod;
	}
}
