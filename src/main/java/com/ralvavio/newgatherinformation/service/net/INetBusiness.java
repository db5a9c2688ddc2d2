package com.ralvavio.newgatherinformation.service.net;

import com.ralvavio.newgatherinformation.service.callback.IcsConfigCallBack;
import com.ralvavio.newgatherinformation.service.callback.UpLoadCallBack;

/**
 * Each call reports its outcome through the given callback; the request ID is passed to onPrepare.
 */
public interface INetBusiness {
	// 配置参数查询
	public void IcsConfig(IcsConfigCallBack devCallBack);

	/**
	 * 用户行为上报
	 * @param key
	 * @param value
	 * @param devId
	 * @param extra3
	 * @param extra4
	 * @param msgId
	 * @param msg
	 * @param sequence
	 * @param devCallBack
	 */
	public void userActionUpLoad(String key, String value, String devId,
			String extra3, String extra4, String msgId, String msg,
			String sequence, UpLoadCallBack devCallBack);
	
	/**
	 * 设备信息上报
	 * @param key
	 * @param value
	 * @param devId
	 * @param msgId
	 * @param repMsgId
	 * @param extra5
	 * @param info
	 * @param sequence
	 * @param devCallBack
	 */
	public void devInfoUpLoad(String key, String value, String devId,
			String msgId, String repMsgId, String extra5, String info,
			String sequence, UpLoadCallBack devCallBack);
	
	/**
	 * repMsgId, netId and netType are not put into the request; netType comes from ConfigManager
	 * instead.
	 */
	public void netInfoUpLoad(String key, String value, String devId,
			String msgId, String repMsgId, String netType, String netId,
			String info, String sequence, UpLoadCallBack devCallBack);
	
	/**
	 * repMsgId and repMsgFlag are not put into the request parameters.
	 */
	public void opsInfoUpLoad(String key, String value, String devId,
			String msgId, String repMsgId, String repMsgFlag, String info,
			String sequence, UpLoadCallBack devCallBack);
	
	
	/**
	 * 取消网络请求
	 * @param requestID
	 * @return 是否取消成功
	 */
	public boolean cancelReq(String requestID);
	
	/**
	 * 取消所有的网络请求
	 */
	public void cancelReq();
}
