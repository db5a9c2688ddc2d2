/*
 * Builds and sends ad portal requests. One request fetches a user group ID from device details,
 * and two fetch ad lists for an action code, each as a BaseRequest sent through the shared
 * IHttpRequest to ADPORTAL_ADDRESS. All settings live in static fields of INetAdManager, so every
 * instance and call shares them. initAD and the setters write these fields, getUserGroup fills in
 * missing device values and stores the group ID it receives, and the ad requests send that group
 * ID and the token. So initAD has to set the portal address before any request, and getUserGroup
 * or setGroupID has to supply the group ID before ads are requested. Each request reports to its
 * listener through onPrepare with the request id, plus a parsed result, a failure code or an
 * exception.
 */
package com.ralvavio.service.net.impl.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.obbetia.net.IHttpRequest;
import com.obbetia.net.imp.CustomHttpRequest;
import com.obbetia.net.imp.callback.HttpRequestCallBack;
import com.obbetia.net.imp.entity.BaseRequest;
import com.ralvavio.adplug.util.DeviceUtil;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.ActionInfo;
import com.ralvavio.bean.ad.DevInfo;
import com.ralvavio.bean.ad.UserInfo;
import com.ralvavio.parser.impl.ad.AdInfoParser;
import com.ralvavio.parser.impl.ad.UserGroupIDParser;
import com.ralvavio.service.callback.ad.GetAdInfoListener;
import com.ralvavio.service.callback.ad.GetUserGroupListener;
import com.ralvavio.service.net.impl.INetAdManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 
 * <p>
 * Title: NetAdManager.java
 * </p>
 * 
 * <p>
 * Description:分组ID与拉取广告实现类
 * </p>
 * 
 */
public class NetAdManager extends INetAdManager {
    /**
     * Single shared instance handed out by getInstance. The constructor is also public, so other
     * instances can exist, but they still share all the static settings.
     */
    private static volatile NetAdManager mInstance;
    /**
     * Network client used for every send and cancel, taken from CustomHttpRequest.getInstance().
     */
    IHttpRequest httpRequest;
    /**
     * Context used to read the device id and the display size when getUserGroup finds them unset.
     */
    final Context mContext;

    /**
     * 实例化对象
     * 
     * @param mContext
     *            上下文
     */
    public NetAdManager(final Context mContext) {
        this.mContext = mContext;

        // 初始化网络变量
        if (httpRequest == null) {
            httpRequest = CustomHttpRequest.getInstance();
        }
    }

    /**
     * Creates the instance on the first call only. Later calls return that same object and ignore
     * the context passed in. The method is synchronized so two threads cannot both create one.
     */
    public static synchronized NetAdManager getInstance(final Context mContext) {
        if (mInstance == null) {
            mInstance = new NetAdManager(mContext);
        }
        return mInstance;
    }

