package com.ralvavio.player.observer;

public interface RecommendListener {
    /**
     * Called by MenuStateController with type and visibility unchanged.
     */
    void onOverlayChanged(int type, boolean visible);
}
