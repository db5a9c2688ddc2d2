/*
 * Builds a VodBuy from an inquiry response that checkResponse accepts. amount, isLock and days are
 * copied from top-level keys. A non-empty "productList" array is turned into OperationProduct
 * objects through Gson and stored on the VodBuy.
 */
package com.ralvavio.parser.zjsm.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvavio.bean.zjsm.OperationProduct;
import com.ralvavio.bean.zjsm.VodBuy;
import com.ralvavio.parser.zjsm.BaseParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播外I/获取点播终端询价信息
 */
public class VodInquiryParser extends BaseParser<VodBuy> {

    @Override
    public VodBuy parserJSON(String content) throws JSONException {
        VodBuy vodBuy = null;
        if( null == checkResponse(content) )
            return vodBuy;

        // Once the content passes, a VodBuy is returned even if every key is missing.
        vodBuy = new VodBuy();
        JSONObject jsonObject = new JSONObject(content);
        if( !jsonObject.isNull("amount") )
            vodBuy.setAmount(jsonObject.getString("amount"));
        // isLock uses getBoolean, so a value other than a boolean or a "true"/"false" string
        // throws JSONException.
        if( !jsonObject.isNull("isLock") )
            vodBuy.setIsLock(jsonObject.getBoolean("isLock"));
        if(!jsonObject.isNull("days"))
            vodBuy.setDays(jsonObject.getString("days"));

        if( !jsonObject.isNull("productList") ){
            JSONArray jsonArr = jsonObject.getJSONArray("productList");
            // An empty productList leaves the VodBuy's products unset.
            if( jsonArr.length() > 0 ){
                Gson gson = new Gson();
                Type jsonType = new TypeToken<List<OperationProduct>>() {}.getType();
                List<OperationProduct> operationProducts = gson.fromJson(jsonArr.toString(), jsonType);
                vodBuy.setOperationProducts(operationProducts);
            }
        }
        return vodBuy;
    }
}