    /**
     * 获取分组ID
     * 
     * @param devType
     *            终端标识
     * @param connTimeout
     *            连接超时
     * @param soTimeout
     *            读取超时
     * @param mGetUserGroupListener
     *            结果返回函数
     */
    @Override
    public void getUserGroup(final String devType, final int connTimeout,
            final int soTimeout,
            final GetUserGroupListener mGetUserGroupListener) {

        // A new parser is made for each call and captured by this call's callback.
        final UserGroupIDParser parser = new UserGroupIDParser();
        // 构造请求参数和消息体头部参数
        final HashMap<String, String> map = new HashMap<String, String>();

        // The token parameter is added only when the token is set and non-empty, so by default the
        // request carries no token.
        if (INetAdManager.USER_TOKEN != null && !INetAdManager.USER_TOKEN.isEmpty()) {
            map.put("token",
                    INetAdManager.USER_TOKEN);
        }

        // 构造设备信息实体
        if (INetAdManager.USER_DEVID == null || INetAdManager.USER_DEVID.isEmpty()) {
            // The device id is filled in only when unset, so a value from setDevID wins, and later
            // calls reuse the first value read.
            INetAdManager.USER_DEVID = DeviceUtil.getMacAddr(this.mContext);
        }

        // The screen size is read from the default display only when either side is missing, and
        // then both sides are overwritten. For example, a 1920 by 1080 display gives "1920" and
        // "1080".
        if (INetAdManager.USER_SCREENWIDTH == null || INetAdManager.USER_SCREENHEIGHT == null
                || INetAdManager.USER_SCREENWIDTH.isEmpty() || INetAdManager.USER_SCREENHEIGHT.isEmpty()) {
            DisplayMetrics metrics = new DisplayMetrics(); 
            WindowManager mWM=(WindowManager)this.mContext.getSystemService(Context.WINDOW_SERVICE); 
            mWM.getDefaultDisplay().getMetrics(metrics); 
            
            INetAdManager.USER_SCREENWIDTH = metrics.widthPixels + "";
            INetAdManager.USER_SCREENHEIGHT = metrics.heightPixels + "";
        }
        // The devType argument always replaces any value set earlier by setDevType.
        INetAdManager.USER_DEVTYPE = devType;
        final DevInfo mDevInfo = new DevInfo();
        mDevInfo.setDevID(INetAdManager.USER_DEVID);
        mDevInfo.setDevType(INetAdManager.USER_DEVTYPE);
        mDevInfo.setScreenWidth(INetAdManager.USER_SCREENWIDTH);
        mDevInfo.setScreenHeight(INetAdManager.USER_SCREENHEIGHT);
        // Device details travel as one JSON string under the devInfo parameter, next to the
        // optional token.
        final String json = new Gson().toJson(mDevInfo);
        map.put("devInfo", json);

        // 构建请求类基础工具类，并装配参数
        final BaseRequest request = new BaseRequest();
        request.setCommand("user_group");
        // The URL is whatever initAD last stored, so initAD must have run first.
        request.setUrl(INetAdManager.ADPORTAL_ADDRESS);
        request.setConnTimeout(connTimeout);
        request.setSoTimeOut(soTimeout);
        request.setMethod(1);
        request.setParamsMap(map);

        // 设置请求的回调函数
        final HttpRequestCallBack callback = new HttpRequestCallBack() {

            @Override
            public void onSuccess(String response) {
                try {

                    // The return code is parsed first, and only code 0 goes on to read the group
                    // ID.
                    int codeback = parser.ParseRetCode(response);

                    switch (codeback) {
                    case 0:
                        String groupId = parser.parserJSON(response);
                        // A found ID is stored in GROUPID before the listener hears of it, so
                        // later ad requests send it. A code-0 reply with no group ID is reported
                        // as -10.
                        if (groupId != null) {
                            INetAdManager.GROUPID = groupId;
                            mGetUserGroupListener.onSuccess(groupId);
                        } else {
                            mGetUserGroupListener
                                    .onFail(-10);
                        }
                        break;
                    // Codes -1 and -9 pass straight through, and any other code is also reported
                    // as -9.
                    case -1:
                        mGetUserGroupListener.onFail(-1);
                        break;
                    case -9:
                        mGetUserGroupListener.onFail(-9);
                        break;
                    default:
                        mGetUserGroupListener.onFail(-9);
                        break;
                    }
                } catch (JSONException e) {
                    // JSON parsing errors and transport failures both go to onExection, not
                    // onFail.
                    mGetUserGroupListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String response) {
                mGetUserGroupListener.onExection(e);
            }
        };

        // 发送消息
        final String id = this.httpRequest.send(request, callback);
        // send returns an id for the request. The listener receives it so the caller can pass it
        // to cancelReq.
        mGetUserGroupListener.onPrepare(id);
    }

    /**
     * 获取广告信息
     * 
     * @param code
     *            广告码值
     * @param connTimeout
     *            连接超时
     * @param soTimeout
     *            读取超时
     * @param mGetAdInfoListener
     *            返回结果函数
     */
    @Override
    public void getAdInfo(final String code, final String type,
            final String assetID, final String assetName,
            final int connTimeout, final int soTimeout,
            final GetAdInfoListener mGetAdInfoListener) {

        // A new parser is made for each call and captured by this call's callback.
        final AdInfoParser parser = new AdInfoParser();
        // 构造请求参数和消息体头部参数
        final HashMap<String, String> map = new HashMap<String, String>();

        // 构造actionInfo实体并通过Gson转换为字符串
        final ActionInfo mActionInfo = new ActionInfo();
        // actionInfo carries the ad code and asset details exactly as passed. None are checked
        // here, and Gson leaves null fields out by default.
        mActionInfo.setCode(code);
        mActionInfo.setType(type);
        mActionInfo.setAssetID(assetID);
        mActionInfo.setAssetName(assetName);

        // 构造userInfo实体并通过Gson转换为字符串
        final UserInfo mUserInfo = new UserInfo();
        // The group ID comes from the last successful getUserGroup or from setGroupID, and it is
        // sent even if still unset.
        mUserInfo.setGroupID(INetAdManager.GROUPID);

        if (INetAdManager.USER_TOKEN != null && !INetAdManager.USER_TOKEN.isEmpty()) {
            mUserInfo.setToken(INetAdManager.USER_TOKEN);
        }

        // Both entities are sent as JSON strings under the actionInfo and userInfo parameters.
        final String json = new Gson().toJson(mActionInfo);
        final String json2 = new Gson().toJson(mUserInfo);

        map.put("actionInfo", json);
        map.put("userInfo", json2);

        // 构建请求类基础工具类，并装配参数
        final BaseRequest request = new BaseRequest();
        request.setCommand("ad_info");
        request.setUrl(INetAdManager.ADPORTAL_ADDRESS);
        request.setConnTimeout(connTimeout);
        request.setSoTimeOut(soTimeout);
        request.setMethod(1);
        request.setParamsMap(map);

        // 设置请求的回调函数
        final HttpRequestCallBack callback = new HttpRequestCallBack() {

            @Override
            public void onSuccess(String response) {
            	Log.i("Main", "NetAdManager  getAdInfo()  response:"+(response));
                try {

                    // Return codes 0 and -9 end as failures -1 and -9. Every other code goes on to
                    // parse the ad list.
                    int codeback = parser.ParseRetCode(response);

                    switch (codeback) {
                    case 0:
                        mGetAdInfoListener.onFail(-1);
                        break;
                    case -9:
                        mGetAdInfoListener.onFail(-9);
                        break;
                    default:
                        List<ADInfo> ads = parser.parserJSON(response);
                        Log.i("Main", "NetAdManager  getAdInfo()  try2  ads==null:"+(ads==null));

                        // Each parsed ad gets the requested code set on it before delivery. A null
                        // list becomes failure -10, while an empty list still counts as success.
                        if (ads != null) {
                            for (int i = 0; i < ads.size(); i++) {
                                ads.get(i).setCode(code);
                            }
                            mGetAdInfoListener.onSuccess(ads);
                        } else {// 返回广告内容为空
                            mGetAdInfoListener
                                    .onFail(-10);
                        }
                        break;
                    }
                } catch (JSONException e) {
                	Log.i("Main", "NetAdManager  getAdInfo()  catch   e:"+(e.getMessage().toString()));
                    mGetAdInfoListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String response) {
            	Log.i("Main", "NetAdManager  getAdInfo()  onFailure");
                mGetAdInfoListener.onExection(e);
            }
        };

        // 发送消息
        final String id = this.httpRequest.send(request, callback);
        // The listener receives the id from send, which cancelReq accepts.
        mGetAdInfoListener.onPrepare(id);

    }

    @Override
	public boolean initAD(String portalAddress,String regionId, String terminalType) {
		// Returns true only when all three arguments pass their checks. Settings from the
		// arguments that pass are still stored even when the method returns false.
		boolean isPortalOK = false;
		boolean isRegionOK = false;
		boolean isTypeOK = false;
		// The portal address needs non-blank text. /ADPORTAL is appended unless the string already
		// contains it anywhere. For example, "portal" becomes "portal/ADPORTAL", while
		// "portal/ADPORTAL" stays as it is.
		if(portalAddress != null && portalAddress.trim().length() > 0){
			isPortalOK = true;
			if(portalAddress.contains("/ADPORTAL")){
				INetAdManager.ADPORTAL_ADDRESS = portalAddress;
			}else{
				INetAdManager.ADPORTAL_ADDRESS = portalAddress + "/ADPORTAL";
			}
		}
		
		if(regionId != null && regionId.trim().length() > 0){
			isRegionOK = true;
			INetAdManager.PORTAL_REGIONID = terminalType;
		}
		
		// Unlike the two checks above, this one does not trim, so a string of only spaces passes.
		if(terminalType != null && terminalType.length() > 0){
			isTypeOK = true;
			INetAdManager.TERMINAL_TYPE = regionId;
		}
		
		if(!isPortalOK || !isRegionOK || !isTypeOK){
			return false;
		}else
        return true;
	}
    
    /**
     * 取消指定联网请求
     * 
     * @param id
     *            任务id
     * @return
     */
    @Override
    public boolean cancelReq(final String id) {
        // Returns whatever the network client reports for that id.
        return httpRequest.cancel(id);
    };

    /**
     * 取消所有联网请求
     */
    @Override
    public void cancelAllReq() {
        // Asks the network client to cancel every request it holds.
        httpRequest.cancelAll();
    };

    /**
     * 设置请求广告时候的terminaToken，默认无该参数
     * 
     * @param token
     */
    @Override
    public void setADToken(final String token) {
        // Stored statically and applied to later getUserGroup and ad requests. A null or empty
        // token means no token is sent.
        INetAdManager.USER_TOKEN = token;
    };
    
    /**
     * 设置请求广告时候的devID
     * @param devID
     */
    @Override
    public void setDevID(final String devID){
    	// Setting this before getUserGroup stops that method from reading the id through
    	// DeviceUtil.
    	INetAdManager.USER_DEVID = devID;
    }

    /**
     * 设置请求广告时候的devType
     * @param devType
     */
    @Override
    public void setDevType(final String devType){
    	// getUserGroup overwrites this with its own devType argument, so the value lasts only
    	// until the next such call.
    	INetAdManager.USER_DEVTYPE = devType;
    }
    
    /**
     * 设置请求广告时候的width height
     * @param width height
     */
    @Override
    public void setWidthAndHeight(final int width,final int height){
    	// Stored as decimal strings, for example 1280 becomes "1280". Once both are non-empty,
    	// getUserGroup no longer reads the display.
    	INetAdManager.USER_SCREENWIDTH = width + "";
    	INetAdManager.USER_SCREENHEIGHT = height + "";
    }
    
    /**
     * 手动设置分组ID
     */
    @Override
    public void setGroupID(final String groupID) {
        // Lets ad requests run without calling getUserGroup. A later successful getUserGroup
        // replaces this value.
        INetAdManager.GROUPID = groupID;
    };
    
    /**
     * 获取分组ID
     */
    @Override
    public String getGroupID() {
        // Returns the shared value, which stays unset until setGroupID or a successful
        // getUserGroup supplies one.
        return INetAdManager.GROUPID;
    };

    /*
     * 广告实例
     */
    @Override
    public void getInstanceAdInfo(final String code, final String type,
            final String instanceCode, final String assetID,
            final String assetName, final int connTimeout,
            final int soTimeout, final GetAdInfoListener mGetAdInfoListener) {

        // Follows the same flow as getAdInfo, but uses the instance_adInfo command and adds
        // instanceCode to actionInfo. Response codes and ad handling match getAdInfo exactly.
        final AdInfoParser parser = new AdInfoParser();
        // 构造请求参数和消息体头部参数
        final HashMap<String, String> map = new HashMap<String, String>();

        // 构造actionInfo实体并通过Gson转换为字符串
        final ActionInfo mActionInfo = new ActionInfo();
        mActionInfo.setCode(code);
        mActionInfo.setType(type);
        mActionInfo.setInstanceCode(instanceCode);
        mActionInfo.setAssetID(assetID);
        mActionInfo.setAssetName(assetName);

        // 构造userInfo实体并通过Gson转换为字符串
        final UserInfo mUserInfo = new UserInfo();
        mUserInfo.setGroupID(INetAdManager.GROUPID);

        if (INetAdManager.USER_TOKEN != null && !INetAdManager.USER_TOKEN.isEmpty()) {
            mUserInfo.setToken(INetAdManager.USER_TOKEN);
        }

        final String json = new Gson().toJson(mActionInfo);
        final String json2 = new Gson().toJson(mUserInfo);

        map.put("actionInfo", json);
        map.put("userInfo", json2);

        // 构建请求类基础工具类，并装配参数
        final BaseRequest request = new BaseRequest();
        request.setCommand("instance_adInfo");
        request.setUrl(INetAdManager.ADPORTAL_ADDRESS);
        request.setConnTimeout(connTimeout);
        request.setSoTimeOut(soTimeout);
        request.setMethod(1);
        request.setParamsMap(map);

        // 设置请求的回调函数
        final HttpRequestCallBack callback = new HttpRequestCallBack() {

            @Override
            public void onSuccess(String response) {
            	Log.i("Main", "NetAdManager  getInstanceAdInfo()  response:"+(response));
                try {

                    int codeback = parser.ParseRetCode(response);

                    switch (codeback) {
                    case 0:
                        mGetAdInfoListener.onFail(-1);
                        break;
                    case -9:
                        mGetAdInfoListener.onFail(-9);
                        break;
                    default:
                        List<ADInfo> ads = parser.parserJSON(response);
                        Log.i("Main", "NetAdManager  getInstanceAdInfo()  try2  ads==null:"+(ads==null));
                        if (ads != null) {
                            for (int i = 0; i < ads.size(); i++) {
                                ads.get(i).setCode(code);
                            }
                            mGetAdInfoListener.onSuccess(ads);
                        } else {// 返回广告内容为空
                            mGetAdInfoListener
                                    .onFail(-10);
                        }
                        break;
                    }
                } catch (JSONException e) {
                	Log.i("Main", "NetAdManager  getInstanceAdInfo()  catch   e:"+(e.getMessage().toString()));
                    mGetAdInfoListener.onExection(e);
                }
            }

            @Override
            public void onFailure(Exception e, String response) {
            	Log.i("Main", "NetAdManager  getInstanceAdInfo()  onFailure");
                mGetAdInfoListener.onExection(e);
            }
        };

        // 发送消息
        String id = this.httpRequest.send(request, callback);
        mGetAdInfoListener.onPrepare(id);
    }

    /*
     * 请求超时设置
     * 
     * @see
     * com.ralvavio.service.net.impl.INetAdManager#setTimeOut(int,
     * int)
     */
    @Override
    public void setTimeOut(int conTimeOut, int soTimeOut) {
        // Stores the timeouts in shared static fields. The request methods in this class take
        // their timeouts as arguments and do not read these fields.
        NetAdManager.conTimeOut = conTimeOut;
        NetAdManager.soTimeOut = soTimeOut;
    }

	
}
