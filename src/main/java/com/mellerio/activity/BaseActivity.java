/*
 * Base Activity that passes itself to AppManager.enterActivity in onCreate and again in every
 * onResume, so each return to the foreground is reported.
 */
package com.mellerio.activity;

import android.app.Activity;
import android.os.Bundle;

import com.mellerio.app.AppManager;

/**
 * @Description: Activity基类
 * 
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.enterActivity(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppManager.enterActivity(this);
	}
	
}
