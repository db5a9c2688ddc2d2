/*
 * Implements JsBridge for signing pages. It adds calls for a request signature, the native info
 * string, a feedback acknowledgement and forcing a logout. All data comes from the activity,
 * PreferenceHelper and static fields read at call time, and nothing is cached between calls.
 */
package com.ralvavio.web.impl;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.sh.reflect.ReflectHeader;
import com.ralvavio.formwork.gateway.UserGateway;
import com.ralvavio.formwork.data.LoginProxy;
import com.ralvavio.player.util.ShareHelper;
import com.ralvavio.service.uportal.net.INetUserManager;
import com.ralvavio.utils.LoginAlertHelper;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.utils.RequestSigner;
import com.ralvavio.view.Toaster;
import com.ralvavio.web.JsBridge;

public class SignJsBridge implements JsBridge {

	private Activity mActivity;
	private PreferenceHelper mPreferenceUtil;

	public SignJsBridge(Activity activity) {
		mActivity = activity;
		mPreferenceUtil = PreferenceHelper.getInstance(mActivity);
	}

	@JavascriptInterface
	public String getSign() {
		// Signs the current static token with ReflectHeader.encryptVersion; both are read on every
		// call, so a changed token shows up in the next signature.
		String sign = RequestSigner.signRequest(ReflectHeader.encryptVersion, INetUserManager.TOKEN);
		return sign;
	}

	@JavascriptInterface
	public void feedbackSuccess() {
		Log.d("KT", "feedbackSuccess");
		Toaster.show(mActivity, "感谢您的反馈,我们将尽快完善!");
		mActivity.finish();
	}

	@JavascriptInterface
	public void reTryLogin() {
		Log.d("KT", "reTryLogin");
		// Logs the user out through LoginProxy without opening the login screen; login() does that
		// as a separate call.
		LoginProxy.getInstance(mActivity).onLogout();
	}

	@Override
	@JavascriptInterface
	public void finish() {
		mActivity.finish();

	}

	@JavascriptInterface
	public String getNativeInfo() {
		String nativeInfo = ""; // userinfo||version_name||model||version
		String userinfo = "" + "||" + mPreferenceUtil.getString("mobileNumber", "guest");
		String vendor = "";// 设备商
		String model = "||" + Build.MODEL;// 型号
		String version = "||" + Build.VERSION.RELEASE;// 版本号
		String versionName = "2.2.2";
		// Same format as PortalJsInterface: with stored number m1, model X1 and release 9, this
		// returns ||m1||2.2.2||X1||9.
		nativeInfo = userinfo + "||" + versionName + vendor + model + version;
		Log.d("KT", "url?nativeInfo=" + nativeInfo);
		return nativeInfo;

	}

	@Override
	@JavascriptInterface
	public void share(String title, String linkAddr, boolean isImage, String jsonStr) {
		ShareHelper.showWebShare(mActivity, title, linkAddr, isImage, jsonStr);

	}

	@Override
	@JavascriptInterface
	public String isLogin() {
		// Same check as ActivityJsBridge: returns a user ID only for a logged-in user with a
		// non-empty ID, and null otherwise.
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
		mActivity.startActivity(LoginAlertHelper.getInstance(mActivity).getLoginAlertIntent());
	}

}
