/*
 * Implements parserJSON so that it returns null for every input, without calling checkResponse or
 * reading the content.
 */
package com.ralvavio.parser.zjsm.impl;

import com.ralvavio.parser.zjsm.BaseParser;

import org.json.JSONException;

public class RetParser extends BaseParser<String> {

    @Override
    public String parserJSON(String content) throws JSONException {
        return null;
    }
}
