/*
 * Reads hardware addresses to identify the device. getMacAddr tries the wired interface first by
 * reading the kernel's eth0 address file, and falls back to the Wi-Fi address when that gives an
 * empty string. getDeviceID uses only the wired address. Every lookup swallows its exceptions, so
 * callers get an empty string or null rather than an error.
 */
package com.ralvavio.adplug.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 设备ID获取
 */
public class DeviceUtil {
	public static String getMacAddr(Context context) {
		String macAddress = getEthMAC();
		if (TextUtils.isEmpty(macAddress))
			macAddress = getWifiMAC(context);
		return macAddress;
	}

	/**
	 * Returns "" when the file is missing or unreadable. A standard 17-character address plus its
	 * newline fits in one 20-char read; '\r' characters are dropped and trim removes the trailing
	 * newline.
	 */
	private static String getEthMAC() {
		String str = "";
		String macAddress = "";
		StringBuffer buf = new StringBuffer();
		Reader fr = null;
		int MAX_BUFFER_SIZE = 20;

		try {
			char[] buffer = new char[MAX_BUFFER_SIZE];
			fr = new InputStreamReader(new FileInputStream(
					"/sys/class/net/eth0/address"));
			while (true) {
				int readNumber = fr.read(buffer);
				if (readNumber == -1)
					break;
				if (readNumber == buffer.length
						&& buffer[buffer.length - 1] != '\r') {
					System.out.print(buffer);
				} else
					for (int i = 0; i < readNumber; i++) {
						if (buffer[i] != '\r')
							buf.append(buffer[i]);
					}

			}
		} catch (Exception e) {

		} finally {
			try {
				if (fr != null)
					fr.close();
			} catch (Exception e) {
			}
		}
		str = buf.toString();
		macAddress = str.trim();
		return macAddress;
	}

	/**
	 * 获取Wifi的mac地址
	 * */
	public static String getWifiMAC(Context context) {
		String macAddress = "";

		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = (wifiManager == null ? null : wifiManager
					.getConnectionInfo());
			// Yields null, not "", when there is no Wi-Fi service or no connection info.
			macAddress = (wifiInfo == null ? null : wifiInfo.getMacAddress());
		} catch (Exception e) {
		}

		return macAddress;
	}

	/**
	 * 获取蓝牙的mac地址
	 * */
	public static String getBluetoothMAC() {
		String macAddress = "";

		try {
			// On a device without Bluetooth this is null, the next call throws, and "" is
			// returned.
			BluetoothAdapter bAdapter = BluetoothAdapter.getDefaultAdapter();
			macAddress = bAdapter.getAddress();
		} catch (Exception e) {
		}

		return macAddress;
	}

	/**
	 * 获取设备ID deviceID
	 * */
	public static String getDeviceID() {
		return getEthMAC();
	}

}
