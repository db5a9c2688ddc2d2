package com.ralvavio.player.observer;

public interface ErrorListener {
    /**
     * Called by AdManager.notifyModeChanged with any int, not only the MODE constants.
     */
    public void onModeChanged(int mode);
}
