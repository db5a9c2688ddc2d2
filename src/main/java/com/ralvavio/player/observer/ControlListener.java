/*
 * Receives key codes from DataManager.seek, which discards the boolean result.
 */
package com.ralvavio.player.observer;

public interface ControlListener {
    boolean onDragProgress(int keyCode);
}
