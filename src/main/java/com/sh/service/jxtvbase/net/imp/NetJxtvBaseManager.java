/*
 * Sends the install request to the portal. initPortal sets the shared static PORTAL_ADDRESS, which
 * installInfo then reads, so initPortal should run first. installInfo checks the InstallInfo
 * fields, builds a POST BaseRequest and hands it to the shared CustomHttpRequest. The response
 * callback parses a return code and routes it to the listener's onSuccess, onFail or onExection.
 */
package com.sh.service.jxtvbase.net.imp;

import android.content.Context;
import android.util.Log;

import com.sh.bean.jxtvbase.InstallInfo;
import com.sh.parse.jxtvbase.DefaultParser;
import com.sh.service.jxtvbase.callback.DefCallBackListener;
import com.sh.service.jxtvbase.cmd.CMDJxtvBase;
import com.sh.service.jxtvbase.net.INetJxtvBaseManager;
import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;

import java.util.HashMap;

import org.json.JSONException;

public class NetJxtvBaseManager extends INetJxtvBaseManager {

	IHttpRequest httpRequest;
	protected final static String TAG = NetJxtvBaseManager.class.getSimpleName();

	final Context mContext;

	public NetJxtvBaseManager(Context context) {
		// Keeps the application context so the singleton does not hold on to a short-lived
		// context.
		this.mContext = context.getApplicationContext();
		if (httpRequest == null) {
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	private volatile static NetJxtvBaseManager mInstance = null;

	/**
	 * Creates the instance lazily; only the context of the first call is used, and later contexts
	 * are ignored.
	 */
	public synchronized static NetJxtvBaseManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetJxtvBaseManager(context);
		}
		return mInstance;
	}

	@Override
	public boolean initPortal(String portal) {
		// Null or blank input leaves PORTAL_ADDRESS unchanged and returns false.
		if (portal != null && portal.trim().length() > 0) {
			// Appends "/jxtv" only when it is missing, e.g. "abc" becomes "abc/jxtv", while
			// "abc/jxtv" is stored as it is.
			if (portal.contains(PORTAL_TYPE)) {
				PORTAL_ADDRESS = portal;
			} else {
				PORTAL_ADDRESS = portal + PORTAL_TYPE;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean cancelReq(String tag) {
		return httpRequest.cancel(tag);
	}

	@Override
	public void cancelReq() {
		httpRequest.cancelAll();
	}


	@Override
	public void installInfo(final InstallInfo info, int connTimeout,
			int soTimeout, final DefCallBackListener mDefCallBackListener) {
		String command = CMDJxtvBase.installInfo;
		HashMap<String, String> map = new HashMap<String, String>();
		// name, tel and address are required. A null info or any blank field goes to onExection
		// and returns before sending, so onPrepare is never called.
		if (info != null && !isEmpty("name", info.getName())
				&& !isEmpty("tel", info.getTel())
				&& !isEmpty("address", info.getAddress())) {
			map.put("name", info.getName());
			map.put("tel", info.getTel());
			map.put("address", info.getAddress());
			String des = info.getDescription();
			// description is optional and is added only when it is not blank.
			if (!isEmpty("description", des)) {
				map.put("description", des);
			}
		} else {
			mDefCallBackListener.onExection(new Exception(
					"lost necessary params"));
			return;
		}

		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(command);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setApiVersion(apiVersion);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(IHttpRequest.POST);
		baseRequest.setParamsMap(map);
		String tag = httpRequest.send(baseRequest, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String jsonString) {
				DefaultParser parser = new DefaultParser();
				try {
					int retCode = parser.ParseRetCode(jsonString);
					// A return code of 0 means success; any other code is passed to onFail
					// unchanged.
					if (retCode == 0) {
						mDefCallBackListener.onSuccess();
					} else {
						mDefCallBackListener.onFail(retCode);
					}
				} catch (JSONException e) {
					// A reply that cannot be parsed is reported through onExection, not onFail.
					e.printStackTrace();
					mDefCallBackListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String jsonString) {
				e.printStackTrace();
				mDefCallBackListener.onExection(e);
			}
		});
		// onPrepare gets the tag returned by send, which a caller can pass to cancelReq(tag).
		mDefCallBackListener.onPrepare(tag);
	}

	/**
	 * Treats null or whitespace-only strings as empty and logs a warning naming the key.
	 */
	private boolean isEmpty(String key, String param) {
		if (param == null || param.trim().length() == 0) {
			Log.w(TAG, key + " is null");
			return true;
		}
		return false;
	}
}
