/*
 * Supplies the device identifiers for a phone through one IGatherDeviceInfo instance shared by the
 * process. The serial number and hardware name come from android.os.Build, and every other
 * identifier is an empty string.
 */
package com.ralvavio.newgatherinformation.gather.utils;

import android.content.Context;
import android.os.Build;

/**
 * Device-info gathering used when no custom collector is set: a phone has no cable modem,
 * smart card or set-top chip, so those identifiers are empty; its serial number is the build's.
 */
public class DefaultGatherDeviceInfo extends IGatherDeviceInfo {

	private static DefaultGatherDeviceInfo mInstance;

	private DefaultGatherDeviceInfo(Context context) {
		this.context = context;
	}

	/**
	 * Only the first caller's Context is kept, and later calls get the same instance whatever
	 * context they pass. synchronized keeps two threads from each creating an instance.
	 */
	public static synchronized DefaultGatherDeviceInfo getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new DefaultGatherDeviceInfo(context);
		}
		return mInstance;
	}

	@Override
	public String getDEVSN() {
		return Build.SERIAL;
	}

	@Override
	public String getCMMAC() {
		return "";
	}

	@Override
	public String getEthMac() {
		return "";
	}

	@Override
	public String getINID() {
		return "";
	}

	@Override
	public String getCHIPID() {
		return "";
	}

	@Override
	public String getHWVER() {
		return Build.HARDWARE;
	}

	@Override
	public String getSCSN() {
		return "";
	}
}
