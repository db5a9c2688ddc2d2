/*
 * Turns a response's "productList" array into a list of OperationProduct by handing the array's
 * JSON text to Gson, once checkResponse from BaseParser has returned non-null for the content.
 */
package com.ralvavio.parser.zjsm.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.zjsm.OperationProduct;
import com.ralvavio.parser.zjsm.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营类型获取产品列表
 */
public class OperationProductListParser extends BaseParser<List<OperationProduct>> {

    @Override
    public List<OperationProduct> parserJSON(String content) throws JSONException {
        List<OperationProduct> jSONArrayProduct = null;
        // A null result from checkResponse ends parsing at once with null, before the content is
        // parsed as JSON.
        if( null == checkResponse(content) )
            return null;
        JSONObject jsonObject = new JSONObject(content);

        if( !jsonObject.isNull("productList")){
            JSONArray jsonArr = jsonObject.getJSONArray("productList");
            // An absent, null or empty productList yields null, not an empty list, so callers must
            // check for null.
            if( jsonArr.length() > 0 ){
                Gson gson = new Gson();
                Type jsonType = new TypeToken<List<OperationProduct>>() {}.getType();
                jSONArrayProduct = gson.fromJson(jsonArr.toString(), jsonType);
            }
        }
        return jSONArrayProduct;
    }
}
