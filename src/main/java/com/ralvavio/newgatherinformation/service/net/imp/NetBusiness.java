/*
 * Builds requests to the portal at ConfigManager.portal_address and reports their results through
 * callbacks: one config query and four upload commands. Each method fills a HashMap of parameters
 * that always includes regionID and devType from ConfigManager, then sends a BaseRequest through
 * the shared IHttpRequest. The ID returned by send goes to onPrepare and can later be passed to
 * cancelReq. Responses are reduced to a code by IcsConfigParser.ParseRetCode: code 0 is success,
 * any other code goes to onFail, parse errors go to onExection, and transport failures go to
 * onFail(-1).
 */
package com.ralvavio.newgatherinformation.service.net.imp;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.newgatherinformation.bean.IcsConfigBean;
import com.ralvavio.newgatherinformation.gather.face.impl.ConfigManager;
import com.ralvavio.newgatherinformation.gather.utils.MyLog;
import com.ralvavio.newgatherinformation.service.callback.IcsConfigCallBack;
import com.ralvavio.newgatherinformation.service.callback.UpLoadCallBack;
import com.ralvavio.newgatherinformation.service.net.INetBusiness;
import com.ralvavio.newgatherinformation.service.parser.IcsConfigParser;

import java.util.HashMap;

import org.json.JSONException;

public class NetBusiness implements INetBusiness {
	protected static final String TAG = "NetBusiness";
	/**
	 * Single shared instance, created by the first getInstent call and returned by every later
	 * one.
	 */
	private static NetBusiness instent = null;
	private IHttpRequest httprequest;

	/**
	 * Private, so instances come only from getInstent; all requests go through the one
	 * IHttpRequest from CustomHttpRequest.getInstance().
	 */
	private NetBusiness() {
		httprequest = CustomHttpRequest.getInstance();
	}

	public static NetBusiness getInstent() {
		if (null == instent)
			instent = new NetBusiness();
		return instent;
	}
	
