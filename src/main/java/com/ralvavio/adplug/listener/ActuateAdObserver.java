/*
 * Receives the commands that ActuateAdObservable fans out; startAD also carries the listener that
 * ad status is reported to.
 */
package com.ralvavio.adplug.listener;

/**
 * 广告展示者：接收播放器发出的启动、擦除、暂停、继续广告的命令
 */
public interface ActuateAdObserver {
	void startAD(int flag, String assetKey, String assetName, String type, ADInfoListener adInfoListener);

	void erasureAD(int flag);

	void onBack(int breakPoint);

	void onPauseAD();

	void onGetUrlLink(int adPosFlag);
}
