/*
 * Stand-in for the xUtils library's ResType (not served by any registry here):
 * the kinds of resource @ResInject can fill.
 */
package com.lidroid.xutils.view;

public enum ResType {
	/**
	 * xUtils' ResType also has Drawable, Color and more.
	 */
	String
}
