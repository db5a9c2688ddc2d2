/*
 * Gives portal page JavaScript native device and session data: a delimited info string, the user
 * portal address and the token. It also has a feedback acknowledgement that shows a toast and
 * closes the activity.
 */
package com.ralvavio.web.impl;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ralvavio.service.uportal.net.INetUserManager;
import com.ralvavio.utils.PreferenceHelper;
import com.ralvavio.view.Toaster;

/**
 * portal页面给android提供的接口
 */
public class PortalJsInterface {
	
	private Activity mActivity;
	private PreferenceHelper mPreferenceUtil;
	
	public PortalJsInterface(Activity activity) {
		mActivity = activity;
		mPreferenceUtil=PreferenceHelper.getInstance(mActivity);
	}

	@JavascriptInterface
	public String getNativeInfo() {
		Log.d("KT", "getNativeInfo");
		String nativeInfo=""; //userinfo||version_name||model||version
		String userinfo=""+"||"+mPreferenceUtil.getString("mobileNumber", "guest");
		String vendor="";//设备商
		String model="||"+Build.MODEL;//型号
		String version="||"+Build.VERSION.RELEASE;//版本号
		String versionName="2.2.2";
		// Joins five fields with ||, and the first field is always empty. With no stored mobile
		// number, model X1 and release 9, the result is ||guest||2.2.2||X1||9.
		nativeInfo =userinfo+"||"+versionName+vendor+model+version;
		
		Log.d("KT", "getNativeInfo     "+nativeInfo);
		return nativeInfo;
	}

	@JavascriptInterface
	public String getPortalAddress() {
		Log.d("KT", "getPortalAddress" + INetUserManager.USERPORTAL_ADDRESS);
		return INetUserManager.USERPORTAL_ADDRESS;
	}

	@JavascriptInterface
	public String getToken() {
		
		// Reads the static token at call time, so the page gets whatever value it holds at that
		// moment.
		return INetUserManager.TOKEN;
	}

	
	@JavascriptInterface
	public void feedbackSuccess() {
		Log.d("KT", "feedbackSuccess");
		Toaster.show(mActivity, "感谢您的反馈,我们将尽快完善!");
		mActivity.finish();
		
	}
	
	@JavascriptInterface
	public void reTryLogin(){
		Log.d("KT", "reTryLogin");
		
		
	}

}
