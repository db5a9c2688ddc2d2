/*
 * Receives the success flag, the type and both lists from PlayerController.updatePlayState.
 */
package com.ralvavio.player.observer;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;

import java.util.List;

public interface QualityListener {
    void onRefresh(boolean success, int type, List<Epg> epgList, List<Tv> tvList);
}
