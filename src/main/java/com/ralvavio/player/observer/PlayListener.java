/*
 * Declares one callback, onAdStateChanged, taking an int channel value.
 */
package com.ralvavio.player.observer;

public interface PlayListener
{
  public abstract void onAdStateChanged(int channel);
}
