/*
 * Fetches the TV group list from the portal through one shared instance. getTvGroupList sends a
 * "typeList" request carrying the terminal type and the caller's timeouts, and hands the value
 * returned by send to onPrepare. The callback then parses the reply and reports one outcome to the
 * listener.
 */
package com.ralvavio.service.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.parser.impl.TvGroupListParser;
import com.ralvavio.service.callback.GetTvGroupsListener;
import com.ralvavio.service.net.INetSystemManager;
import com.ralvavio.service.net.INetTvGroupManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class NetTvGroupManager implements INetTvGroupManager {
	IHttpRequest httpRequest;
	final Context mContext;
	private static volatile NetTvGroupManager mInstance;
	private NetTvGroupManager(Context context){
		this.mContext=context;
		if(httpRequest==null){
			httpRequest=CustomHttpRequest.getInstance();
		}
	}
	/**
	 * Lazy, synchronized creation: only the first caller's context is stored, and later calls get
	 * the same instance whatever context they pass.
	 */
	public static synchronized NetTvGroupManager getInstance(Context host){
		if(null==mInstance){
			mInstance=new NetTvGroupManager(host);
		}
		return mInstance;
	}
	@Override
	public void getTvGroupList(int connTimeout, int soTimeOut,final GetTvGroupsListener tvGroupsListener) {
		final TvGroupListParser tvGroupListParser=new TvGroupListParser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("terminal_type", INetSystemManager.TERMINAL_TYPE);
		BaseRequest request = new BaseRequest();
		request.setCommand("typeList");
		request.setUrl(NetSystemManager.PORTAL_ADDRESS);
		request.setConnTimeout(connTimeout);
		request.setSoTimeOut(soTimeOut);
		request.setMethod(1);
		request.setParamsMap(map);
		tvGroupsListener.onPrepare(httpRequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String s) {
				try{
					int retCode=tvGroupListParser.ParseRetCode(s);
					// Success here needs a positive return code; a code of 0 or below, e.g. -3, is
					// reported as onFail(0), so the server's code is not passed on.
					if (retCode > 0) {
						List<TvGroup> list = tvGroupListParser
								.parserJSON(s);
						if (list != null) {
							tvGroupsListener.onSuccess(list);
						} else {
							// A positive code whose body parses to no list becomes onFail(-10).
							tvGroupsListener.onFail(-10);
						}
					} else {
						tvGroupsListener.onFail(0);
					}
				}catch(JSONException e){
					tvGroupsListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception e, String s) {
				// Transport errors end in onExection like JSON errors; the string given with the
				// failure is not used.
				tvGroupsListener.onExection(e);
			}
		}));
	}

}
