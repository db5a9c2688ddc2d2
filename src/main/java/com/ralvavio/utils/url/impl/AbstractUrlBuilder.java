/*
 * Shared base for the URL builders: the constructor keeps the context and gets the settings helper
 * from it, so every subclass can read stored values while it builds a URL.
 */
package com.ralvavio.utils.url.impl;

import android.content.Context;

import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.utils.url.UrlBuilder;

/**
 * Base of the URL builders: the context, the app's stored settings (where the logged-in user "u"
 * is kept) and whether the request type is appended to the parameters.
 */
public abstract class AbstractUrlBuilder implements UrlBuilder {

	protected Context context;
	protected PreferenceHelper settings;
	protected boolean withRequestType = true;

	public AbstractUrlBuilder(Context context) {
		this.context = context;
		this.settings = PreferenceHelper.getInstance(context);
	}
}
