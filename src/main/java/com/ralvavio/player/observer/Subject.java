/*
 * Base for every notifier shown here: it owns the mObservers list, which subclasses loop over to
 * call their own listener interface. registerObserver rejects null and duplicates, appends the
 * observer and then calls onRegistered, all under the list's lock. unregisterObserver removes the
 * observer by its position. release clears the list and then calls onUnregisterAll.
 */
package com.ralvavio.player.observer;

import android.util.Log;

import java.util.ArrayList;

public abstract class Subject<T> {
    protected final ArrayList<T> mObservers = new ArrayList<T>();
    public abstract void onRegistered(T observer);
    public abstract void onUnregistered(int index);
    public abstract void onUnregisterAll();

    public void registerObserver(T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (this.mObservers) {
            if (this.mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            this.mObservers.add(observer);
            onRegistered(observer);
        }
    }

    public void unregisterObserver(T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (this.mObservers) {
            int i = this.mObservers.indexOf(observer);
            // An unknown observer is only logged, so unregistering twice does not throw.
            if (i == -1) {
                Log.i("TGH", "Observer" + observer + "was not registered.");
            } else
                this.mObservers.remove(i);
        }
    }

    public void release() {
        synchronized (this.mObservers) {
            this.mObservers.clear();
            onUnregisterAll();
        }
    }
}
