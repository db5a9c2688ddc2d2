/*
 * Implements the app base requests on top of one shared HTTP request object. initPortal stores the
 * portal settings in static fields; every request reads PORTAL_ADDRESS as its URL, so a request
 * sent before initPortal carries a null URL. Each request method fills a parameter map, builds a
 * BaseRequest with its CMDAppBase command and the caller's timeouts, sends it, and passes the
 * value returned by send to the listener's onPrepare. The response callback uses a parser to read
 * the return code and payload, then calls one of onSuccess, onFail or onExection on the listener.
 */
package com.sh.service.appbase.net.imp;

import android.content.Context;
import android.util.Log;

import com.sh.bean.appbase.Advert;
import com.sh.bean.appbase.AppConfig;
import com.sh.bean.appbase.AppInfo;
import com.sh.bean.appbase.HomeModule;
import com.sh.bean.appbase.OperatorInfo;
import com.sh.bean.appbase.SlideShow;
import com.sh.bean.appbase.SoftWare;
import com.sh.parse.appbase.AdvertParser;
import com.sh.parse.appbase.AppConfigParser;
import com.sh.parse.appbase.AppInfoParser;
import com.sh.parse.appbase.AppNameParser;
import com.sh.parse.appbase.DefaultParser;
import com.sh.parse.appbase.ModuleConfigParser;
import com.sh.parse.appbase.OperatorInfoParser;
import com.sh.parse.appbase.SlideShowListParser;
import com.sh.parse.appbase.SoftWareParser;
import com.sh.parse.appbase.SystemTimeParser;
import com.sh.service.appbase.callback.AppConfigListener;
import com.sh.service.appbase.callback.DefCallBackListener;
import com.sh.service.appbase.callback.GetAdListListener;
import com.sh.service.appbase.callback.GetAppInfoListListener;
import com.sh.service.appbase.callback.GetSlideShowListListener;
import com.sh.service.appbase.callback.GetSystemTimeListener;
import com.sh.service.appbase.callback.ModuleConfigListener;
import com.sh.service.appbase.callback.OperatorInfoListener;
import com.sh.service.appbase.callback.UpGradeListener;
import com.sh.service.appbase.cmd.CMDAppBase;
import com.sh.service.appbase.net.INetBaseAppManager;
import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * 应用基础Manager 网络连接接口的实现
 */
public class NetBaseAppManager extends INetBaseAppManager {
	
	/**
	 * Holds the instance handed out by getInstance, which is synchronized on the class.
	 */
	private static volatile NetBaseAppManager mInstance;
	final protected static String TAG = NetBaseAppManager.class.getSimpleName();

	final Context mContext ;
	
	/**
	 * Taken from CustomHttpRequest.getInstance. Every send and cancel in this class goes through
	 * it.
	 */
	IHttpRequest httpRequest;
	
	/**
	 * The portal fields and the token are static, so values set through one instance are seen by
	 * every instance.
	 */
	public NetBaseAppManager(Context context) {
		this.mContext = context;
		if (httpRequest==null) {
			httpRequest=CustomHttpRequest.getInstance();
		}
	}
	
	/**
	 * The first call creates the instance with its context. Later calls return that same instance
	 * and ignore the context they pass.
	 */
	public static synchronized NetBaseAppManager getInstance(Context context){
		if (mInstance==null) {
			mInstance = new NetBaseAppManager(context);
		}
		return mInstance;
	}

	@Override
	public boolean initPortal(String address, String regionId,String terminalType) {
		boolean isOK = false;
		boolean isOK1 = false ;
		boolean isOK2 = false ;
		if(address!=null && address.trim().length()>0) {
			if(address.contains(PORTAL_TYPE)){
				PORTAL_ADDRESS = address;
			}else {
				PORTAL_ADDRESS = address+ PORTAL_TYPE;
			}		
			isOK = true;
		}
		if(regionId != null && regionId.trim().length()>0){
			PORTAL_REGIONID = regionId;
			isOK1 = true ;
		}
		if(terminalType != null && terminalType.length()>0){
			TERMINAL_TYPE = terminalType;
			isOK2 =true ;
		}
		if(!isOK ||!isOK1 || !isOK2){
			isOK = false;
		}
		return isOK;

	}

	/**
	 * The token is stored in a static field, so it can be read later in suggest through
	 * getCacheToken. Passing null or an empty string means suggest sends no token.
	 */
	@Override
	public void setToken(String token) {
		TOKEN  = token ;
	}
	
