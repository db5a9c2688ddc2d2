/*
 * Callback that delivers an ADInfo list; the unqualified parent name resolves to this ad package's
 * own InterNetConnectListener.
 */
package com.ralvavio.service.callback.ad;

import com.ralvavio.bean.ad.ADInfo;

import java.util.List;

public interface GetAdInfoListener extends InterNetConnectListener{
	
	/**
	 * 成功返回ADInfo集合
	 */
	public void onSuccess(List<ADInfo> adInfos);

}
