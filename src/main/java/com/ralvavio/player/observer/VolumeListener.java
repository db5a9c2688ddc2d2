/*
 * Receives the six values passed to EpgListener.requestProgram, in the same order and unchanged.
 */
package com.ralvavio.player.observer;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;

public interface VolumeListener
{
  public abstract void onProgramSelected(int type, Tv tv, Epg epg, VOD vod, int position, int state);
}
