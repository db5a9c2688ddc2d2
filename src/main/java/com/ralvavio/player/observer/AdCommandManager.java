/*
 * Sends integer ad commands to the PlayListener observers that the Subject base class holds,
 * through one instance created on first use. The registration hooks are empty, so registering and
 * unregistering only change the base class's list.
 */
package com.ralvavio.player.observer;

import java.util.ArrayList;

/**
 * Tells the player screens an ad command; the fragments act on the commands they know.
 */
public class AdCommandManager extends Subject<PlayListener> {
    private static AdCommandManager instance;
    protected final ArrayList<String> tags = new ArrayList<String>();

    /**
     * Created on the first call and kept for the whole process. Unlike the other singletons here,
     * this method is not synchronized.
     */
    public static AdCommandManager getInstance() {
        if (instance == null) {
            instance = new AdCommandManager();
        }
        return instance;
    }

    @Override
    public void onRegistered(PlayListener listener) {
    }

    @Override
    public void onUnregisterAll() {
    }

    @Override
    public void onUnregistered(int index) {
    }

    /**
     * The command goes to every listener in registration order, unchecked.
     */
    public void notifyObservers(int command) {
        for (PlayListener listener : this.mObservers) {
            listener.onAdStateChanged(command);
        }
    }
}
