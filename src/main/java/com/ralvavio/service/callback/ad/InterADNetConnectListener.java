/*
 * Stand-alone listener for ad requests: onPrepare takes an ad id, and onFail and onExection also
 * pass the ActionInfo involved. Its codes run from -405 to -407, so RESPONSE_COUNT_ZERO here is
 * -406, not 0.
 */
package com.ralvavio.service.callback.ad;

import com.ralvavio.bean.ad.ActionInfo;

public interface InterADNetConnectListener {
	
	//服务端返回异常
	public static final int SERVER_EXCEPTION = -405;
	//返回结果为0
	public static final int RESPONSE_COUNT_ZERO = -406;
	//返回结果多条
	public static final int RESPONSE_COUNT_MORE = -407;
	/**
	 * 开始请求的接口
	 */
	public void onPrepare(String adId);
	
	/**
	 * 接口请求失败,返回错误码
	 */
	public void onFail(int errCode,ActionInfo action);
	
	/**
	 * 接口请求异常,返回异常信息
	 */
	public void onExection(Exception exception,ActionInfo action);
}
