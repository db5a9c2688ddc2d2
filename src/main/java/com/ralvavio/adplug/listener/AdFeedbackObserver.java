package com.ralvavio.adplug.listener;

/**
 * 广告播放反馈的接收者（播放器）
 */
public interface AdFeedbackObserver {
	/** flag位置的广告播放完毕 */
	void playEnd(int flag);
}
