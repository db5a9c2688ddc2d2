package com.ralvavio.player.observer;

public interface AdListener {
    /**
     * Type and text arrive exactly as given to PlayInfoNotifier.notifyTextEvent.
     */
    void onTextEvent(int type, String text);
}
