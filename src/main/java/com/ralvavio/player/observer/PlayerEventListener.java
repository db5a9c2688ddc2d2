/*
 * Receives the step passed to ChannelManager.notifySeek, unchanged.
 */
package com.ralvavio.player.observer;

public interface PlayerEventListener {
    void updateControlVisibility(int step);
}
