/*
 * Receives each key code and KeyEvent that PlayerKeyManager.dispatchKey forwards.
 */
package com.ralvavio.player.observer;

import android.view.KeyEvent;

/**按键监听器*/

public interface FullScreenListener {
    void onKeyEvent(int keyCode, KeyEvent event);
}
