/*
 * Listener for playback details: onPlayInfo gets Tv, Epg and VOD values, onVodInfo only a VOD,
 * each with the current time.
 */
package com.ralvavio.player.observer;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;

public interface PlayCallback {
	
    public void onPlayInfo(boolean isnext, int operationType, Tv tv, Epg epg, VOD vod, int currentTime);
    public void onVodInfo(boolean isnext, int operationType, VOD vod, int currentTime);
    public String getName2();
}
