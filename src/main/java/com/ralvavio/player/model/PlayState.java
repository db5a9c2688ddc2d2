/*
 * Playback state kept in static fields, so all callers share one copy of the channel number, the
 * current Tv, Epg and VOD objects, the paging numbers, a type and a VOD index, each read and
 * written through static accessors with no checks. The class implements Serializable, but static
 * fields are not part of Java's serialized form, so a serialized instance carries none of this
 * state.
 */
package com.ralvavio.player.model;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;

import java.io.Serializable;

public class PlayState implements Serializable {
    private static final long serialVersionUID = 1L;
    private static boolean fullScreen;
    private static int channelNo;
    private static Tv currentTv;
    private static Epg currentEpg;
    private static VOD currentVod;
    /**
     * pageNo and pageCount are stored independently; nothing here keeps pageNo within 0 to
     * pageCount.
     */
    private static int pageNo;
    private static int pageCount;
    private static int type;
    private static int vodIndex;

	public static int getChannelNo() {
		return channelNo;
	}
	public static void setChannelNo(int channelNo) {
		PlayState.channelNo = channelNo;
	}
	public static Tv getCurrentTv() {
		return currentTv;
	}
	public static void setCurrentTv(Tv currentTv) {
		PlayState.currentTv = currentTv;
	}
	public static Epg getCurrentEpg() {
		return currentEpg;
	}
	public static void setCurrentEpg(Epg currentEpg) {
		PlayState.currentEpg = currentEpg;
	}
	public static VOD getCurrentVod() {
		return currentVod;
	}
	public static void setCurrentVod(VOD currentVod) {
		PlayState.currentVod = currentVod;
	}
	public static int getPageNo() {
		return pageNo;
	}
	public static void setPageNo(int pageNo) {
		PlayState.pageNo = pageNo;
	}
	public static int getPageCount() {
		return pageCount;
	}
	public static void setPageCount(int pageCount) {
		PlayState.pageCount = pageCount;
	}
	public static int getType() {
		return type;
	}
	public static void setType(int type) {
		PlayState.type = type;
	}
	public static int getVodIndex() {
		return vodIndex;
	}
	public static void setVodIndex(int vodIndex) {
		PlayState.vodIndex = vodIndex;
	}
}
