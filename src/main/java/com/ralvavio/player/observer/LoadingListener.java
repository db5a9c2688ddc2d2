package com.ralvavio.player.observer;

import com.bravafen.fvmediaplayer.FvMediaPlayer;

public interface LoadingListener {
    /**
     * The duration arrives as the int given to onPrepared, unconverted.
     */
    void onPlayerPrepared(FvMediaPlayer player, int duration);

    void onPlayerError(FvMediaPlayer player, int current, int total);

    void onPlayStateChanged(int state, boolean active);

    void onLoadingEnd();

    void onPlaybackCompleted();
}
