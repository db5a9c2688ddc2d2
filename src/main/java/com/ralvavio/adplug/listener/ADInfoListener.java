/*
 * Callbacks that tell the ad's host about display, clicks, buffering and the link it requested.
 */
package com.ralvavio.adplug.listener;

import com.ralvavio.bean.ad.GCD_AD;

/**
 * 广告展示方（播放器）接收广告状态的回调
 */
public interface ADInfoListener {
	/** 广告已展示，res带位置、大小、时长 */
	void showedAD(GCD_AD res);

	/** 用户点击了广告 */
	void onClick(GCD_AD res);

	/** onGetUrlLink的结果，没有链接时为null */
	void returnUrlLink(String urlLink);

	void bufferingStart();

	/** adtime: 视频广告的播放秒数，图片广告为-1 */
	void bufferingEnd(int adtime);
}
