/*
 * Callbacks that AdManager2 uses to push ad detail text and a visibility flag.
 */
package com.ralvavio.player.observer;

public interface BufferListener {
	void onAdDetailChanged(boolean isEmpty, String infoText);
	void onAdDetailReturned(boolean isVisible);
}
