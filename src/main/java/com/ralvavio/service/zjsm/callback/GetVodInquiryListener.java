/*
 * Callback for a course purchase inquiry: success delivers a VodBuy, and other outcomes use the
 * inherited callbacks.
 */
package com.ralvavio.service.zjsm.callback;

import com.ralvavio.bean.zjsm.VodBuy;

/**
 * 智健课程查询回调接口<br>
 * 
 * 描述：定义智健课程查询的回调方法
 */
@SuppressWarnings("unused")
public interface GetVodInquiryListener extends InterNetConnectListener {

	/**
	 * Other listeners also use -1, so its meaning depends on the receiving interface.
	 */
	public static final int VIDEO_IS_NOT_SAVE = -1; // 视频数据没保存

	/**
	 * 获取智健课程查询信息成功
	 * 
	 * @param vodBuy
	 *            智健点播课程购买信息对象
	 */
	void onSuccess(VodBuy vodBuy);
}
