/*
 * Holds one static reference to an activity, replaced by each enterActivity call and null until
 * the first call.
 */
package com.mellerio.app;

import android.app.Activity;

/**
 * Remembers the activity the user is in now; the library's activities enter it on create and
 * resume.
 */
public class AppManager {
	private static Activity currentActivity;

	public static void enterActivity(Activity activity) {
		currentActivity = activity;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}
}
