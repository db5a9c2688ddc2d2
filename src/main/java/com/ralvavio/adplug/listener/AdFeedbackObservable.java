/*
 * A single shared observable through which playEnd reaches every registered AdFeedbackObserver in
 * registration order; with none registered, the call does nothing.
 */
package com.ralvavio.adplug.listener;

import android.database.Observable;

/**
 * 广告展示者向播放器反馈广告播放完毕
 */
public class AdFeedbackObservable extends Observable<AdFeedbackObserver> {
	private static AdFeedbackObservable instance;

	public static synchronized AdFeedbackObservable getInstance() {
		if (instance == null) {
			instance = new AdFeedbackObservable();
		}
		return instance;
	}

	public void playEnd(int flag) {
		for (AdFeedbackObserver observer : mObservers) {
			observer.playEnd(flag);
		}
	}
}
