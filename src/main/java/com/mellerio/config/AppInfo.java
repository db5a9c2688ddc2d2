package com.mellerio.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.mellerio.R;
import com.mellerio.utils.LogUtil;

/**
 * Static helpers for package info, version data, the app name and one shared confirmation dialog;
 * values are cached in static fields for the life of the process.
 */
public class AppInfo {
	private static String packName;
	public static AlertDialog alertDialog;

	public static String getPackName(Context context) {
		// Computed once; later calls return the cached value even if given a different context.
		if (packName == null) {
			String packageName = context.getPackageName();
			// Keeps only the last dot-separated segment, e.g. "com.mellerio" gives "mellerio"; a
			// name with no dot is kept whole.
			packName = packageName.substring(packageName.lastIndexOf(".") + 1);
		}
		return packName;
	}

	private static String getAppVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		String versionName;
		try {
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Falls back to an empty string when the package cannot be found.
			versionName = "";
		}
		return versionName;
	}

	/**
	 * 获取当前程序的版本号.
	 * 
	 * @param context
	 *            Context
	 * @return 当前程序的版本号
	 */
	public static int getVerCode(Context context) {
		// Stays -1 when the package lookup fails.
		int verCode = -1;
		try {
			// Reads the package name from ApplicationConfig's application, so init must have run
			// first or this throws; the context argument only supplies the PackageManager.
			verCode = context.getPackageManager()
					.getPackageInfo(ApplicationConfig.getInstance().getApplication().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.log(AppInfo.class, e.getMessage());
		}
		return verCode;
	}

	/**
	 * 获取当前程序的版本号的名称.
	 * 
	 * @param context
	 *            Context
	 * @return 当前程序的版本号的名称
	 */
	public static String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager()
					.getPackageInfo(ApplicationConfig.getInstance().getApplication().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.log(AppInfo.class, e.getMessage());
		}
		return verName;
	}

	/**
	 * 获取应用程序名称.
	 * 
	 * @param context
	 *            Context
	 * @return 应用程序名称
	 */
	public static String getAppNameFromStringXML(Context context) {
		return context.getResources().getText(R.string.app_name).toString();
	}

	/**
	 * 展示自定义的提示框.
	 * 
	 * @param context
	 *            Context
	 * @param msg
	 *            String 需要展示的字符串
	 * @param okListener
	 *            DialogInterface 点击确定需要做的操作
	 * @param cancel
	 *            DialogInterface
	 */
	public static void showSelectDialog(Context context, String msg, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancel) {
		// Only one dialog is tracked; dismissing the old one keeps stacked prompts from piling up.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		alertDialog = new AlertDialog.Builder(context).setMessage(msg).setTitle("温馨提示").setPositiveButton("是", okListener)
				.setNegativeButton("否", cancel).create();
		alertDialog.show();
	}
}
