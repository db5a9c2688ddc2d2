/*
 * Sends the four portal-configuration requests over an IHttpRequest and turns each raw response
 * into a typed listener callback. Each getter builds a BaseRequest from its command name, the
 * shared static COMMON_PORTAL_ADDRESS and the caller's timeouts, sends it, and passes the key
 * returned by send to the listener's onPrepare; cancelReq(String) takes that key. The response
 * callback parses a return code first: 0 leads to payload parsing and onSuccess, or onFail(-10)
 * when the parser yields null; any other code goes to onFail unchanged; a JSONException or a
 * transport failure goes to onExection. initPortalConfig has to run before any getter, because the
 * address is read when each request is built.
 */
package com.ralvavio.service.portalconfig.net.impl;

import android.content.Context;

import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.bean.portalconfig.Region;
import com.ralvavio.parser.portalconfig.impl.RegionListParser;
import com.ralvavio.parser.portalconfig.impl.RegionParser;
import com.ralvavio.parser.portalconfig.impl.VersionParser;
import com.ralvavio.service.portalconfig.callback.InterNetConnectListener;
import com.ralvavio.service.portalconfig.callback.ProjectListListener;
import com.ralvavio.service.portalconfig.callback.RegionListListener;
import com.ralvavio.service.portalconfig.callback.VersionCallBackListener;
import com.ralvavio.service.portalconfig.cmd.NetRequestCmdPortal;
import com.ralvavio.service.portalconfig.net.INetPortalConfigManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/** 
 * @ClassName: NetPortalConfigManager 
 * @Description: Portal配置接口的网络请求实现
 */
public class NetPortalConfigManager  extends INetPortalConfigManager{
	final String TAG = "NetPortalConfigManager.java";
	final Context mContext;
	/**
	 * Filled once by getInstance; the constructor is public, so other instances can exist beside
	 * this one.
	 */
	private volatile static NetPortalConfigManager mInstance = null;
	IHttpRequest httpRequest;
	
	public NetPortalConfigManager(Context mContext) {
		super();
		this.mContext = mContext;
		// The field is always null when this runs, so every instance takes its IHttpRequest from
		// CustomHttpRequest.getInstance().
		if (httpRequest == null)
			httpRequest = CustomHttpRequest.getInstance();
	}

	/**
	 * 
	 * @Description: 返回对象
	 * @return NetPortalConfigManager
	 */
	public synchronized static NetPortalConfigManager getInstance(Context context) {
		// Only the first call's context is kept; later calls return the same object and ignore
		// their argument.
		if (mInstance == null) {
			mInstance = new NetPortalConfigManager(context);
		}
		return mInstance;
	}
	 /** 
	 * @Title: initPortalConfig 
	 * @Description: 初始化Portal地址和终端类型
	 * @param commonPortalAddress
	 * @param terminaType
	 * @return boolean 地址和终端类型均有效时返回true
	 */
	
	@Override
	public boolean initPortalConfig(String commonPortalAddress,String terminaType){
		boolean isEffetivePortalAddress =false;
		boolean isEffetivetTerminalType =false;
		// A null or blank address leaves COMMON_PORTAL_ADDRESS as it was and makes the result
		// false.
		if (commonPortalAddress!=null&&commonPortalAddress.trim().length()>0) {
			if (commonPortalAddress.contains(PORTAL_TYPE)) {
				INetPortalConfigManager.COMMON_PORTAL_ADDRESS = commonPortalAddress;
				isEffetivePortalAddress = true;
			}else{
				INetPortalConfigManager.COMMON_PORTAL_ADDRESS = commonPortalAddress+PORTAL_TYPE;
				isEffetivePortalAddress = true;
			}
		}
		// A null or blank terminal type leaves TERMINAL_TYPE as it was.
		if(terminaType!=null&&terminaType.trim().length()>0){
			INetPortalConfigManager.TERMINAL_TYPE = terminaType;
			isEffetivetTerminalType = true;
		}
		// Each value is stored as soon as it is found valid, so a false result can still have
		// updated one of the two static fields, which every instance shares.
		return (isEffetivePortalAddress&&isEffetivetTerminalType);
		
	}
	 /** 
	 * @Title: cancelReq 
	 * @Description: 取消請求
	 * @return boolean
	 */
	
