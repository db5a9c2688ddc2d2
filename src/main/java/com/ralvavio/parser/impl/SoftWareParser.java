/*
 * Maps the softwareList array of a JSON object onto SoftWare beans with Gson. The array is turned
 * back into text and decoded with a TypeToken, so Gson knows the list's element type. Null comes
 * back when checkResponse rejects the input or when the array is absent, null or empty.
 */
package com.ralvavio.parser.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.SoftWare;
import com.ralvavio.parser.BaseParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * soft ware parser
 * 
 */
public class SoftWareParser extends BaseParser<List<SoftWare>> {

	/**
	 * @param jsonString 
	 * @return List<SoftWare>
	 */
	@Override
	public List<SoftWare> parserJSON(String jsonString) throws JSONException {
		List<SoftWare> resultDo =null;
		if(checkResponse(jsonString)==null){
			return resultDo;
		}
		JSONObject jsonObject = new JSONObject(jsonString);
		if(!jsonObject.isNull("softwareList")){
			JSONArray jsonArray = jsonObject.getJSONArray("softwareList");
			if(jsonArray.length()>0){
				Gson gson = new Gson();
				java.lang.reflect.Type type = new TypeToken<List<SoftWare>>() {}.getType();
				resultDo = gson.fromJson(jsonArray.toString(), type);
			}
		}
		return resultDo;
	}
}
