/*
 * Turns a response's "categoryList" array into VodCategory objects, one per element in array
 * order, each holding id as an int and categoryID and name as strings. Parsing begins only when
 * checkResponse returns non-null, and absent or JSON null keys are skipped.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.bean.zjsm.VodCategory;
import com.ralvavio.parser.zjsm.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营外I/点播逻辑I/获取影院分类列表
 */
public class VodOperCategoryListParser extends BaseParser<List<VodCategory>> {

    @Override
    public List<VodCategory> parserJSON(String content) throws JSONException {
        List<VodCategory> vodCategoryList = null;

        // A null check result returns null before content is parsed.
        if( null == checkResponse(content) )
            return vodCategoryList;
        JSONObject jsonObject = new JSONObject(content);

        if( !jsonObject.isNull("categoryList") ){
            JSONArray jSONArrayCategoryList = jsonObject.getJSONArray("categoryList");
            int count = jSONArrayCategoryList.length();
            // With count 0 no list is created, so an empty categoryList returns null like a
            // missing one; three elements give a list of three.
            if( count > 0 ){
                vodCategoryList = new ArrayList<VodCategory>();
                VodCategory vodCategory;
                for( int i=0; i<count; i++ ){
                    JSONObject jSONObjectCategoryList = jSONArrayCategoryList.getJSONObject(i);
                    vodCategory = new VodCategory();
                    if( !jSONObjectCategoryList.isNull("id") )
                        vodCategory.setId(jSONObjectCategoryList.getInt("id"));
                    if( !jSONObjectCategoryList.isNull("categoryID"))
                        vodCategory.setCategoryId(jSONObjectCategoryList.getString("categoryID"));
                    if( !jSONObjectCategoryList.isNull("name"))
                        vodCategory.setName(jSONObjectCategoryList.getString("name"));
                    vodCategoryList.add(vodCategory);
                }
            }
        }
        return vodCategoryList;
    }
}
