/*
 * Same registration as BaseActivity for support-library FragmentActivity subclasses:
 * AppManager.enterActivity is called after super.onCreate and again after each super.onResume.
 */
package com.mellerio.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.mellerio.app.AppManager;

/**
 * @Description: FragmentActivity基类
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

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
