/*
 * Receives the type and flag passed to MenuStateController.setMenuState.
 */
package com.ralvavio.player.observer;

public interface RecommendListener {
    void onAdBuffer(int type, boolean visible);
}
