/*
 * Defines a change callback taking a flag, an int type and content text, plus a getName2 accessor.
 */
package com.ralvavio.player.observer;

/**数据改变监听器*/
public interface Observer {
	void onMultiRateChanged(boolean actived, int seenType, String content);

	String getName2();
}
