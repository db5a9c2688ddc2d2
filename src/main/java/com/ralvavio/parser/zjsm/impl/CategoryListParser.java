/*
 * Builds a tree of VodCategory objects from the typeList array of a response. getTypyeLists calls
 * itself for each nested typeList, so every level is parsed the same way. The result is never
 * null: a blank body, a missing typeList or an empty array each give an empty list.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListParser extends BaseParser<List<VodCategory>> {

	@Override
	public List<VodCategory> parserJSON(String json) throws JSONException {

		JSONArray jsonArray = null;

		if (checkResponse(json) == null) {
			// jsonArray is still null here, so this call returns an empty list.
			return getTypyeLists(jsonArray);
		} else {
			JSONObject jsonObjct = new JSONObject(json);
			if (!jsonObjct.isNull("typeList")) {
				jsonArray = jsonObjct.getJSONArray("typeList");
			}
		}
		return getTypyeLists(jsonArray);
	}

	/**
	 * Converts one array level. Each element's nested typeList becomes that category's own
	 * typeList through recursion. For example, [{"name":"A","typeList":[{"name":"B"}]}] gives one
	 * category A whose typeList holds B.
	 */
	private List<VodCategory> getTypyeLists(JSONArray jsonArray)
			throws JSONException {

		List<VodCategory> categoryList = new ArrayList<VodCategory>();

		if (jsonArray == null) {
			return categoryList;
		}

		int len = jsonArray.length();

		if (len <= 0) {
			return categoryList;
		}

		for (int i = 0; i < len; i++) {
			JSONObject jsonInfoObjct = jsonArray.getJSONObject(i);

			VodCategory mVodCategory = new VodCategory();
			// name is required: an element without it makes getString throw JSONException, while
			// the other fields are optional.
			mVodCategory.setName(jsonInfoObjct.getString("name"));

			if (!jsonInfoObjct.isNull("id")) {
				mVodCategory.setId(jsonInfoObjct.getInt("id"));
			}

			if (!jsonInfoObjct.isNull("categoryID")) {
				mVodCategory.setCategoryId(jsonInfoObjct
						.getString("categoryID"));
			}

			if (!jsonInfoObjct.isNull("parentID")) {
				mVodCategory.setParentId(jsonInfoObjct.getString("parentID"));
			}

			if (!jsonInfoObjct.isNull("typeList")) {
				JSONArray mJsonSubArray = jsonInfoObjct
						.getJSONArray("typeList");
				if (mJsonSubArray != null) {
					mVodCategory.setTypeList(getTypyeLists(mJsonSubArray));
				}
			}
			categoryList.add(mVodCategory);
		}
		return categoryList;
	}
}
