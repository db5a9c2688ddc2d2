/*
 * Broadcasts player commands to every registered ActuateAdObserver through one shared instance.
 * Observers join and leave through the inherited registerObserver and unregisterObserver, which
 * fill mObservers; the commands are delivered in registration order.
 */
package com.ralvavio.adplug.listener;

import android.database.Observable;

/**
 * 播放器向广告展示者（ADFragment）发命令；startAD带上setADInfoListener设置的回调
 */
public class ActuateAdObservable extends Observable<ActuateAdObserver> {
	private static ActuateAdObservable instance;
	/**
	 * startAD hands each observer whatever listener is set at the moment it runs. The listener is
	 * null if setADInfoListener was never called.
	 */
	private ADInfoListener adInfoListener;

	public static synchronized ActuateAdObservable getInstance() {
		if (instance == null) {
			instance = new ActuateAdObservable();
		}
		return instance;
	}

	public void setADInfoListener(ADInfoListener listener) {
		adInfoListener = listener;
	}

	public void startAD(int flag, String assetKey, String assetName, String type) {
		// With no observers registered, each command does nothing.
		for (ActuateAdObserver observer : mObservers) {
			observer.startAD(flag, assetKey, assetName, type, adInfoListener);
		}
	}

	public void erasureAD(int flag) {
		for (ActuateAdObserver observer : mObservers) {
			observer.erasureAD(flag);
		}
	}

	public void onBack(int breakPoint) {
		for (ActuateAdObserver observer : mObservers) {
			observer.onBack(breakPoint);
		}
	}

	public void onPauseAD() {
		for (ActuateAdObserver observer : mObservers) {
			observer.onPauseAD();
		}
	}

	public void onGetUrlLink(int adPosFlag) {
		for (ActuateAdObserver observer : mObservers) {
			observer.onGetUrlLink(adPosFlag);
		}
	}
}
