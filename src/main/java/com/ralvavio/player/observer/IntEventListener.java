package com.ralvavio.player.observer;

public interface IntEventListener {
    /**
     * Receives the value passed to PlayStateController.setState, unchanged.
     */
    void onSeriesSelected(int value);
}
