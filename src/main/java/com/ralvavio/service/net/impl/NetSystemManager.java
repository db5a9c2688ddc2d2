/*
 * Handles portal setup and system-level queries. init stores the portal address and the region and
 * terminal settings in the static fields inherited from INetSystemManager, and setToken stores
 * TOKEN; NetSearchManager reads these fields too, so requests sent before init carry whatever the
 * fields held then. Every query follows one pattern: it builds a parameter map and a BaseRequest
 * aimed at PORTAL_ADDRESS with method 1, hands send's result to onPrepare, and in the callback
 * checks the parser's return code, parses, and reports onSuccess, onFail with a code, or
 * onExection. The cancelReq overloads stop one pending request or all of them on the shared
 * IHttpRequest.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.Advert;
import com.ralvavio.bean.Configure;
import com.ralvavio.bean.HotChannel;
import com.ralvavio.bean.SlideShow;
import com.ralvavio.bean.SoftWare;
import com.ralvavio.parser.impl.AdvertParser;
import com.ralvavio.parser.impl.ConfigParser;
import com.ralvavio.parser.impl.HotChannelParser;
import com.ralvavio.parser.impl.SlideShowListParser;
import com.ralvavio.parser.impl.SoftWareParser;
import com.ralvavio.parser.impl.SystemTimeParser;
import com.ralvavio.service.callback.GetAdListListener;
import com.ralvavio.service.callback.GetConfigListener;
import com.ralvavio.service.callback.GetHotChannelListener;
import com.ralvavio.service.callback.GetSlideShowListListener;
import com.ralvavio.service.callback.GetSystemTimeListener;
import com.ralvavio.service.callback.UpGradeListener;
import com.ralvavio.service.net.INetSystemManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetSystemManager extends INetSystemManager {
	/**
	 * Lazily created by getInstance; volatile so the assigned reference is seen by every thread.
	 */
	private static volatile NetSystemManager mInstance;
	final Context mContext;
	/**
	 * The transport for every query and cancel call, taken from CustomHttpRequest.getInstance in
	 * the constructor.
	 */
	IHttpRequest httpRequest;

	public NetSystemManager(Context context) {
		mContext = context;
		if (httpRequest == null) {
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * Synchronized lazy creation; later calls return the first instance and ignore their context.
	 */
	public static synchronized NetSystemManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetSystemManager(context);
		}
		return mInstance;
	}

	/**
	 * 初始化
	 * 
	 * @param address
	 *            运营商地址
	 */
	@Override
	public boolean init(String address, String regionID, String terminalType) {
		// Returns true only when all three arguments pass their checks, but each field is written
		// as soon as its own check passes, so a call that returns false can still change some of
		// them.
		boolean isOnline = false;
		boolean Status1 = false;
		boolean Status2 = false;
		boolean Status3 = false;
		if (address != null && address.trim().length() > 0) {
			// An address that already contains "/EPGPORTAL" anywhere is used unchanged; otherwise
			// the suffix is appended, so "abc" becomes "abc/EPGPORTAL".
			if (address.contains("/EPGPORTAL")) {
				PORTAL_ADDRESS = address;
			} else {
				PORTAL_ADDRESS = address + "/EPGPORTAL";
			}
			Status1=true;
		}

		if (regionID != null && regionID.trim().length() > 0) {
			PORTAL_REGIONID = terminalType;
			Status2=true;
		}

		// This check does not trim, so a whitespace-only terminalType still counts as set, unlike
		// address and regionID.
		if (terminalType != null && terminalType.length() > 0) {
			TERMINAL_TYPE = regionID;
			Status3 = true;
		}

		if (Status1 && Status2 && Status3) {
			isOnline = true;
		} else {
			isOnline = false;
		}
		return isOnline;
	}

	@Override
	public void getCongifg(int connTimeout, int soTimeout,
			final GetConfigListener configListener) {

		final ConfigParser configParser = new ConfigParser();
		HashMap<String, String> map = new HashMap<String, String>();
		// Both values are read from the static fields without null checks, so they carry whatever
		// init last stored.
		map.put("regionID", PORTAL_REGIONID);
		map.put("terminal_type", TERMINAL_TYPE);
		BaseRequest request = new BaseRequest();
		request.setCommand("config");
		request.setUrl(PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		configListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					public void onSuccess(String response) {
						try {
							int mRet = configParser.ParseRetCode(response);
							// A return code of 0 leads to parsing; any other code is passed on to
							// onFail.
							switch (mRet) {
							case 0:
								Configure c = configParser
										.parserJSON(response);
								if (c != null) {
									configListener.onSuccess(c);
								} else {
									// -10 means the server reported 0 but the parser produced no
									// Configure.
									configListener
											.onFail(-10);
								}
								break;
							default:
								configListener.onFail(mRet);
							}
						} catch (JSONException e) {
							configListener.onExection(e);
						}

					}

					public void onFailure(Exception arg0, String arg1) {
						configListener.onExection(arg0);

					}
				}));
	}

	/**
	 * 软件升级信息查询
	 */
	@Override
	public void getSoftWareInfo(String packageName, String deviceID,
			String versionCode, String versionName, int connTimeout,
			int soTimeout, final UpGradeListener upGradeListener) {

		final SoftWareParser softWareParser = new SoftWareParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", TERMINAL_TYPE);

		// These checks compare against "" only, so a whitespace-only value is still sent, unlike
		// the trimmed checks in init and the search requests.
		if (packageName != null && !packageName.equals("")) {
			map.put("packageName", packageName);
		}
		if (deviceID != null && !deviceID.equals("")) {
			map.put("deviceID", deviceID);
		}
		if (versionCode != null && !versionCode.equals("")) {
			map.put("versionCode", versionCode);
		}
		if (versionName != null && !versionName.equals("")) {
			map.put("versionName", versionName);
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("softwareDown");
		request.setUrl(PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		upGradeListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					public void onSuccess(String response) {
						try {
							int mRet = softWareParser.ParseRetCode(response);
							// A return code of 0 leads to parsing, and a null list then gives -10;
							// any other code is forwarded.
							if (mRet == 0) {
								List<SoftWare> mSoftWareLst = softWareParser
										.parserJSON(response);
								if (mSoftWareLst != null) {
									upGradeListener.onSuccess(mSoftWareLst);
								} else {
									upGradeListener
											.onFail(-10);
								}
							} else {
								upGradeListener.onFail(mRet);
							}
						} catch (JSONException e) {
							upGradeListener.onExection(e);
						}
					}

					public void onFailure(Exception arg0, String arg1) {
						upGradeListener.onExection(arg0);
					}
				}));

	}

	@Override
	public boolean cancelReq(String url) {
		// Returns whatever the transport's cancel reports for that url.
		return httpRequest.cancel(url);
	}

	@Override
	public void cancelReq() {
		// Cancels every pending request on the transport.
		httpRequest.cancelAll();
	}

	@Override
	public void getSystemTime(int connTimeout, int soTimeout,
			final GetSystemTimeListener mGetSystemTimeListener) {
		// The map stays empty, so this is the only query here that sends no terminal_type.
		HashMap<String, String> map = new HashMap<String, String>();
		final SystemTimeParser mSystemTimeParser = new SystemTimeParser();
		BaseRequest request = new BaseRequest();
		request.setCommand("systemTime");
		request.setUrl(PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		mGetSystemTimeListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					public void onSuccess(String arg0) {
						try {
							// No return code is checked; the parser's string is passed on, and a
							// null string gives onFail(-10).
							String real_time = mSystemTimeParser
									.parserJSON(arg0);
							if (real_time != null) {
								mGetSystemTimeListener.onSuccess(real_time);
							} else {
								mGetSystemTimeListener
										.onFail(-10);
							}
						} catch (JSONException e) {
							// The stack trace is printed and the exception is still handed to the
							// listener.
							e.printStackTrace();
							mGetSystemTimeListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception arg0, String arg1) {
						arg0.printStackTrace();
						mGetSystemTimeListener.onExection(arg0);
					}
				}));
	}

	/**
	 * 热门频道推荐
	 */
	@Override
	public void getHotChannelList(int connTimeout, int soTimeout,
			final GetHotChannelListener mGetHotChannelListener) {
		final HotChannelParser mHotChannelParser = new HotChannelParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", TERMINAL_TYPE);
		BaseRequest request = new BaseRequest();
		request.setCommand("hotChannelList");
		request.setUrl(PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		mGetHotChannelListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					@Override
					public void onSuccess(String arg0) {
						try {
							int mRet = mHotChannelParser.ParseRetCode(arg0);
							// Here a positive return code means success; zero or negative is
							// forwarded as the code itself, unlike topSearch, which reports 0.
							if (mRet > 0) {
								List<HotChannel> mHotChannelLst = mHotChannelParser
										.parserJSON(arg0);
								if (mHotChannelLst != null) {
									mGetHotChannelListener
											.onSuccess(mHotChannelLst);
								} else {
									// -10 marks a positive code with no parsed list.
									mGetHotChannelListener
											.onFail(-10);
								}
							} else {
								mGetHotChannelListener.onFail(mRet);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mGetHotChannelListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception arg0, String arg1) {
						// The stack trace is printed before the failure is forwarded; the message
						// string arg1 is dropped.
						arg0.printStackTrace();
						mGetHotChannelListener.onExection(arg0);
					}

				}));
	}

	/**
	 * 设置token；
	 */
	@Override
	public void setToken(String token) {
		// Stores the token in a static field that NetSearchManager.getChannel reads for each
		// request; passing null stops the token from being sent.
		TOKEN = token;
	}

	/**
	 * 获取广告列表；
	 */
	@Override
	public void getAdList(String regionCode, int connTimeout, int soTimeout,
			final GetAdListListener mGetAdListListener) {
		final AdvertParser mAdvertParser = new AdvertParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", TERMINAL_TYPE);
		// An empty regionCode leaves the parameter out; whitespace-only values are still sent.
		if (regionCode != null && !regionCode.equals("")) {
			map.put("regionCode", regionCode);
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("adList");
		request.setUrl(PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		mGetAdListListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					@Override
					public void onSuccess(String arg0) {
						try {
							int mRet = mAdvertParser.ParseRetCode(arg0);
							// Same rule as the hot-channel list: only a positive code is parsed,
							// and -10 means a null list.
							if (mRet > 0) {
								List<Advert> mAdvertLst = mAdvertParser
										.parserJSON(arg0);
								if (mAdvertLst != null) {
									mGetAdListListener.onSuccess(mAdvertLst);
								} else {
									mGetAdListListener
											.onFail(-10);
								}
							} else {
								mGetAdListListener.onFail(mRet);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mGetAdListListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception arg0, String arg1) {
						arg0.printStackTrace();
						mGetAdListListener.onExection(arg0);
					}

				}));
	}

	/**
	 * 获取轮播图！
	 */
	@Override
	public void getSlideShowList(String regionCode, int connTimeout,
			int soTimeout, final GetSlideShowListListener mGetSlideShowListListener) {

		final SlideShowListParser mSlideShowListParser = new SlideShowListParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", TERMINAL_TYPE);
		// An empty regionCode leaves the parameter out; whitespace-only values are still sent.
		if (regionCode != null && !regionCode.equals("")) {
			map.put("regionCode", regionCode);
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("slideshowList");
		request.setUrl(PORTAL_ADDRESS);
		request.setApiVersion("1");
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeout);
		request.setMethod(1);
		request.setParamsMap(map);
		mGetSlideShowListListener.onPrepare(httpRequest.send(request,
				new HttpRequestCallBack() {
					@Override
					public void onSuccess(String arg0) {
						try {
							int mRet = mSlideShowListParser.ParseRetCode(arg0);
							// Only a positive return code leads to parsing; zero or negative goes
							// to onFail unchanged, and a null list gives -10.
							if (mRet > 0) {
								List<SlideShow> mSlideShowLst = mSlideShowListParser
										.parserJSON(arg0);
								if (mSlideShowLst != null) {
									mGetSlideShowListListener
											.onSuccess(mSlideShowLst);
								} else {
									mGetSlideShowListListener
											.onFail(-10);
								}
							} else {
								mGetSlideShowListListener.onFail(mRet);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mGetSlideShowListListener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception arg0, String arg1) {
						// The stack trace is printed, then the exception goes to the listener.
						arg0.printStackTrace();
						mGetSlideShowListListener.onExection(arg0);
					}

				}));
	}
}
