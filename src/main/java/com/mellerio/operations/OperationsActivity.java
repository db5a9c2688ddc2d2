/*
 * Base activity that sends every activity result to Operations.onActivityResult. Subclasses
 * receive camera and gallery results through two abstract callbacks, used when openCamera or
 * openPhoto is called without a listener. It also passes itself to AppManager.enterActivity on
 * create and on resume.
 */
package com.mellerio.operations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mellerio.app.AppManager;

public abstract class OperationsActivity extends Activity {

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Operations.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 功能解释: 打开相机的回调函数
	 * @param filePath 打开相机的文件路径
	 * @param uri 打开相机的uri
	 */
	public abstract void onOpenCamera(String filePath, Uri uri);
	
	/**
	 * 功能解释: 打开相册的回调函数
	 * @param filePath 打开相册的文件路径
	 * @param uri 打开相册的uri
	 */
	public abstract void onOpenPhoto(String filePath, Uri uri);
}
