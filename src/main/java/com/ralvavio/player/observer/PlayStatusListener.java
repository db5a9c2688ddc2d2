/*
 * Declares one callback, onPlayerStateChanged, receiving a single int.
 */
package com.ralvavio.player.observer;

/**数据改变后，发送给各个地方的监听器*/
public interface PlayStatusListener {
	void onPlayerStateChanged(int ft);
}
