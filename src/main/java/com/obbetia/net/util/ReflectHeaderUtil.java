/*
 * Reads header values from public String fields of a class looked up by name at runtime, making a
 * new instance through its no-argument constructor on each lookup. Each caught failure is logged
 * and gives null. getTimeStamp adds the deltaTime value to the current time as a millisecond
 * offset and formats the sum as yyyyMMddHHmmss.
 */
package com.obbetia.net.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReflectHeaderUtil {
	public static final String TAG = "ReflectHeaderUtil";

	public static String getRegionCode() {
		return getReflectValue("regionCode");
	}

	public static String getType() {
		return getReflectValue("tType");
	}

	public static String getDeltaTime() {
		return getReflectValue("deltaTime");
	}

	public static String getEncryptVersion() {
		return getReflectValue("encryptVersion");
	}

	public static String getU() {
		return getReflectValue("u");
	}

	public static final String reflectClass = "com.sh.reflect.ReflectHeader";

	/**
	 * getField finds only public fields, and get works whether the field is static or belongs to
	 * the instance. The log text says getRegionFlag whichever field was asked for.
	 */
	private static String getReflectValue(String field) {
		String flag = null;
		try {
			Class<?> cls = Class.forName(reflectClass);
			Object object = cls.newInstance();
			Field regionFlagField = cls.getField(field);
			flag = (String) regionFlagField.get(object);
		} catch (InstantiationException e) {
			Log.i(TAG, "getRegionFlag InstantiationException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.i(TAG, "getRegionFlag IllegalAccessException");
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			Log.i(TAG, "getRegionFlag NoSuchFieldException");
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.i(TAG, "getRegionFlag SecurityException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.i(TAG, "getRegionFlag IllegalArgumentException");
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "getRegionFlag ClassNotFoundException");
			e.printStackTrace();
		}
		return flag;
	}

	public static String getTimeStamp() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.CHINA);
		String strDeltaTime = ReflectHeaderUtil.getDeltaTime();
		// A missing, blank or unparsable deltaTime leaves the offset at 0, so the current time is
		// used unchanged.
		long deltaTime = 0L;
		if (strDeltaTime != null && strDeltaTime.trim().length() > 0) {
			try {
				deltaTime = Long.parseLong(strDeltaTime);
			} catch (Exception e) {
				Log.e(TAG, "tranfer error,strDeltaTime =" + strDeltaTime);
				e.printStackTrace();
			}
		} else {
			Log.w(TAG, "strDeltaTime is null = " + strDeltaTime);
		}
		long currentTime = System.currentTimeMillis(); // 获取时间戳
		// Example: a deltaTime of "-3000" moves the stamp 3 seconds earlier. The date format uses
		// the device's default time zone, since none is set on it.
		long tempTimeStamp = currentTime + deltaTime;
		String timeStamp = dateFormat.format(new Date(tempTimeStamp));
		Log.i(TAG, "timeStamp" + timeStamp);
		return timeStamp;
	}
}
