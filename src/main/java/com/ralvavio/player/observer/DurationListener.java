package com.ralvavio.player.observer;

public interface DurationListener {
    /**
     * Receives type and data from ChannelSwitcher.notifyDataChanged unchanged.
     */
    void onDataChanged(int type, String data);
}
