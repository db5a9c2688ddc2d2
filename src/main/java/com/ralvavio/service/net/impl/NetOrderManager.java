/*
 * Manages reserved programme events on the portal: adding one, deleting one or several, and
 * fetching the reserved list. Every request follows the same pattern as the guide requests: build
 * a parameter map with the stored token when present, send it through the shared httpRequest,
 * route the parsed return code to the listener, and pass the string from send to onPrepare. The
 * list overload of deleteEventReserve only joins event ids into a comma-separated string and
 * delegates to the string overload. Fetching the list is the only request here that sets an API
 * version, and it treats an empty list as a failure.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;
import android.text.TextUtils;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.Epg;
import com.ralvavio.parser.impl.EventReserveListParser;
import com.ralvavio.parser.impl.RetParser;
import com.ralvavio.service.callback.GetEventReserveListListener;
import com.ralvavio.service.callback.UserStateListener;
import com.ralvavio.service.net.INetOrderManager;
import com.ralvavio.service.net.INetSystemManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetOrderManager implements INetOrderManager{

	/**
	 * Shared instance created lazily by getInstance; volatile so other threads see the finished
	 * object.
	 */
	private static volatile NetOrderManager mInstance;
	final Context mContext;
	IHttpRequest httpRequest;
	
	public NetOrderManager(Context context) {
		this.mContext = context;
		if (httpRequest == null) {
			httpRequest = CustomHttpRequest.getInstance();
		}
	}

	/**
	 * Synchronized to prevent two instances from being built at once; later Context arguments are
	 * ignored once the instance exists.
	 */
	public static synchronized NetOrderManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new NetOrderManager(context);
		}
		return mInstance;
	}

	@Override
	public void addEventReserve(String id, int connTimeout, int soTimeOut, final UserStateListener mUserStateListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> map = new HashMap<String, String>();
		if(NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		// The id is sent as given; a null id is stored as a null map value.
		map.put("eventID", id);
		BaseRequest request = new BaseRequest();
		request.setCommand("addEventReserve");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);

		String mObject = httpRequest.send(request, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mUserStateListener.onSuccess();
						break;
					default:
						mUserStateListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mUserStateListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String result) {
				mUserStateListener.onExection(e);
			}
		});
		
		mUserStateListener.onPrepare(mObject);
	}

	@Override
	public void deleteEventReserve(String ids, int connTimeout, int soTimeOut, final UserStateListener mUserStateListener) {
		final RetParser mRetParser = new RetParser();
		HashMap<String, String> map = new HashMap<String, String>();
		if(NetSystemManager.TOKEN != null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		// TextUtils.isEmpty already covers null; with a null or empty string the request is sent
		// without any eventID key.
		if(ids!=null && !TextUtils.isEmpty(ids)){
			map.put("eventID", ids);
		}
		BaseRequest request = new BaseRequest();
		request.setCommand("deleteEventReserve");
		request.setUrl(INetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setMethod(1);
		request.setParamsMap(map);

		String mObject = httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String result) {
				try {
					int retCode = mRetParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						mUserStateListener.onSuccess();
						break;
					default:
						mUserStateListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mUserStateListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String result) {
				mUserStateListener.onExection(e);
			}
		});
		
		mUserStateListener.onPrepare(mObject);
	}

	@Override
	public void getEventReserveList(int connTimeout, int soTimeOut, 
			final GetEventReserveListListener mGetEventReserveListListener) {
		final EventReserveListParser eventReserveListParser = new EventReserveListParser();
		HashMap<String, String> map = new HashMap<String, String>();
		if (NetSystemManager.TOKEN!=null) {
			map.put("token", NetSystemManager.TOKEN);
		}
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		BaseRequest mBaseRequest = new BaseRequest();
		mBaseRequest.setCommand("eventReserveList");
		mBaseRequest.setUrl(INetSystemManager.PORTAL_ADDRESS);
		// API version "1" is set only on this request, not on the add or delete calls.
		mBaseRequest.setApiVersion("1");
		mBaseRequest.setConnTimeout(connTimeout);
		mBaseRequest.setMethod(1);
		mBaseRequest.setParamsMap(map);
		
		String mObject = httpRequest.send(mBaseRequest, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String result) {
				try {
					int retCode = eventReserveListParser.ParseRetCode(result);
					switch (retCode) {
					case 0:
						List<Epg> epgs = eventReserveListParser.parserJSON(result);
						// An empty list is treated like a null one and reported as -10, so a user
						// with no reservations gets onFail(-10) rather than onSuccess.
						if(epgs != null && epgs.size() > 0){
							mGetEventReserveListListener.onSuccess(epgs);
						}else{
							mGetEventReserveListListener.onFail(-10);
						}
						break;
					default:
						mGetEventReserveListListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mGetEventReserveListListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String result) {
				mGetEventReserveListListener.onExection(e);
				
			}
		});
		
		mGetEventReserveListListener.onPrepare(mObject);
		
	}

	@Override
	public void deleteEventReserve(List<Epg> epgs, int connTimeout,
			int soTimeOut, UserStateListener mUserStateListener) {
		// Stays null for a null or empty list, which leads the string overload to omit eventID.
		String ids = null;
		if(epgs != null && epgs.size() > 0){
			StringBuffer buf = new StringBuffer();
			Epg epg;
			for (int i = 0; i < epgs.size(); i++) {
				epg = epgs.get(i);
				// Null entries and entries whose id is "0" are skipped; for ids "12", "0", "15"
				// the loop appends "12" and a comma, skips the second, then appends "15" as the
				// last index, giving "12,15".
				if(epg != null && !epg.getId().equals("0")){
					buf.append(epg.getId());
					if(i < (epgs.size()-1)){
						buf.append(",");
					}
				}
			}
			// If every entry was skipped this is the empty string, which the string overload also
			// treats as no eventID.
			ids = buf.toString();
		}
		
		// The listener is not marked final here because it is only passed on; the string overload
		// registers the callback.
		deleteEventReserve(ids, connTimeout, soTimeOut, mUserStateListener);
		
	}
	
	
	
}
