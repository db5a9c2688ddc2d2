package com.ralvavio.player.observer;

public interface DurationListener {
    /**
     * Receives type and data from ChannelSwitcher.notifyChange unchanged.
     */
    void onPlaybackEvent(int type, String data);
}