	@Override
	public String getCacheToken() {
		return TOKEN;
	}

	/**
	 * The result comes directly from the shared request object's cancel for that tag.
	 */
	@Override
	public boolean cancelReq(String tag) {
		
		return httpRequest.cancel(tag);
	}

	@Override
	public void cancelReq() {
		
		httpRequest.cancelAll();
	}
	
	
	/**
	 * terminal_type is always put, even when it is still null. The other four parameters are added
	 * only when non-null and non-empty. Unlike getAdList and the later methods, no apiVersion is
	 * set on this request.
	 */
	@Override
	public void getSoftWareInfo(String packageName, String deviceId,
			String versionCode, String versionName, int connTimeout,
			int soTimeout,final UpGradeListener listener) {
		
		final SoftWareParser softWareParser = new SoftWareParser();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("terminal_type", TERMINAL_TYPE);
		
		if (packageName!=null && !packageName.equals("")) {
			map.put("packageName", packageName);
		}
		if (deviceId!=null && !deviceId.equals("")) {
			map.put("deviceID", deviceId);
		}
		if (versionCode!=null && !versionCode.equals("")) {
			map.put("versionCode", versionCode);
		}
		if (versionName!=null && !versionName.equals("")) {
			map.put("versionName", versionName);
		}
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.softwareDown);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		// The value returned by send reaches onPrepare before any response arrives. On a response,
		// return code 0 leads to parsing, and a null parse result is reported as onFail(-10). Any
		// non-zero code goes to onFail unchanged. A JSONException and a transport failure both end
		// in onExection, so each response produces one listener outcome.
		listener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String returnStr) {
				try {
					int retCode = softWareParser.ParseRetCode(returnStr);
					if(retCode == 0){
						//成功
						List<SoftWare> data = softWareParser.parserJSON(returnStr);
						if (data!=null) {
							listener.onSuccess(data);
						}else{
							listener.onFail(-10);
						}
					}else{
						listener.onFail(retCode);
					}
				} catch (JSONException e) {
					listener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				listener.onExection(e);
			}
		}));
		
	}
	
	/**
	 * Sends an empty parameter map and sets no apiVersion.
	 */
	@Override
	public void getSystemTime(int connTimeout, int soTimeout,
			final GetSystemTimeListener systemTimeListener) {
		final SystemTimeParser systemTimeParser = new SystemTimeParser();
		HashMap<String,String> map = new HashMap<String,String>();
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.systemTime);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		systemTimeListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String returnStr) {
				try {
					// No return code is read here, unlike the other methods. Any non-null string
					// from the parser counts as success, and null is reported as onFail(-10).
					String data = systemTimeParser.parserJSON(returnStr);
					if (data!=null) {
						systemTimeListener.onSuccess(data);
					}else{
						systemTimeListener.onFail(-10);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					systemTimeListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				e.printStackTrace();
				systemTimeListener.onExection(e);
			}
		}));
	}
	
	/**
	 * Adds apiVersion "1". With TERMINAL_TYPE "stb" and instanceCode "home", the map is
	 * {terminal_type=stb, instanceCode=home}. With an empty instanceCode, only terminal_type is
	 * sent.
	 */
	@Override
	public void getAdList(String instanceCode, int connTimeout, int soTimeout, 
			final GetAdListListener adListListener) {
		final AdvertParser advertParser = new AdvertParser();
		HashMap<String,String> map = new HashMap<String,String>();
		
		map.put("terminal_type", TERMINAL_TYPE);
		if (instanceCode!=null && !instanceCode.equals("")) {
			map.put("instanceCode", instanceCode);
		}
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.adList);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setApiVersion(apiVersion);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		adListListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String returnStr) {
				
				try {
					int retCode = advertParser.ParseRetCode(returnStr);
					// Only code 0 leads to parsing the advert list; other codes are forwarded
					// without reading the payload.
					if(retCode == 0){
						List<Advert> data = advertParser.parserJSON(returnStr);
						if (data!=null) {
							adListListener.onSuccess(data);
						}else{
							adListListener.onFail(-10);
						}
					}else{
						adListListener.onFail(retCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					adListListener.onExection(e);
				}
				
			
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				e.printStackTrace();
				adListListener.onExection(e);
			}
		}));
	}
	
	/**
	 * Follows the same flow as getAdList, but uses the slideshowList command and
	 * SlideShowListParser. instanceCode is dropped when it is null or empty.
	 */
	@Override
	public void getSlideShowList(String instanceCode, int connTimeout,
			int soTimeout, String secondaryCode,final GetSlideShowListListener slideShowListListener) {
		final SlideShowListParser slideShowListParser = new SlideShowListParser();
		HashMap<String,String> map = new HashMap<String,String>();
		
		map.put("terminal_type", TERMINAL_TYPE);
		if (instanceCode!=null && !instanceCode.equals("")) {
			map.put("instanceCode", instanceCode);
		}
		// secondaryCode is sent as its own parameter when it is not empty.
		if (secondaryCode!=null && !secondaryCode.equals("")) {
			map.put("secondaryCode", secondaryCode);
		}
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.slideshowList);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setApiVersion(apiVersion);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		slideShowListListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String returnStr) {
				try {
					int retCode = slideShowListParser.ParseRetCode(returnStr);
					if(retCode == 0){
						List<SlideShow> data = slideShowListParser.parserJSON(returnStr);
						if (data!=null) {
							slideShowListListener.onSuccess(data);
						}else{
							slideShowListListener.onFail(-10);
						}
					}else{
						slideShowListListener.onFail(retCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					slideShowListListener.onExection(e);
				}
				
				
				
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				e.printStackTrace();
				slideShowListListener.onExection(e);
			}
		}));
	}
	

	/**
	 * Sets no apiVersion. The token is attached only when setToken left a non-empty value.
	 * suggestion and contact are put into the map even when they are null or empty.
	 */
	@Override
	public void suggest(String suggestionType, String suggestion,
			String contact, int connTimeout, int soTimeout,final DefCallBackListener defCallBackListener) {
		
		HashMap<String,String> map = new HashMap<String,String>();
		
		String token = getCacheToken();
		if (token!=null&&!token.isEmpty()) {
			map.put("token", token);
		}
		if (suggestionType!=null&&!suggestionType.isEmpty()) {
			map.put("suggestionType", suggestionType);
		}
		map.put("suggestion", suggestion);
		
		map.put("contact", contact);
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.suggest);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		defCallBackListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String returnStr) {
				
				// The parser is built per response. Only the return code is read: 0 calls the
				// no-argument onSuccess, and every other code goes to onFail.
				final DefaultParser defaultParser = new DefaultParser();
				
				try {
					
					int retCode = defaultParser.ParseRetCode(returnStr);
					
					switch (retCode) {
					case 0:
						defCallBackListener.onSuccess();
						break;
					default:
						defCallBackListener.onFail(retCode);
						break;
					}
				} catch (JSONException e) {
					defCallBackListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				// The listener is notified first; the message and exception text are logged
				// afterwards.
				defCallBackListener.onExection(e);
				Log.e(TAG,"onFailure ="+msg +"\n\r"+ e.getLocalizedMessage());
				
			}
		}));
	}
	
	/**
	 * Sends an empty parameter map with apiVersion "1". On code 0, a single AppConfig is parsed
	 * and delivered.
	 */
	@Override
	public void appConfig(int connTimeout, int soTimeout,
			final AppConfigListener appConfigListener) {
		
		final AppConfigParser appConfigParser = new AppConfigParser();
		HashMap<String,String> map = new HashMap<String,String>();
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.appConfig);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setApiVersion(apiVersion);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		appConfigListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String returnStr) {
				try {
					int retCode = appConfigParser.ParseRetCode(returnStr);
					
					if(retCode == 0){
						AppConfig data = appConfigParser.parserJSON(returnStr);
						if (data!=null) {
							appConfigListener.onSuccess(data);
						}else{
							appConfigListener.onFail(-10);
						}
					}else{
						appConfigListener.onFail(retCode);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					appConfigListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				e.printStackTrace();
				appConfigListener.onExection(e);
			}
		}));
		
	}

	
	/**
	 * operatorCode is skipped only when it is null, so an empty string is still sent as a
	 * parameter.
	 */
	@Override
	public void operatorInfo(String operatorCode, int connTimeout,
			int soTimeout, final OperatorInfoListener operatorInfoListener) {
		final OperatorInfoParser operatorInfoParser = new OperatorInfoParser();
		HashMap<String,String> map = new HashMap<String,String>();
		
		if (operatorCode!=null ) {
			map.put("operatorCode", operatorCode);
		}
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.operatorInfo);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setApiVersion(apiVersion);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		operatorInfoListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String returnStr) {
				try {
					int retCode = operatorInfoParser.ParseRetCode(returnStr);
					if(retCode == 0){
						OperatorInfo data = operatorInfoParser.parserJSON(returnStr);
						if (data!=null) {
							operatorInfoListener.onSuccess(data);
						}else{
							operatorInfoListener.onFail(-10);
						}
					}else{
						operatorInfoListener.onFail(retCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					operatorInfoListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				e.printStackTrace();
				operatorInfoListener.onExection(e);
			}
		}));
		
		
	}
	
	@Override
	public void moduleConfig(String versionCode,
			int connTimeout, int soTimeout,
			final ModuleConfigListener moduleConfigListener) {
		final ModuleConfigParser moduleConfigParser = new ModuleConfigParser();
		HashMap<String,String> map = new HashMap<String,String>();
		
		// A null or empty versionCode is only logged. The request still goes out without that
		// parameter.
		if (versionCode!=null && !versionCode.isEmpty()) {
			map.put("versionCode", versionCode);
		}else{
			Log.e(TAG,"versionName is null,you need add a version Name");
		}
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.moduleConfig);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setApiVersion(apiVersion);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		// Same outcome handling as the other list requests: code 0 with a null list gives
		// onFail(-10).
		moduleConfigListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			@Override
			public void onSuccess(String returnStr) {
				try {
					int retCode = moduleConfigParser.ParseRetCode(returnStr);
					if(retCode == 0){
						
						List<HomeModule> data = moduleConfigParser.parserJSON(returnStr);
						if (data!=null) {
							moduleConfigListener.onSuccess(data);
						}else{
							moduleConfigListener.onFail(-10);
						}
					}else{
						moduleConfigListener.onFail(retCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					moduleConfigListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				e.printStackTrace();
				moduleConfigListener.onExection(e);
			}
		}));
		
	}
	
	
	/**
	 * Uses the appName command and AppNameParser. It reports through the same listener type as
	 * getAppInfo, and both deliver an AppInfo, so a listener shared by the two calls cannot tell
	 * which one answered from the data type alone.
	 */
	@Override
	public void getAppName(int connTimeout, int soTimeout,
			final GetAppInfoListListener appInfoListListener) {
		HashMap<String,String> map = new HashMap<String,String>();
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.appName);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setApiVersion(apiVersion);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		appInfoListListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String returnStr) {
				
				// The parser is created inside the callback, once per response.
				final AppNameParser nameParser = new AppNameParser();
				
				try {
					int retCode = nameParser.ParseRetCode(returnStr);
					if(retCode == 0){
						AppInfo data = nameParser.parserJSON(returnStr);
						if (data!=null) {
							appInfoListListener.onSuccess(data);
						}else{
							appInfoListListener.onFail(-10);
						}
					}else{
						appInfoListListener.onFail(retCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					appInfoListListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				e.printStackTrace();
				appInfoListListener.onExection(e);
			}
			
		}));
	}
	
	
	/**
	 * Has the same request and outcome shape as getAppName, differing only in the appInfo command
	 * and in using AppInfoParser for the response.
	 */
	@Override
	public void getAppInfo(int connTimeout, int soTimeout,
			final GetAppInfoListListener appInfoListListener) {
		HashMap<String,String> map = new HashMap<String,String>();
		
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.setCommand(CMDAppBase.appInfo);
		baseRequest.setUrl(PORTAL_ADDRESS);
		baseRequest.setApiVersion(apiVersion);
		baseRequest.setConnTimeout(connTimeout);
		baseRequest.setSoTimeOut(soTimeout);
		baseRequest.setMethod(1);
		baseRequest.setParamsMap(map);
		
		appInfoListListener.onPrepare(httpRequest.send(baseRequest, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String returnStr) {
				
				final AppInfoParser nameParser = new AppInfoParser();
				
				try {
					int retCode = nameParser.ParseRetCode(returnStr);
					if(retCode == 0){
						AppInfo data = nameParser.parserJSON(returnStr);
						if (data!=null) {
							appInfoListListener.onSuccess(data);
						}else{
							appInfoListListener.onFail(-10);
						}
					}else{
						appInfoListListener.onFail(retCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					appInfoListListener.onExection(e);
				}
			}
			
			@Override
			public void onFailure(Exception e, String msg) {
				e.printStackTrace();
				appInfoListListener.onExection(e);
			}
			
		}));
	}
	
}
