/*
 * Shows long-duration toasts with the text wrapped as "result[text]", gated by a static switch
 * that starts on, is set by initToast and reset to on by restoreDefault; while the switch is off,
 * showToast does nothing.
 */
package com.zero.tools.debug;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：Toast全局开关，关闭后不显示Toast
 */
public class Toasts {
	
	private static boolean debug = true;
	
	public static void initToast(boolean debug) {
		Toasts.debug = debug;
	}
	
	/**
	 * 显示Toast
	 * @param context Context
	 * @param text String
	 */
	public static void showToast(Context context, String text) {
		if(debug) {
			// A null context is logged and skipped rather than passed to Toast.makeText.
			if (context == null) {
				Logs.e("context is null");
				return;
			}
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append("result[").append(text).append("]");
			Toast.makeText(context, stringBuffer.toString(), Toast.LENGTH_LONG).show();
		}
	}
	
	//恢复Toast的debug可用状态
	public static void restoreDefault() {
		debug = true;
	}
}
