/*
 * Forwards system-level requests to NetSystemManager through one shared gateway that extends the
 * SystemService class. These cover token setting, initialisation, server time, upgrade info, the
 * ad list and hot channels. Every method is a single delegation. Only isDeviceRegistered returns a
 * value directly; the others report through listeners or not at all.
 */
package com.ralvavio.formwork.gateway;

import android.content.Context;

import com.ralvavio.formwork.api.SystemService;
import com.ralvavio.service.callback.GetAdListListener;
import com.ralvavio.service.callback.GetHotChannelListener;
import com.ralvavio.service.callback.GetSystemTimeListener;
import com.ralvavio.service.callback.UpGradeListener;
import com.ralvavio.service.net.impl.NetSystemManager;

public class SystemGateway extends SystemService {
	final Context context;
	private volatile static SystemGateway instance = null;

	public SystemGateway(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized singleton; the first Context is kept and later ones are ignored.
	 */
	public static synchronized SystemGateway getInstance(Context context) {
		if (instance == null) {
			instance = new SystemGateway(context);
		}
		return instance;
	}

	/**
	 * Returns exactly the boolean that NetSystemManager.cancelReq gives for paramString; nothing
	 * else is checked here.
	 */
	@Override
	public boolean isDeviceRegistered(String paramString) {
		return NetSystemManager.getInstance(this.context).cancelReq(paramString);
	}

	/**
	 * Calls the no-argument NetSystemManager.cancelReq.
	 */
	@Override
	public void initService() {
		NetSystemManager.getInstance(this.context).cancelReq();
	}

	/**
	 * Passes the three strings unchanged and in order to NetSystemManager.init.
	 */
	@Override
	public void reportEvent(String ticket, String paramString2,
			String params) {
		NetSystemManager.getInstance(this.context).init(ticket, paramString2, params);
	}

	/**
	 * Hands the value to NetSystemManager.setToken.
	 */
	@Override
	public void setDeviceId(String token) {
		NetSystemManager.getInstance(this.context).setToken(token);
	}

	@Override
	public void getSystemTime2(int paramInt1, int paramInt2,
			GetSystemTimeListener paramGetSystemTimeListener) {
		NetSystemManager.getInstance(this.context).getSystemTime(paramInt1, paramInt2,
				paramGetSystemTimeListener);
	}

	@Override
	public void checkUpgrade(String paramString1, String paramString2,
			String paramString3, String paramString4, int paramInt1,
			int paramInt2, UpGradeListener paramUpGradeListener) {
		NetSystemManager.getInstance(this.context).getSoftWareInfo(paramString1, paramString2, paramString3, paramString4, paramInt1,
				paramInt2, paramUpGradeListener);
	}

	@Override
	public void getAdList2(String paramString, int paramInt1,
			int paramInt2, GetAdListListener paramGetAdListListener) {
		NetSystemManager.getInstance(this.context).getAdList(paramString, paramInt1, paramInt2,
				paramGetAdListListener);
	}

	@Override
	public void getHotChannels(int paramInt1, int paramInt2,
			GetHotChannelListener paramGetHotChannelListener) {
		NetSystemManager.getInstance(this.context).getHotChannelList(paramInt1, paramInt2,
				paramGetHotChannelListener);
	}


}
