/*
 * Gives every parser in this package a blank-input check and a status-code reader. Subclasses
 * supply parserJSON to build their own result type T from the same response text.
 */
package com.ralvavio.parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析类的基类
 */
public abstract class BaseParser<T> {
    /**
     * 数据为空时返回null
     *
     * @param data
     * @return
     * @throws JSONException
     */
    protected String checkResponse(String data) throws JSONException {
        // Whitespace-only text counts as empty, but non-blank text is returned untrimmed.
        if (data == null || "".equals(data.trim())) {
            return null;
        }
        return data;
    }

    /**
     * 判断请求返回码
     *
     * @param data
     * @return 返回ret字段；没有ret时返回count字段；数据为空时返回-10
     * @throws JSONException
     */
    public int ParseRetCode(String data) throws JSONException {
        int ret = -10;

        data = checkResponse(data);
        if (data != null) {
            JSONObject jsonObject = new JSONObject(data);

            if (jsonObject.isNull("ret")) {
                // 如果ret是null，判断一下是否有count字段
                if (!jsonObject.isNull("count")) {
                    // count is returned as is, negative values included: {"count":-3} gives -3,
                    // while {} or blank input keeps -10.
                    ret = jsonObject.getInt("count");
                }
            } else {
                ret = jsonObject.getInt("ret");
            }
        }
        return ret;
    }

    public abstract T parserJSON(String data) throws JSONException;

}
