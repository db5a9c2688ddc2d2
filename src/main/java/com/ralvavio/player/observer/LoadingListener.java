package com.ralvavio.player.observer;

import com.bravafen.fvmediaplayer.FvMediaPlayer;

public interface LoadingListener {
    /**
     * The duration arrives as the int given to notifyDurationReady, unconverted.
     */
    void onDurationReady(FvMediaPlayer player, int duration);

    void onProgress(FvMediaPlayer player, int current, int total);

    void onPlayStateChanged(int state, boolean active);

    void onPlayStarted();

    void onPlayStopped();
}
