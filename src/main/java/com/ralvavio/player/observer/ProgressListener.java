package com.ralvavio.player.observer;

/**观察者接口*/
public interface ProgressListener {
	/**
	 * Receives the loggedIn value of ChannelListener.notifyLoginChanged unchanged.
	 */
	void onLoginChanged(boolean isPrepared);

	void onUserLogout();
}
