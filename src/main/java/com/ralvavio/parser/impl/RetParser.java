/*
 * Returns null for any content without reading it.
 */
package com.ralvavio.parser.impl;

import com.ralvavio.parser.BaseParser;

import org.json.JSONException;

public class RetParser extends BaseParser<String>{

	@Override
	public String parserJSON(String content) throws JSONException {
		String ret = null;
		return ret;
	}

}
