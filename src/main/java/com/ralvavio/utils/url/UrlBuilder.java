/*
 * Contract for appending query parameters to a URL in three variants.
 */
package com.ralvavio.utils.url;

public interface UrlBuilder {

	String withCommonParams(String url, boolean style);

	String withAppParams(String url);

	String withCommonParamsAndBack(String url, boolean style, boolean isBack);

}
