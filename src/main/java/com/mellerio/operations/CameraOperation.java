/*
 * Launches the system image-capture activity and remembers what the result will need: the calling
 * activity, the target file path and an optional listener. Operations.onActivityResult later reads
 * these through the getters. It delivers the path and its file Uri to the listener or, when none
 * is set, to the OperationsActivity that started the capture. The state lives in the one shared
 * instance from Operations.getCameraOperation, so a capture must finish before the next openCamera
 * call replaces it.
 */
package com.mellerio.operations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mellerio.cache.StorageOperation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相机操作
 * 注意:你必须在你的manifest加上 <uses-permission
 * android:name="android.permission.CAMERA"/> <uses-feature
 * android:name="android.hardware.camera"/> <uses-feature
 * android:name="android.hardware.camera.autofocus"/>
 */
public class CameraOperation {

	/**
	 * Request code passed to startActivityForResult; Operations.onActivityResult matches on it to
	 * pick the camera branch.
	 */
	public static final int OPENCAMERA = 1111;// 打开相机返回值
	private OpenCameraListener openCameraListener;
	private Activity activity;
	private String filePath;		//拍照文件的路径
	
	private boolean isFinish = false; //用于判断 当不是OperationActivity的子类的时候  其他地方是否处理完成回调 ，如果处理了  isFinsh = true 否则 =false


	public boolean isFinish() {
		return isFinish;
	}

	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void openCamera(Activity activity, String filePath,
			OpenCameraListener openCameraListener) {
		setActivity(activity);

		// An empty or null path leaves the previously stored path unchanged.
		if (!TextUtils.isEmpty(filePath)) {
			setFilePath(filePath);
		}

		if (openCameraListener != null) {
			setOpenCameraListener(openCameraListener);
		} else {
			// Without a listener the result can only reach an OperationsActivity; resetting the
			// flag lets that activity's onOpenCamera run once for this capture.
			if (activity instanceof OperationsActivity) {
				setFinish(false);
			} else {
				throw new IllegalStateException(
						"你 activity 必须继承  com.mellerio.operations.BaseActivity");
			}

		}

		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

		// With a path, the camera is asked to write the full image to that file; without one, no
		// EXTRA_OUTPUT is set.
		if (getUri() != null) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri());
		} else {
			intent.addCategory(Intent.CATEGORY_DEFAULT);
		}

		activity.startActivityForResult(intent, OPENCAMERA);
	}

	/**
	 * 打开相机
	 * @param activity
	 * @param filePath  相机文件的保存路径
	 */
	public void openCamera(Activity activity, String filePath) {
		openCamera(activity, filePath, null);
	}
	
	/**
	 * 打开相机
	 * @param activity
	 * @param openCameraListener //打开相机的回调
	 */

	public void openCamera(Activity activity,
			OpenCameraListener openCameraListener) {
		// Builds a timestamped name: the image folder, then IMG_ followed by 14 digits from year
		// down to second, with no file extension.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String filePath = StorageOperation.getInstance(activity)
				.getAppImagePath()
				+ File.separator
				+ "IMG_"
				+ sdf.format(new Date());

		openCamera(activity, filePath, openCameraListener);
	}

	/**
	 * 打开相机 
	 * @param activity
	 */
	public void openCamera(Activity activity) {
		// Passes no path, so the Uri comes from a path stored by an earlier call, or no output
		// file is requested if there is none.
		openCamera(activity, null, null);
	}

	
	public OpenCameraListener getOpenCameraListener() {
		return openCameraListener;
	}

	public void setOpenCameraListener(OpenCameraListener openCameraListener) {
		this.openCameraListener = openCameraListener;
	}

	/**
	 * Returns a file Uri for the stored path, or null when the path is empty; each call builds a
	 * new Uri.
	 */
	public Uri getUri() {
		Uri uri = null;
		if (!TextUtils.isEmpty(filePath)) {
			uri = Uri.fromFile(new File(filePath));
		}
		
		return uri;
	}
	
	public interface OpenCameraListener {
		/**
		 * 功能解释: 
		 * @param filePath  相对应打开相机的文件路径
		 * @param uri 相对应打开相机的uri
		 */
		public void onOpenCamera(String filePath, Uri uri);
	}

}
