/*
 * Exposes Activity actions to page JavaScript through JsBridge: closing the activity, opening the
 * share dialog through ShareHelper, reporting the logged-in user and opening the login screen.
 */
package com.ralvavio.web.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.player.util.ShareHelper;
import com.ralvavio.utils.LoginAlertHelper;
import com.zero.tools.debug.Logs;
import com.ralvavio.web.JsBridge;

/**
 * Web与Activity通信
 */
public class ActivityJsBridge implements JsBridge {

	private Activity mActivity;

	public ActivityJsBridge(Activity activity) {
		mActivity = activity;
	}

	@JavascriptInterface
	@Override
	public void finish() {
		Logs.i("finish()>>>>>>");
		mActivity.finish();
	}

	@Override
	@JavascriptInterface
	public void share(String title, String linkAddr, boolean isImage, String jsonStr) {
		ShareHelper.showWebShare(mActivity, title, linkAddr, isImage, jsonStr);
	}

	@Override
	@JavascriptInterface
	public String isLogin() {
		LoginProxy lc = LoginProxy.getInstance(mActivity);
		if (lc.isLoggedIn()) {
			UserGateway ac = UserGateway.getInstance(mActivity);
			if (ac != null) {
				String userID = ac.getCurrentUserId();
				if (!TextUtils.isEmpty(userID)) {
					return userID;
				}
			}
		}
		return null;
	}

	@Override
	@JavascriptInterface
	public void login() {
		// Starts the Intent supplied by LoginAlertHelper from the wrapped activity.
		mActivity.startActivity(LoginAlertHelper.getInstance(mActivity).getLoginAlertIntent());
	}
}
