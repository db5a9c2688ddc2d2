/*
 * Abstract base for network facts, with signal, frequency, bandwidth and serial getters left to
 * subclasses and the rest computed from the context field, which must be set first. The IP lookup
 * prefers the Wi-Fi connection address and falls back to scanning network interfaces, and getAW
 * labels the active connection as WIFI, ETH, 2G, 3G or 4G. getTTL reads the destination from the
 * configuration held by ConfigManager, pings it and cuts the TTL out of the reply text.
 */
package com.ralvavio.newgatherinformation.gather.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralvavio.newgatherinformation.bean.IcsConfigBean;
import com.ralvavio.newgatherinformation.gather.face.impl.ConfigManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public abstract class IGatherNetInfo {
	public Context context;

	/**
	 * 链接宽带类型
	 * 
	 * @return
	 */
	public abstract String getBW();

	/**
	 * 接收信号频率
	 * 
	 * @return
	 */
	public abstract String getFREQ();

	/**
	 * 信号强度（单位dbm）
	 * 
	 * @return
	 */
	public abstract String getSS();

	/**
	 * 接收信号质量
	 * 
	 * @return
	 */
	public abstract String getSQ();

	/**
	 * 智能机顶盒设备序列号
	 * 
	 * @return
	 */
	public abstract String getDEVSN();

	/**
	 * 本地 IP 地址
	 * 
	 * @return
	 */
	public String getIP() {
		String ip = "";
		ip = getIpByWifiInfo(context);
		if (ip == null || ip.trim().isEmpty() || ip.equals("0.0.0.0")) {
			Log.d("DeviceManager", "getIpByWifiInfo is null");
			ip = getLocalIpAddress();
		}
		return ip;
	}
	
	/**
	 * First non-loopback IPv4 address in enumeration order, or the empty string when none exists
	 * or enumeration fails.
	 */
	private String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface netIf = en.nextElement();
				for (Enumeration<InetAddress> address = netIf
						.getInetAddresses(); address.hasMoreElements();) {
					InetAddress ipAddr = address.nextElement();
					if (!ipAddr.isLoopbackAddress()) {
						String ipv4 = ipAddr.getHostAddress();
						if (InetAddressUtils.isIPv4Address(ipv4))
							return ipv4;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("DeviceManager", ex.toString());
		}
		return "";
	}

	private String getIpByWifiInfo(Context context) {
		String ip = "";
		try {
			WifiInfo wi = getWifiInfo(context);
			int i = wi.getIpAddress();
			ip = intToIp(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
	private WifiInfo getWifiInfo(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo;
	}
	/**
	 * 机顶盒接入的网络
	 * 
	 * @return
	 */
	public String getAW() {
		String nettype = "";
		try {
			ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netinfo = cmgr.getActiveNetworkInfo();
			nettype = "";
			// Empty string for no available network or an unhandled type, null for an unlisted
			// mobile subtype.
			if (netinfo != null && netinfo.isAvailable()) {
				switch (netinfo.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					nettype = "WIFI";
					break;
				case ConnectivityManager.TYPE_ETHERNET:
					nettype = "ETH";
					break;
				case ConnectivityManager.TYPE_MOBILE:
					switch (netinfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
						nettype = "2G";
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						nettype = "3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						nettype = "4G";
						break;
					default:
						// 其他移动网络子类型返回 null
						nettype = null;
						break;
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nettype;
	}

	/**
	 * Ping 目标服务器返回的 TTL 值
	 * 
	 * @return
	 */
	public String getTTL() {
		ConfigManager cm = ConfigManager.getInstent(context);
		IcsConfigBean icsConfig = cm.getIcsConfig();
		// Falls back to the default configuration when none is stored, so the ping target still
		// comes from a config bean.
		if (icsConfig == null) {
			icsConfig = cm.getDefaultInfo();
		}

		String result = "";
		try {
			// Sends three echo requests and blocks until ping exits; only a zero exit status leads
			// to parsing, otherwise the result is the empty string.
			Process p = Runtime.getRuntime().exec(
					"/system/bin/ping -c 3 "
							+ icsConfig.getSettingNetInfoBean()
									.getEthDestServerURL());
			result = "";
			if (p.waitFor() == 0) {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						p.getInputStream()));
				StringBuffer stringBuffer = new StringBuffer();
				String content = new String();
				boolean flag = true;
				while (flag) {
					content = in.readLine();
					if (content == null) {
						flag = false;
					} else {
						stringBuffer.append(content + "\r\n");
					}
				}
				result = stringBuffer.append(content).toString();
				if (result != null && !result.isEmpty() && !result.equals("null")) {
					String[] li = result.split("ttl=");
					String[] t = li[1].split("time=");
					return t[0].trim();
				}else {
					return "";
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return "";
	}

}
