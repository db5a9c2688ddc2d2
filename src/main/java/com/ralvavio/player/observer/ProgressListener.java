package com.ralvavio.player.observer;

/**观察者接口*/
public interface ProgressListener {
	/**
	 * Receives the value of ChannelListener.setCollected unchanged.
	 */
	void onCollectStateChanged(boolean isPrepared);

	void onFavoriteUpdated();
}
