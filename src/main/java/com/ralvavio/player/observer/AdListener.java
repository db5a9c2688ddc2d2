package com.ralvavio.player.observer;

public interface AdListener {
    /**
     * Type and text arrive exactly as given to PlayInfoNotifier.notifyInfo.
     */
    void onTitleUpdated(int type, String text);
}
