/*
 * Builds request URLs by appending query parameters for region, user, device type, an encrypted
 * device identifier and an optional request type. initParams fills these from both constructors.
 * buildUrl maps an integer type to one of three appenders, or adds a live token. Unmatched types
 * leave the URL untouched.
 */
package com.ralvavio.utils.url.impl;

import android.content.Context;

import com.sh.service.appbase.net.imp.NetBaseAppManager;
import com.obbetia.net.util.AESUtil;
import com.ralvavio.utils.url.UrlBuilder;
import com.zero.tools.debug.Logs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DefaultUrlBuilder extends AbstractUrlBuilder implements UrlBuilder {

	private String regionCode;// 地区编码
	private String userId;
	private String deviceType;// 设备类型
	private String deviceId; // 设备唯一标识（使用mac地址）
	private String requestType;// 请求类型
	private String appFlag;// 应用标志
	private String cacheToken;

	public DefaultUrlBuilder(Context context, String url) {
		super(context);
		initParams();
	}

	public DefaultUrlBuilder(Context context) {
		super(context);
		initParams();
	}

	/**
	 * Types 9 and 22 to 28 yield the backToApp form without a theme. Types 10 to 12 add the white
	 * theme without backToApp. Types 13, 14 and 18 to 21 add neither.
	 */
	public String buildUrl(int type, String url) {

		switch (type) {

		case 0:
			url = withCommonParams(url, true);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			url = withCommonParams(url, false);
			break;
		case 8:
			url = withAppParams(url);
			break;
		case 9:
			if ("com.example.portal.jx".equals("com.example.portal.jx")) {
				url = withCommonParamsAndBack(url, false, true);
			} else {
				url = withCommonParams(url, true);
			}
			break;
		case 10:
		case 11:
		case 12:
			if ("com.example.portal.jx".equals("com.example.portal.jx")) {
				url = withCommonParamsAndBack(url, true, false);
			} else {
				url = withCommonParams(url, true);
			}
			break;
		case 13:
		case 14:
		case 18:
		case 19:
		case 20:
		case 21:
			url = withCommonParamsAndBack(url, false, false);
			break;
		case 15:
		case 16:
		case 17:
			// This token is fetched on each call, so it can differ from the cacheToken that
			// initParams stored.
			url = withCommonParams(url, false) + "&token=" + NetBaseAppManager.getInstance(context).getCacheToken();
			break;
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
			url = withCommonParamsAndBack(url, false, true);
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	public String withCommonParams(String url, boolean style) {
		StringBuilder sb = new StringBuilder(url);
		// For "p/x" the result begins "p/x?regionCode=jxtv-0-0&instanceCode=&u=…". When the URL
		// already contains "regionCode", the "&" pieces are appended straight after it.
		if (!url.contains("regionCode")) {
			sb.append("?regionCode=").append(regionCode);
		}
		sb.append("&instanceCode=").append("").append("&u=").append(userId).append("&devType=").append(deviceType)
				.append("&devID=").append(deviceId);
		if (style) {
			sb.append("&tstyle=3ab7f5");// 参数是主题色:蓝色(3ab7f5)
		}
		if (withRequestType) {
			sb.append("&reqType=").append(requestType);
		}
		return sb.toString();
	}

	@Override
	public String withCommonParamsAndBack(String url, boolean style, boolean isBack) {
		StringBuilder sb = new StringBuilder(url);
		if (!url.contains("regionCode")) {
			sb.append("?regionCode=").append(regionCode);
		}
		sb.append("&instanceCode=").append("").append("&u=").append(userId).append("&devType=").append(deviceType)
				.append("&devID=").append(deviceId);
		if (style) {
			sb.append("&tstyle=ffffff");// 白色
		}
		if (isBack) {// 使用返回按钮返回到Android应用
			sb.append("&backToApp=true");
		}
		if (withRequestType) {
			sb.append("&reqType=").append(requestType);
		}
		return sb.toString();
	}

	@Override
	public String withAppParams(String url) {
		StringBuilder sb = new StringBuilder(url);
		// Unlike the other appenders, this one always opens the query with "?" and adds the app
		// flag and the token captured at construction.
		sb.append("?regionCode=").append(regionCode).append("&instanceCode=").append("").append("&appFlg=")
				.append(appFlag).append("&token=").append(cacheToken).append("&u=").append(userId).append("&devType=")
				.append(deviceType).append("&devID=").append(deviceId);
		if (withRequestType) {
			sb.append("&reqType=").append(requestType);
		}
		return sb.toString();
	}

	/**
	 * Tries wlan0 first and falls back to eth0 only when that gave nothing. Each file is read with
	 * a single read of at most 8192 bytes. The result is trimmed of surrounding whitespace.
	 */
	public String getMacAddress() {
		FileInputStream fis = null;
		String address = "";
		try {

			if (new File("sys/class/net/wlan0/address").exists()) {
				fis = new FileInputStream("sys/class/net/wlan0/address");
				byte[] buffer = new byte[8192];
				int byteCount = fis.read(buffer);
				if (byteCount > 0) {
					address = new String(buffer, 0, byteCount, "utf-8");
				}
				if (fis != null) {
					fis.close();
				}

			}

			// eth0 is opened without an existence check, so a missing file throws, and the catch
			// returns an empty string.
			if (address == null || address.length() == 0) {
				fis = new FileInputStream("sys/class/net/eth0/address");
				byte[] buffer = new byte[8192];
				int byteCount = fis.read(buffer);
				if (byteCount > 0) {
					address = new String(buffer, 0, byteCount, "utf-8");
				}
				if (fis != null) {
					fis.close();
				}
			}

			if (address == null || address.length() == 0) {
				return "";
			}
			return address.trim();
		} catch (IOException e) {
			Logs.e(e.getLocalizedMessage());
			return "";
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				Logs.e(e.getLocalizedMessage());
			}
		}
	}

	public void initParams() {
		regionCode = "jxtv-0-0";
		userId = settings.getString("u", "");
		deviceType = "11";
		// deviceId is the hex text of the AES-encrypted MAC string, keyed by the literal's bytes
		// in the platform default charset.
		String encStr = getMacAddress();
		byte[] secretStr = AESUtil.Encrypt(encStr.getBytes(), "REPLACE_WITH_KEY".getBytes());
		deviceId = (AESUtil.parseByte2HexStr(secretStr));

		requestType = "NH";
		appFlag = "2";
		cacheToken = NetBaseAppManager.getInstance(context).getCacheToken();
	}

}
