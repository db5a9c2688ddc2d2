/*
 * parserJSON returns null for every input; only the inherited result-code helpers give this parser
 * any behavior.
 */
package com.ralvavio.parser.portalconfig.impl;

import com.ralvavio.parser.portalconfig.BaseParser;

import org.json.JSONException;

public class RetParser extends BaseParser<String> {

	@Override
	public String parserJSON(String json) throws JSONException {
		return null;
	}
}
