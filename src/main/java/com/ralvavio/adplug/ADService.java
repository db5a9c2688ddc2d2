/*
 * Runs as a started service that takes ad requests as Intent extras and answers by broadcast. Each
 * start first sets up the portal address. The type extra then picks a path: 0 registers the device
 * by fetching a user group ID and storing it through PrmManager, and 1 fetches an ad, which works
 * only after that ID is stored. Both paths call NetAdManager asynchronously and end in a
 * REGISTE_STATE or PIC_STATE broadcast from the listener callbacks. Each path keeps its latest
 * request handle in a field and cancels the previous pending request when a new one is prepared.
 */
package com.ralvavio.adplug;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.ralvavio.adplug.util.PrmManager;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.ActionInfo;
import com.ralvavio.bean.ad.DevInfo;
import com.ralvavio.service.callback.ad.GetAdInfoListener;
import com.ralvavio.service.callback.ad.GetUserGroupListener;
import com.ralvavio.service.net.impl.INetAdManager;
import com.ralvavio.service.net.impl.NetPortalManager;
import com.ralvavio.service.net.impl.ad.NetAdManager;
import com.zero.tools.debug.Logs;

import java.util.List;

public class ADService extends Service {

	/**
	 * Extra names shared by the callers' Intents and the outgoing broadcasts; CODE_KEY and
	 * ASSERT_ID_KEY are read from requests and written back into results.
	 */
	public static final String VIDEO_LINK = "videoLink";
	public static final String AD_STATE="adState";
	public static final String CODE_KEY = "code";
	public static final String SCREEN_HEIGHT_KEY = "screenHeight";
	public static final String SCREEN_WIDTH_KEY = "screenWidth";
	public static final String DEV_TYPE_KEY = "devType";
	public static final String DEV_ID_KEY = "devID";
	public static final String TYPE_KEY = "type";
	public static final String ASSERT_NAME_KEY = "assertName";
	public static final String ASSERT_ID_KEY = "assertID";
	INetAdManager netAdManager;
	PrmManager prmManager;
	private String requestPicHandler;
	private String registerHandler;
	private Gson gson;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logs.i("ADService create");
		if (prmManager == null) {
			prmManager = PrmManager.getInstance(this);
		}
		if (netAdManager == null) {
			netAdManager = NetAdManager.getInstance(this);
		}
		if (gson == null) {
			gson = new Gson();
		}
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logs.i("ADService onStartCommand");
		// Runs on every start, even with a null intent or an unknown type, so the portal address
		// is ready before any request path below.
		NetPortalManager.getInstance(this).initPortAddress();
		// 通过type确定业务类型 0-获取服务商id，1-直接获取ad（此时服务商id已经存在）
		if (intent != null) {
			// A missing type extra yields -1 and reaches the default branch, which only logs; the
			// bare Intent from BootReceiver lands there.
			switch (intent.getIntExtra(TYPE_KEY, -1)) {
			case 0:
				Logs.i("注册");
				getUsergroup(intent);
				break;
			case 1:
				getAD(intent);
				break;

			default:
				Logs.i("未知类型type = "+intent.getIntExtra(TYPE_KEY, -1));
				break;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void sendRegisteStateBroadCast(Context context, boolean ret) {
		Intent intent = new Intent("com.ralvavio.REGISTE_STATE");
		intent.putExtra("ret", ret);
		context.sendBroadcast(intent);
	}
	/**
	 * Picture and video results share the PIC_STATE action, so receivers tell them apart by
	 * vodType, 1 for a picture and 2 for a video. The payload extra is added only when ret is
	 * true, and here 'bitmap' carries the picture link string.
	 */
	public void sendPicBroadCastState(Context context, boolean ret,String code,String assertID,String bitMap) {
		Intent intent = new Intent("com.ralvavio.PIC_STATE");
		intent.putExtra("ret", ret);
		intent.putExtra("vodType", 1);
		intent.putExtra(CODE_KEY, code);
		intent.putExtra(ASSERT_ID_KEY, assertID);
		if (ret) {
			intent.putExtra("bitmap", bitMap);
		}
		context.sendBroadcast(intent);
	}
	public void sendVideoBroadCastState(Context context, boolean ret,String code,String assertID,String resLink) {
		Intent intent = new Intent("com.ralvavio.PIC_STATE");
		intent.putExtra("ret", ret);
		intent.putExtra(CODE_KEY, code);
		intent.putExtra(ASSERT_ID_KEY, assertID);
		intent.putExtra("vodType", 2);
		if (ret) {
			intent.putExtra("resLink", resLink);
		}
		context.sendBroadcast(intent);
	}

	public void getAD(Intent intent) {
		// Ads need a stored group ID, so a type 0 start must succeed first; otherwise a failed
		// picture broadcast with null code and asset ID is sent.
		if (prmManager.isContainGroupID()) {
			String assertID=intent.getStringExtra(ASSERT_ID_KEY);
			String code=intent.getStringExtra(CODE_KEY);
			if (assertID!=null&&code!=null) {
				String groupID = prmManager.getUserGroupID().getGroupID();
				ActionInfo actionInfo = new ActionInfo();
				actionInfo.setAssetID(assertID);
				actionInfo.setCode(code);
				// Only code and asset ID are set on ActionInfo, so type and asset name come from
				// its defaults; both timeouts are 5000.
				netAdManager.getAdInfo(code, actionInfo.getType(), actionInfo.getAssetID(), actionInfo.getAssetName(), 5000,
					5000, new GetAdInfoListener() {
						@Override
						public void onPrepare(String handler) {
							// Cancels the previous ad request that is still in flight before
							// remembering this one, so an older reply does not arrive alongside
							// the new one.
							if (registerHandler != null) {
								NetPortalManager.getInstance(ADService.this).cancelReq(registerHandler);
							}
							registerHandler=handler;
						}

						@Override
						public void onFail(final int code) {
							Logs.i("get Advertisement fail");
							// Every failure is sent as a picture broadcast with no code or asset
							// ID, whatever kind of ad was asked for.
							sendPicBroadCastState(ADService.this, false, null, null, null);
						}

						@Override
						public void onExection(Exception e) {
							Logs.i("get Advertisement Exection");
							sendPicBroadCastState(ADService.this, false, null, null, null);

						}

						@Override
						public void onSuccess(List<ADInfo> adList) {
							Logs.i("get Advertisement onSuccess");
							// Only the first returned ad is used; adType 1 goes out as a picture
							// link, and any other value goes out as a video link.
							ADInfo ad = adList.get(0);
							if (ad.getAdType() == 1) {
								sendPicBroadCastState(ADService.this, true, code, assertID, ad.getPictureRes().getPicLink());
							} else {
								sendVideoBroadCastState(ADService.this, true, code, assertID, ad.getVideoRes().getVideoLink());
							}
						}
					});
			}else {
				Logs.i("get Advertisement params invalidate,code or assertID is null");
				sendPicBroadCastState(ADService.this, false, null, null, null);
			}
		} else {
			Logs.e("need register to get groupID");
			sendPicBroadCastState(ADService.this, false, null, null, null);
		}
	}

	public void getUsergroup(Intent intent) {
		String devID = intent.getStringExtra(DEV_ID_KEY);
		String devType = intent.getStringExtra(DEV_TYPE_KEY);
		String screenWidth = intent.getStringExtra(SCREEN_WIDTH_KEY);
		String screenHeight = intent.getStringExtra(SCREEN_HEIGHT_KEY);

		// Screen width and height may be null; only devID and devType are required, and only
		// devType goes into the request.
		if (devID != null && devType != null) {
			DevInfo devInfo = new DevInfo();
			devInfo.setDevID(devID);
			devInfo.setDevType(devType);
			devInfo.setScreenHeight(screenHeight);
			devInfo.setScreenWidth(screenWidth);

			netAdManager.getUserGroup(devType, 5000, 5000, new GetUserGroupListener() {
				@Override
				public void onPrepare(String handler) {
					if (requestPicHandler != null) {// 当上一次请求没有结束时应该取消请求，防止返回混淆
						NetPortalManager.getInstance(ADService.this).cancelReq(requestPicHandler);
					}
					requestPicHandler = handler;
				}

				@Override
				public void onFail(final int code) {
					Logs.i("get usergroupID fail");
					sendRegisteStateBroadCast(ADService.this, false);
				}

				@Override
				public void onExection(Exception e) {
					Logs.i("get usergroupID Exection");
					sendRegisteStateBroadCast(ADService.this, false);
				}

				@Override
				public void onSuccess(String groupID) {
					Logs.i("get usergroupID onSuccess");
					// The group ID is stored before the success broadcast, so a receiver reacting
					// to ret=true can start a type 1 request right away.
					prmManager.saveUserGroupID(groupID);
					sendRegisteStateBroadCast(ADService.this, true);
				}
			});
		} else {
			Logs.i("get groupID params invalidate,devID or devType is null");
			sendRegisteStateBroadCast(ADService.this, false);
		}
	}

	@Override
	public void onDestroy() {
		Logs.d("onDestroy the service need restart");
		super.onDestroy();
	}
}
