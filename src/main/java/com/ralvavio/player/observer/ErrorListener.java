package com.ralvavio.player.observer;

public interface ErrorListener {
    /**
     * Called by AdManager.notifyObservers with any int, not only the MODE constants.
     */
    public void onStateChanged(int mode);
}
