/*
 * Supplies the network readings for a phone through one IGatherNetInfo instance shared by the
 * process. getBW, getFREQ, getSS and getSQ all return empty strings, and getDEVSN returns
 * Build.SERIAL, the same value the default device-info collector gives.
 */
package com.ralvavio.newgatherinformation.gather.utils;

import android.content.Context;
import android.os.Build;

/**
 * Network-info gathering used when no custom collector is set: a phone receives no cable signal,
 * so the frequency, strength and quality are empty.
 */
public class DefaultGatherNetInfo extends IGatherNetInfo {

	private static DefaultGatherNetInfo mInstance;

	private DefaultGatherNetInfo(Context context) {
		this.context = context;
	}

	/**
	 * Only the first Context passed in is kept, and later calls get the same instance.
	 */
	public static synchronized DefaultGatherNetInfo getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new DefaultGatherNetInfo(context);
		}
		return mInstance;
	}

	@Override
	public String getBW() {
		return "";
	}

	@Override
	public String getFREQ() {
		return "";
	}

	@Override
	public String getSS() {
		return "";
	}

	@Override
	public String getSQ() {
		return "";
	}

	@Override
	public String getDEVSN() {
		return Build.SERIAL;
	}
}
