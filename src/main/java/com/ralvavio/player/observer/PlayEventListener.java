package com.ralvavio.player.observer;

public abstract interface PlayEventListener
{
  /**
   * Receives the enabled flag from UserInfoManager.notifySwitch.
   */
  public abstract void onSwitch(boolean enabled);
}