	@Override
	public boolean cancelReq(String key) {
		// The key is the string that send returned and that a getter passed to the listener's
		// onPrepare.
		return httpRequest.cancel(key);
	}
	 /** 
	 * @Title: cancelReq 
	 * @Description: cancel all request
	 * void
	 */
	
	@Override
	public void cancelReq() {
		httpRequest.cancelAll();
	}
	 /** 
	 * @Title: getProjectVersion 
	 * @Description: 获取地域对应版本号
	 * @param conTimeOut
	 * @param soTimeOut
	 * @param mProjectVersion
	 * void
	 */
	
	@Override
	public void getProjectVersion(int conTimeOut, int soTimeOut,
			final VersionCallBackListener mProjectVersion) {
		// This request carries no parameters; the empty map is still set on the request.
		HashMap<String, String> map = new HashMap<String, String>();
		BaseRequest mBaseRequest = new BaseRequest();
		mBaseRequest.setCommand(NetRequestCmdPortal.PROJECT_VERSION);
		mBaseRequest.setUrl(INetPortalConfigManager.COMMON_PORTAL_ADDRESS);
		mBaseRequest.setConnTimeout(conTimeOut);
		mBaseRequest.setSoTimeOut(soTimeOut);
		mBaseRequest.setMethod(1);
		mBaseRequest.setParamsMap(map);
		// onPrepare receives the value that send returns, so it is called after send; this code
		// sets no order between it and the response callbacks.
		mProjectVersion.onPrepare(httpRequest.send(mBaseRequest, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String response) {
				VersionParser mParser = new VersionParser();
				try {
					// The return code is parsed before the payload; a JSONException from either
					// step is caught below and goes to onExection instead of onFail.
					int retCode = mParser.ParseRetCode(response);
					switch(retCode){
					case 0:
						// A null version is reported as onFail(RESPONSE_PARSION_JSON_ERROR), which
						// is -10 and which PromptMsgPortalConfig maps to the server-exception
						// text.
						Integer mVersion = mParser.parserJSON(response);
						if(mVersion!=null){
							mProjectVersion.onSuccess(mVersion);
						}else{
							mProjectVersion.onFail(InterNetConnectListener.RESPONSE_PARSION_JSON_ERROR);
						}
						break;
					default:
						// Nonzero codes pass through as they are; for example, a server code of -2
						// equals LOGIN_TIME_OUT.
						mProjectVersion.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mProjectVersion.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception exception, String command) {
				// Transport failures skip parsing entirely, and the command argument is not used.
				mProjectVersion.onExection(exception);
			}
		}));
		
	}
	 /** 
	 * @Title: getProjectList 
	 * @Description: 获取地域对应版本信息
	 * @param key
	 * @param conTimeOut
	 * @param soTimeOut
	 * @param mProjectList
	 * void
	 */
	
