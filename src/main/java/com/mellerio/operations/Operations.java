/*
 * Holds the shared camera and photo operation objects and routes activity results back to whoever
 * started them. An activity calls openCamera or openPhoto on the instance from the getters. Its
 * onActivityResult must pass the result here, as OperationsActivity does. Here the request code
 * selects which stored listener or activity receives the file path and Uri. The class also scans
 * the MediaStore for image folders and image files, and builds a square crop request.
 */
package com.mellerio.operations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Operations {

	/**
	 * Created lazily and kept in static fields, so the activity and listener from the last request
	 * stay stored between requests.
	 */
	private static PhotoOperation photoOperation;
	private static CameraOperation cameraOperation;

	

	public static PhotoOperation getPhotoOperation() {
		if (photoOperation == null) {
			photoOperation = new PhotoOperation();
		}
		return photoOperation;
	}
	
	
	public static CameraOperation getCameraOperation() {
		if (cameraOperation == null) {
			cameraOperation = new CameraOperation();
		}
		return cameraOperation;
	}
	
	/**
	 * Queries the DATA path of every external image and keeps each one's parent folder. Duplicates
	 * are removed through a HashSet, so the result has no set order; two photos in one folder give
	 * that folder once.
	 */
	public static List<String> getAllPictureDirectorys(Context context) {
		List<String> list = new ArrayList<String>();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String[] projImage = { MediaStore.Images.Media.DATA };
		Cursor mCursor = context.getContentResolver().query(mImageUri,
				projImage, null, null, null);
		String path = "";
		mCursor.moveToFirst();
		while (!mCursor.isAfterLast()) {
			int columnIndex = mCursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			path = mCursor.getString(columnIndex);
			list.add(new File(path).getParentFile().getAbsolutePath());
			mCursor.moveToNext();
		}

		HashSet<String> set = new HashSet<String>(list);
		 List<String> result = new ArrayList<String>(set);
		
		return result;
	}
	
	/**
	 * 获取全部图片的地址
	 * @param context
	 * @return
	 */
	public static List<String> getAllPicturePaths(Context context) {
		List<String> list = new ArrayList<String>();
		List<String> directorys = getAllPictureDirectorys(context);
		List<String> result = new ArrayList<String>();
		
		for(String str : directorys) {
			File file = new File(str);
			File[] files = file.listFiles();
			// listFiles returns null when the folder is missing or cannot be read; such folders
			// are skipped.
			if (files == null) {
				continue;
			}
			
			for(File f : files) {
				String path = f.getAbsolutePath();
				if(checkIsImageFile(path)) {
					result.add(path);
				}
			}
		}
		
		return result;
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Only RESULT_OK results carrying the camera or photo request code are handled; any other code
	 * is ignored here.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Makes sure both instances exist before their getters are used below.
		if (cameraOperation == null) {
			cameraOperation = getCameraOperation();
		}

		if (photoOperation == null) {
			photoOperation = getPhotoOperation();
		}

		if (requestCode == CameraOperation.OPENCAMERA
				&& resultCode == Activity.RESULT_OK) {

			// A listener takes priority. Otherwise an OperationsActivity is called at most once
			// per openCamera, since the flag is reset there and set below. The path comes from the
			// state stored by openCamera, not from data.
			if (cameraOperation.getOpenCameraListener() != null) {
				cameraOperation.getOpenCameraListener().onOpenCamera(
						cameraOperation.getFilePath(),
						cameraOperation.getUri());
			} else if (cameraOperation.getActivity() instanceof OperationsActivity) {
				if (cameraOperation.isFinish()) {
					return;
				}

				((OperationsActivity) cameraOperation.getActivity())
						.onOpenCamera(cameraOperation.getFilePath(),
								cameraOperation.getUri());
				cameraOperation.setFinish(true);
			}

		} else if (requestCode == PhotoOperation.OPENPHOTO
				&& resultCode == Activity.RESULT_OK) {

			// data and its Uri are needed here; without a row holding the DATA column no result is
			// delivered.
			Uri selectImage = data.getData();
			// 文件系统查询相片
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Resolves the picked content Uri to a file path by reading its DATA column.
			Cursor cursor = photoOperation.getActivity()
					.getContentResolver()
					.query(selectImage, filePathColumn, null, null, null);
			if (!cursor.moveToFirst()) {
				return;
			}

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (columnIndex == -1) {
				return;
			}
			String path = cursor.getString(columnIndex);

			if (photoOperation.getOpenPhotoListener() != null) {
				photoOperation.getOpenPhotoListener().onOpenPhoto(path,
						selectImage);
			} else if (photoOperation.getActivity() instanceof OperationsActivity) {
				if (photoOperation.isFinish()) {
					return;
				}

				((OperationsActivity) photoOperation.getActivity())
						.onOpenPhoto(path, selectImage);
				photoOperation.setFinish(true);
			}

		}
	}

	private static boolean checkIsImageFile(String fileName) {
		boolean isImageFile = false;
		// Takes the text after the last dot, lowercased: "/a/IMG_1.JPG" gives "jpg" and matches. A
		// name with no dot gives start index 0, so the whole path is compared and fails.
		String FileEnd = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length()).toLowerCase();
		if (FileEnd.equals("jpg") || FileEnd.equals("gif")
				|| FileEnd.equals("png") || FileEnd.equals("jpeg")
				|| FileEnd.equals("bmp")) {
			isImageFile = true;
		} else {
			isImageFile = false;
		}
		return isImageFile;
	}
	
	
	
	
	// 裁剪图片  fromCamera
		public void startPhotoZoom(Activity activity, boolean fromCamera,  Uri uri)
		{
			// Requests a 1:1 crop scaled to 150 by 150 pixels, returned as data in the result
			// Intent. Unlike the rest of the class this is an instance method.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");

			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);

			// outputX //outputY 是裁剪图片宽高
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);

			intent.putExtra("return-data", true);
			// Request code 3 marks a camera image and 4 a gallery image; onActivityResult above
			// does not handle either, so the caller's activity must.
			if(fromCamera)
			{
				activity.startActivityForResult(intent, 0x003);
			}else
			{
				activity.startActivityForResult(intent, 0x004);
			}
			
		}
	
	

}
