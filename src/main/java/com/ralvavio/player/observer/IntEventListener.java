package com.ralvavio.player.observer;

public interface IntEventListener {
    /**
     * Receives the value passed to PlayStateController.notifyIntEvent, unchanged.
     */
    void onIntEvent(int value);
}
