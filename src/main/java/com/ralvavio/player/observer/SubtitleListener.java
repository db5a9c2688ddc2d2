/*
 * Receives each MotionEvent from PlaylistListener.dispatchTouch, which ignores the boolean result.
 */
package com.ralvavio.player.observer;

import android.view.MotionEvent;

public interface SubtitleListener {
    boolean onScreenTouch(MotionEvent event);
}