	/**
	 * Command name sent for the config query; the endpoint itself is ConfigManager.portal_address.
	 */
	String IcsConfig="config";
	@Override
	public void IcsConfig(final IcsConfigCallBack callBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("regionID", ConfigManager.portal_regionid);
		params.put("devType", ConfigManager.portal_devtype);
		
		BaseRequest request = new BaseRequest();
		request.setUrl(ConfigManager.portal_address);
		request.setCommand(IcsConfig);
		request.setConnTimeout(ConfigManager.CONNECT_TIME_OUT);
		request.setSoTimeOut(ConfigManager.SO_TIME_OUT);
		request.setMethod(1);
		request.setParamsMap(params);
		
		// send returns the request ID, which is handed to onPrepare so the caller can cancel the
		// request with cancelReq.
		callBack.onPrepare(httprequest.send(request, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String arg0) {
				IcsConfigParser parser = new IcsConfigParser();
				try {
					// A blank body gives SERVER_EXCEPTION, and a body with only count gives
					// RESPONSE_COUNT_MORE or RESPONSE_COUNT_ZERO, so each of those reaches onFail.
					// Code 0 requires a non-blank body, so parserJSON here always returns a bean,
					// never null.
					int ret=parser.ParseRetCode(arg0);
					if(ret==0){
						MyLog.i(TAG,  "ret:" + ret);
						IcsConfigBean bean=parser.parserJSON(arg0);
						callBack.onSubject(bean);
					}else{
						MyLog.i(TAG,  "ret:" + ret);
						callBack.onFail(ret);
					}
				} catch (JSONException e) {
					// Raised for malformed JSON or for a ret, count or config field that cannot be
					// read as the expected type; the caller sees it through onExection, not
					// onFail.
					callBack.onExection(e);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Exception arg0, String arg1) {
				// Every transport failure is reported as -1, and neither the exception nor the
				// message is passed on to the callback.
				callBack.onFail(-1);
				MyLog.e(TAG, "发送请求失败");
			}

		}));

	}

	///////////////////////////上报//////////////////////////////////////
	String UserActionUpLoad="uploadUserAction";
	@Override
	public void userActionUpLoad(String key, String value, String devId,
			String extra3, String extra4, String msgId, String msg,
			String sequence, final UpLoadCallBack devCallBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The caller's pair goes in first, so if key equals one of the fixed names below, such as
		// n or devID, HashMap.put replaces its value.
		params.put(key, value);
		params.put("n", sequence);
		params.put("devID", devId);
		params.put("regionID", ConfigManager.portal_regionid);
		params.put("devType", ConfigManager.portal_devtype);
		params.put("msgID", msgId);
		params.put("msg", msg);
		sendRequest(UserActionUpLoad,params,devCallBack);
	}
	
	String DevInfoUpLoad="uploadDevInfo";
	@Override
	public void devInfoUpLoad(String key, String value, String devId,
			String msgId, String repMsgId, String extra5, String info,
			String sequence, final UpLoadCallBack devCallBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		params.put("n", sequence);
		params.put("devID", devId);
		params.put("msgID", msgId);
		params.put("regionID", ConfigManager.portal_regionid);
		params.put("devType", ConfigManager.portal_devtype);
		params.put("info", info);
		sendRequest(DevInfoUpLoad,params,devCallBack);
	}

	String NetInfoUpLoad="uploadNetInfo";
	@Override
	public void netInfoUpLoad(String key, String value, String devId,
			String msgId, String repMsgId, String netType, String netId,
			String info, String sequence, final UpLoadCallBack devCallBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		params.put("n", sequence);
		params.put("devID", devId);
		params.put("msgID", msgId);
		params.put("regionID", ConfigManager.portal_regionid);
		params.put("devType", ConfigManager.portal_devtype);
		params.put("netType", ConfigManager.portal_netType);
		params.put("info", info);
		sendRequest(NetInfoUpLoad,params,devCallBack);
	}

	String OpsInfoUpLoad="uploadOpsInfo";
	@Override
	public void opsInfoUpLoad(String key, String value, String devId,
			String msgId, String repMsgId, String repMsgFlag, String info,
			String sequence, final UpLoadCallBack devCallBack) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(key, value);
		params.put("n", sequence);
		params.put("devID", devId);
		params.put("msgID", msgId);
		params.put("regionID", ConfigManager.portal_regionid);
		params.put("devType", ConfigManager.portal_devtype);
		params.put("info", info);
		sendRequest(OpsInfoUpLoad,params,devCallBack);
	}

	/**
	 * Shared sender for the four upload commands. Despite its name, url carries the command name,
	 * such as uploadDevInfo, while the endpoint is always portal_address. Unlike the config query,
	 * it also sets API version 1.
	 */
	private void sendRequest(String url,HashMap<String, String> params,final UpLoadCallBack devCallBack){
		BaseRequest request = new BaseRequest();
		request.setUrl(ConfigManager.portal_address);
		request.setCommand(url);
		request.setApiVersion("1");
		request.setConnTimeout(ConfigManager.CONNECT_TIME_OUT);
		request.setSoTimeOut(ConfigManager.SO_TIME_OUT);
		request.setMethod(1);
		request.setParamsMap(params);
		devCallBack.onPrepare(httprequest.send(request, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String arg0) {
				IcsConfigParser parser = new IcsConfigParser();
				try {
					int ret=parser.ParseRetCode(arg0);
					if(ret==0){
						// This branch runs only for ret 0, so the info passed to onSuccess is
						// always the string "0".
						devCallBack.onSuccess(ret+"");
					}else{
						devCallBack.onFail(ret);
					}
				} catch (JSONException e) {
					devCallBack.onExection(e);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Exception arg0, String arg1) {
				devCallBack.onFail(-1);
				MyLog.e(TAG, "发送请求失败");
			}
		}));
	}
	///////////////////////////上报//////////////////////////////////////

	@Override
	public boolean cancelReq(String requestID) {
		// The result comes straight from IHttpRequest.cancel for an ID that onPrepare received
		// earlier.
		return httprequest.cancel(requestID);
	}

	@Override
	public void cancelReq() {
		// Delegates to cancelAll on the shared IHttpRequest.
		httprequest.cancelAll();
	}
}
