/*
 * Receives the step passed to PlayerCommandManager.notifyObservers, unchanged.
 */
package com.ralvavio.player.observer;

public interface PlayerStateListener {
    void onPlaybillVisibility(int step);
}
