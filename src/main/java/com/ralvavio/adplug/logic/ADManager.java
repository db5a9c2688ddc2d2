/*
 * Adapts NetAdManager, a singleton built from the first context passed in, to the IADManager API.
 * getGroupID and getAdInfo first store device data on that shared instance and then start a
 * request whose answer comes back through a listener. getAdInfo turns the raw ADInfo list into one
 * typed Advertisement and tags every outcome with an ActionInfo that names the request. isAdLogin
 * reads NetAdManager's stored group ID.
 */
package com.ralvavio.adplug.logic;

import android.content.Context;

import com.ralvavio.adplug.logic.callback.GetAdInfoFromLogicListener;
import com.ralvavio.adplug.logic.impl.IADManager;
import com.ralvavio.bean.ad.ADInfo;
import com.ralvavio.bean.ad.ActionInfo;
import com.ralvavio.bean.ad.Advertisement;
import com.ralvavio.bean.ad.PictrueAD;
import com.ralvavio.bean.ad.VideoAD;
import com.ralvavio.service.callback.ad.GetAdInfoListener;
import com.ralvavio.service.callback.ad.GetUserGroupListener;
import com.ralvavio.service.net.impl.INetAdManager;
import com.ralvavio.service.net.impl.ad.NetAdManager;

import java.util.List;

/**
 * 广告管理：通过广告服务器(NetAdManager)获取分组ID和广告
 */
public class ADManager extends IADManager {
	private static volatile ADManager mInstance;
	private final NetAdManager netAdManager;

	private ADManager(Context context) {
		netAdManager = NetAdManager.getInstance(context);
	}

	/**
	 * Later calls reuse the first instance and ignore their own context.
	 */
	public static synchronized ADManager getInstance(Context context) {
		if (mInstance == null)
			mInstance = new ADManager(context);
		return mInstance;
	}

	@Override
	public void getGroupID(String macAddr, GetUserGroupListener listener) {
		netAdManager.setDevID(macAddr);
		netAdManager.getUserGroup(INetAdManager.USER_DEVTYPE, INetAdManager.conTimeOut, INetAdManager.soTimeOut, listener);
	}

	@Override
	public void getAdInfo(String macAddr, String userId, String deviceId, String tag, String channelId, int width,
			int height, final GetAdInfoFromLogicListener listener) {
		// A non-null deviceId takes precedence over the MAC address. The ID, token and size are
		// stored on the shared instance instead of being passed to the request, so they must be
		// set before getAdInfo runs.
		netAdManager.setDevID(deviceId != null ? deviceId : macAddr);
		netAdManager.setADToken(userId);
		netAdManager.setWidthAndHeight(width, height);
		// Records the tag and the channel so that every callback below can say which request it
		// answers.
		final ActionInfo action = new ActionInfo();
		action.setCode(tag);
		action.setAssetID(channelId);
		netAdManager.getAdInfo(tag, null, channelId, null, INetAdManager.conTimeOut, INetAdManager.soTimeOut,
				new GetAdInfoListener() {
					@Override
					public void onPrepare(String handler) {
						listener.onPrepare(handler);
					}

					@Override
					public void onFail(int errCode) {
						listener.onFail(errCode, action);
					}

					@Override
					public void onExection(Exception exception) {
						listener.onExection(exception, action);
					}

					@Override
					public void onSuccess(List<ADInfo> adInfos) {
						// An empty list is reported as a failure with RESPONSE_COUNT_ZERO, not as
						// a success.
						if (adInfos.isEmpty()) {
							listener.onFail(GetAdInfoFromLogicListener.RESPONSE_COUNT_ZERO, action);
							return;
						}
						// 只取第一条，图片优先
						ADInfo info = adInfos.get(0);
						Advertisement ad = new Advertisement();
						ad.setSeq(info.getSeq());
						ad.setId(info.getId());
						ad.setName(info.getName());
						// An entry with both pictureRes and videoRes is reported as PIC_TYPE. An
						// entry with neither is reported as UNKNOWN_TYPE and carries only the seq,
						// id and name.
						if (info.getPictureRes() != null) {
							PictrueAD pic = new PictrueAD(ad);
							pic.setmPictureRes(info.getPictureRes());
							listener.onSuccess(GetAdInfoFromLogicListener.PIC_TYPE, pic, action);
						} else if (info.getVideoRes() != null) {
							VideoAD video = new VideoAD(ad);
							video.setmVideoRes(info.getVideoRes());
							listener.onSuccess(GetAdInfoFromLogicListener.VID_TYPE, video, action);
						} else {
							listener.onSuccess(GetAdInfoFromLogicListener.UNKNOWN_TYPE, ad, action);
						}
					}
				});
	}

	@Override
	public boolean cancelReq(String tag) {
		return netAdManager.cancelReq(tag);
	}

	@Override
	public void cancelReq() {
		netAdManager.cancelAllReq();
	}

	/** 已有分组ID即已登录广告服务器 */
	@Override
	public boolean isAdLogin() {
		String groupID = netAdManager.getGroupID();
		// A null group ID and an empty one both count as not logged in.
		return groupID != null && !groupID.isEmpty();
	}
}
