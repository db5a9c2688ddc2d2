/*
 * Stand-in for the UMeng social SDK's WXCallbackActivity (not served by any registry here):
 * the screen WeChat opens to hand back after a share; the outcome was already told to the
 * listener when the share was handed on, so it closes.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