	@Override
	public void getProjectList(String key, int conTimeOut, int soTimeOut,
			final ProjectListListener mProjectList) {
		HashMap<String, String> map = new HashMap<String, String>();
		// A null key sends the request without a regionKey parameter rather than with an empty
		// value.
		if(key!=null){
			map.put("regionKey", key);
		}
		BaseRequest mBaseRequest = new BaseRequest();
		mBaseRequest.setCommand(NetRequestCmdPortal.PROJECT_LIST);
		mBaseRequest.setUrl(INetPortalConfigManager.COMMON_PORTAL_ADDRESS);
		mBaseRequest.setConnTimeout(conTimeOut);
		mBaseRequest.setSoTimeOut(soTimeOut);
		mBaseRequest.setMethod(1);
		mBaseRequest.setParamsMap(map);
		mProjectList.onPrepare(httpRequest.send(mBaseRequest, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String response) {
				// Although the command is PROJECT_LIST, the payload is parsed as one Region, which
				// is the type ProjectListListener.onSuccess takes.
				RegionParser mParser = new RegionParser();
				try {
					int retCode = mParser.ParseRetCode(response);
					switch(retCode){
					case 0:
						Region mRegion = mParser.parserJSON(response);
						if(mRegion!=null){
							mProjectList.onSuccess(mRegion);
						}else{
							mProjectList.onFail(InterNetConnectListener.RESPONSE_PARSION_JSON_ERROR);
						}
						break;
					default:
						mProjectList.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mProjectList.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception exception, String command) {
				mProjectList.onExection(exception);
			}
		}));
		
	}
	/**
	 * Follows the same flow as getProjectVersion, including VersionParser; only the command
	 * differs (REGION_VERSION).
	 */
	@Override
	public void getRegionVersion(int conTimeOut, int soTimeOut,
			final VersionCallBackListener mRegionVersion) {
		HashMap<String, String> map = new HashMap<String, String>();
		BaseRequest mBaseRequest = new BaseRequest();
		mBaseRequest.setCommand(NetRequestCmdPortal.REGION_VERSION);
		mBaseRequest.setUrl(INetPortalConfigManager.COMMON_PORTAL_ADDRESS);
		mBaseRequest.setConnTimeout(conTimeOut);
		mBaseRequest.setSoTimeOut(soTimeOut);
		mBaseRequest.setMethod(1);
		mBaseRequest.setParamsMap(map);
		mRegionVersion.onPrepare(httpRequest.send(mBaseRequest, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String response) {
				VersionParser mParser = new VersionParser();
				try {
					int retCode = mParser.ParseRetCode(response);
					switch(retCode){
					case 0:
						Integer mVersion = mParser.parserJSON(response);
						if(mVersion!=null){
							mRegionVersion.onSuccess(mVersion);
						}else{
							mRegionVersion.onFail(InterNetConnectListener.RESPONSE_PARSION_JSON_ERROR);
						}
						break;
					default:
						mRegionVersion.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mRegionVersion.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception exception, String command) {
				mRegionVersion.onExection(exception);
			}
		}));
		
	}
	 /** 
	 * @Title: getRegionList 
	 * @Description: 获取设备对应地域列表
	 * @param conTimeOut
	 * @param soTimeOut
	 * @param mRegionListListener
	 * void
	 */
	
	@Override
	public void getRegionList(int conTimeOut, int soTimeOut,
			final RegionListListener mRegionListListener) {
		// Builds the request the same way as getRegionVersion; the difference is that the payload
		// is parsed into a List of Region.
		HashMap<String, String> map = new HashMap<String, String>();
		BaseRequest mBaseRequest = new BaseRequest();
		mBaseRequest.setCommand(NetRequestCmdPortal.REGION_LIST);
		mBaseRequest.setUrl(INetPortalConfigManager.COMMON_PORTAL_ADDRESS);
		mBaseRequest.setConnTimeout(conTimeOut);
		mBaseRequest.setSoTimeOut(soTimeOut);
		mBaseRequest.setMethod(1);
		mBaseRequest.setParamsMap(map);
		mRegionListListener.onPrepare(httpRequest.send(mBaseRequest, new HttpRequestCallBack() {

			@Override
			public void onSuccess(String response) {
				RegionListParser mParser = new RegionListParser();
				try {
					int retCode = mParser.ParseRetCode(response);
					switch(retCode){
					case 0:
						List<Region> mRegionList = mParser.parserJSON(response);
						// An empty but non-null list still reaches onSuccess; only a null result
						// becomes onFail(-10).
						if(mRegionList!=null){
							mRegionListListener.onSuccess(mRegionList);
						}else{
							mRegionListListener.onFail(InterNetConnectListener.RESPONSE_PARSION_JSON_ERROR);
						}
						break;
					default:
						mRegionListListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					mRegionListListener.onExection(e);
				}
			}

			@Override
			public void onFailure(Exception exception, String command) {
				mRegionListListener.onExection(exception);
			}
		}));
		
	}

	
}
