/*
 * Starts the system image picker for the external image store. It stores the activity and an
 * optional listener, which Operations.onActivityResult uses to deliver the chosen image's path and
 * Uri. The shared instance comes from Operations.getPhotoOperation, so each openPhoto call
 * replaces the previous state.
 */
package com.mellerio.operations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoOperation {

	private Activity activity;
	private OpenPhotoListener openPhotoListener;
	public static final int OPENPHOTO = 2222;//进入相册
	private boolean isFinish =false;
	
	
	
	public boolean isFinish() {
		return isFinish;
	}
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}


	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public Activity getActivity() {
		return activity;
	}

	public void openPhoto(Activity activity,
			OpenPhotoListener openPhotoListener) {
		setActivity(activity);
		
		
		
		// Without a listener only an OperationsActivity can receive the result; resetting the flag
		// lets its onOpenPhoto run once.
		if(openPhotoListener != null) {
			setOpenPhotoListener(openPhotoListener);
		} else {
			
			if(activity instanceof OperationsActivity) {
				setFinish(false);
			} else {
				throw new IllegalStateException("你 activity 必须继承  com.mellerio.operations.BaseActivity");
			}
			
		}
		
		// ACTION_PICK on the external images Uri returns a content Uri in the result data, which
		// Operations resolves to a file path.
		Intent i = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(i, OPENPHOTO);
	}
	public void openPhoto(Activity activity) {
		openPhoto(activity, null);
	}

	public OpenPhotoListener getOpenPhotoListener() {
		return openPhotoListener;
	}

	public void setOpenPhotoListener(OpenPhotoListener openPhotoListener) {
		this.openPhotoListener = openPhotoListener;
	}

	public interface OpenPhotoListener {
		/**
		 * 功能解释: 打开相册的回调函数
		 * @param filePath 打开相册的文件路径
		 * @param uri  打开相册的uri
		 */
		public void onOpenPhoto(String filePath, Uri uri);

	}
}
