package com.sh.service.appbase.callback;

/**
 * 接口请求返回数据基础数据回调
 *
 */
public interface DefCallBackListener extends InterNetConnectListener {

	/***
	 * 服务器返回
	 */
	public void onSuccess();

}
