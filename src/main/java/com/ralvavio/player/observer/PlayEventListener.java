package com.ralvavio.player.observer;

public abstract interface PlayEventListener
{
  /**
   * Receives the enabled flag from UserInfoManager.setAdShowing.
   */
  public abstract void onAdStateChanged(boolean enabled);
}
