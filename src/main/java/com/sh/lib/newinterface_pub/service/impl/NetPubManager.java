/*
 * Pub-interface manager. initVod writes the portal settings into static fields inherited from
 * INetPubManager, and gethomePageChannelList reads them when it builds each request, so initVod
 * and setApiVersion must run before any request is made. Requests go through the shared
 * CustomHttpRequest instance. Its string callback is checked for a status code, parsed, and routed
 * to onSuccess, onFail or onExection. Because the settings are static, every instance shares them.
 */
package com.sh.lib.newinterface_pub.service.impl;

import android.content.Context;

import com.sh.lib.newinterface_pub.bean.HomePageChannelList;
import com.sh.lib.newinterface_pub.callback.GethomePageChannelList;
import com.sh.lib.newinterface_pub.callback.InterNetConnectListener;
import com.sh.lib.newinterface_pub.cmd.NetRequestCmdPub;
import com.sh.lib.newinterface_pub.parser.impl.HomePageChannelListParser;
import com.sh.lib.newinterface_pub.service.INetPubManager;
import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;

public class NetPubManager extends INetPubManager {

	final String TAG = "NetPubManager.java";
	final Context mContext;

	IHttpRequest httpRequest;
	private static volatile NetPubManager mInstance;

	public NetPubManager(Context context) {
		mContext = context;

		if (httpRequest == null) {
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * 单例实例化
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized NetPubManager getInstance(Context context) {
		if (mInstance == null) {
			// The singleton keeps whichever context the first call passes; contexts from later
			// calls are ignored.
			mInstance = new NetPubManager(context);
		}
		return mInstance;
	}

	@Override
	public boolean initVod(String vodPortal, String regionId,
			String terminalType) {
		boolean vodPortalOk = false;
		boolean regionIdOk = false;
		boolean terminalTypeOk = false;
		if (vodPortal != null && vodPortal.trim().length() > 0) {
			if (vodPortal.contains(PORTAL_TYPE)) {
				VODPORTAL_ADDRESS = vodPortal;
			} else {
				VODPORTAL_ADDRESS = vodPortal + PORTAL_TYPE;
			}
			vodPortalOk = true;
		}
		if (regionId != null && regionId.trim().length() > 0) {
			PORTAL_REGIONID = terminalType;
			regionIdOk = true;
		}
		if (terminalType != null && terminalType.length() > 0) {
			TERMINAL_TYPE = regionId;
			terminalTypeOk = true;
		}

		// Returns true only if vodPortal and regionId are non-blank after trimming and
		// terminalType is non-empty. A rejected argument leaves its earlier static value in place.
		if (vodPortalOk && regionIdOk && terminalTypeOk) {
			return true;
		}
		return false;
	}

	@Override
	public void setVodToken(String token) {
		TOKEN = token;
	}

	@Override
	public void setApiVersion(String apiVersion) {
		API_VERSION = apiVersion;
	}

	@Override
	public boolean cancelReq(String requestId) {
		return httpRequest.cancel(requestId);
	}

	@Override
	public void cancelReq() {
		httpRequest.cancelAll();
	}

	@Override
	public void gethomePageChannelList(String category, int connTimeout,
			int soTimeout, final GethomePageChannelList listener) {
		final HomePageChannelListParser mHomePageChannelListParser = new HomePageChannelListParser(); // 频道节目列表

		HashMap<String, String> map = new HashMap<String, String>();
		// A null or empty category is left out of the query parameters.
		if (category != null && !category.isEmpty()) {
			map.put("category", category);
		}

		BaseRequest mBaseRequest = new BaseRequest();
		mBaseRequest.setCommand(NetRequestCmdPub.HOMEPAGECHANNELLIST);
		// The URL is read when the call is made, so it stays null until initVod has accepted a
		// portal.
		mBaseRequest.setUrl(VODPORTAL_ADDRESS);
		mBaseRequest.setApiVersion(API_VERSION);
		mBaseRequest.setConnTimeout(connTimeout);
		mBaseRequest.setSoTimeOut(soTimeout);
		mBaseRequest.setMethod(1);
		mBaseRequest.setParamsMap(map);

		// The value send returns is passed to onPrepare as the request tag.
		listener.onPrepare(httpRequest.send(mBaseRequest,
				new HttpRequestCallBack() {

					@Override
					public void onSuccess(String json) {
						try {
							int rc = mHomePageChannelListParser
									.ParseRetCodePub(json);
							// Only status 0 goes on to parsing. Any other code goes to onFail
							// unchanged, including -10 for a blank body.
							if (rc == 0) {
								HomePageChannelList Result = mHomePageChannelListParser
										.parserJSON(json);
								if (Result != null) {
									listener.onSuccess(Result);
								} else {
									listener
											.onFail(InterNetConnectListener.RESPONSE_PARSION_JSON_ERROR);
								}
							} else {
								listener.onFail(rc);
							}
						} catch (JSONException e) {
							listener.onExection(e);
						}
					}

					@Override
					public void onFailure(Exception e, String json) {
						// Transport failures go to onExection; the response text passed alongside
						// the exception is not forwarded.
						listener.onExection(e);
					}
				}));
	}
}
