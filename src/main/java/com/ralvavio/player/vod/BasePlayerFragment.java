/*
 * Gives the player fragments one shared hookup to the player's notification singletons. Creating
 * the view subscribes this fragment to every observable listed in registerObservers, and
 * destroying it removes each of those subscriptions again. It implements all the listener
 * interfaces with empty bodies or neutral return values (null or false), so a concrete player
 * overrides only the callbacks it reacts to. Subclasses must call super.onCreateView before
 * inflating their own view, and super.onDestroy when they override it, or the subscriptions are
 * not made or not undone.
 */
package com.ralvavio.player.vod;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bravafen.fvmediaplayer.FvMediaPlayer;
import com.ralvavio.adplug.listener.AdFeedbackObservable;
import com.ralvavio.adplug.listener.AdFeedbackObserver;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.broadcast.observer.BroadcastListener;
import com.ralvavio.formwork.broadcast.observer.BroadcastObservable;
import com.ralvavio.player.observer.AdCommandManager;
import com.ralvavio.player.observer.AdListener;
import com.ralvavio.player.observer.AdManager;
import com.ralvavio.player.observer.AdManager2;
import com.ralvavio.player.observer.BufferListener;
import com.ralvavio.player.observer.ChannelListener;
import com.ralvavio.player.observer.ChannelSwitcher;
import com.ralvavio.player.observer.ControlListener;
import com.ralvavio.player.observer.DataManager;
import com.ralvavio.player.observer.DurationListener;
import com.ralvavio.player.observer.EpgListener;
import com.ralvavio.player.observer.ErrorListener;
import com.ralvavio.player.observer.FullScreenListener;
import com.ralvavio.player.observer.LoadingListener;
import com.ralvavio.player.observer.LoadingManager;
import com.ralvavio.player.observer.MenuStateController;
import com.ralvavio.player.observer.Observer;
import com.ralvavio.player.observer.PlayCallback;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.PlayEventListener;
import com.ralvavio.player.observer.PlayInfoNotifier;
import com.ralvavio.player.observer.PlayListener;
import com.ralvavio.player.observer.PlayStatusListener;
import com.ralvavio.player.observer.PlaybackNotifier;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.observer.PlayerControl;
import com.ralvavio.player.observer.PlayerController;
import com.ralvavio.player.observer.PlayerKeyManager;
import com.ralvavio.player.observer.PlayerStateListener;
import com.ralvavio.player.observer.PlaylistListener;
import com.ralvavio.player.observer.ProgressListener;
import com.ralvavio.player.observer.QualityListener;
import com.ralvavio.player.observer.RecommendListener;
import com.ralvavio.player.observer.SubtitleListener;
import com.ralvavio.player.observer.UserInfoManager;
import com.ralvavio.player.observer.VolumeListener;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.List;

/**
 * 播放器基类 添加了后台的通讯接口
 * 
 * 具体的播放器 根据需要通过监听的形式进行响应
 * 
 */
public class BasePlayerFragment extends Fragment implements AdFeedbackObserver,
		BroadcastListener, Observer, ProgressListener, ErrorListener,
		LoadingListener, AdListener, PlayStatusListener, PlayEventListener,
		BufferListener, PlayListener, PlayerStateListener, RecommendListener,
		FullScreenListener, ControlListener, SubtitleListener, DurationListener,
		QualityListener, VolumeListener, PlayCallback {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Subscribes before returning. The base Fragment returns null here, so subclasses call
		// this only for the registration and inflate their own layout.
		registerObservers();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Removes this fragment from each singleton. Without it, the long-lived observables would
		// keep a reference to the destroyed fragment and keep calling its callbacks.
		unregisterObservers();
		super.onDestroy();
	}

	/**
	 * 注册各观察者
	 */
	private void registerObservers() {
		// The same instance is passed to every singleton because this class implements all of
		// their listener types.
		LoadingManager.getInstance().registerObserver(this);
		DataManager.getInstance().registerObserver(this);
		PlayControlManager.getInstance().registerObserver(this);
		PlayInfoNotifier.getInstance().registerObserver(this);
		PlaylistListener.getInstance().registerObserver(this);
		// Only looks up the social service by its descriptor. Nothing is registered with it, so
		// unregisterObservers has no matching call.
		UMServiceFactory.getUMSocialService("com.umeng.share");
		UserInfoManager.getInstance().registerObserver(this);
		PlayerKeyManager.getInstance().registerObserver(this);
		PlayerControl.getInstance().registerObserver(this);
		PlayerController.getInstance().registerObserver(this);
		ChannelSwitcher.getInstance().registerObserver(this);
		PlayerCommandManager.getInstance().registerObserver(this);
		AdManager.getInstance().registerObserver(this);
		AdCommandManager.getInstance().registerObserver(this);
		ChannelListener.getInstance().registerObserver(this);
		EpgListener.getInstance().registerObserver(this);
		PlaybackNotifier.getInstance().registerObserver(this);
		BroadcastObservable.getInstance().registerObserver(this);
		AdFeedbackObservable.getInstance().registerObserver(this);
		AdManager2.getInstance().registerObserver(this);
		MenuStateController.getInstance().registerObserver(this);
	}

	/**
	 * Mirrors registerObservers one for one, though in a different order, so every subscription
	 * made on view creation is dropped on destroy. Any registration added above needs its
	 * counterpart here.
	 */
	private void unregisterObservers() {
		LoadingManager.getInstance().unregisterObserver(this);
		PlayControlManager.getInstance().unregisterObserver(this);
		PlayInfoNotifier.getInstance().unregisterObserver(this);
		PlaylistListener.getInstance().unregisterObserver(this);
		UserInfoManager.getInstance().unregisterObserver(this);
		PlayerKeyManager.getInstance().unregisterObserver(this);
		PlayerControl.getInstance().unregisterObserver(this);
		DataManager.getInstance().unregisterObserver(this);
		PlayerController.getInstance().unregisterObserver(this);
		ChannelSwitcher.getInstance().unregisterObserver(this);
		PlayerCommandManager.getInstance().unregisterObserver(this);
		AdManager.getInstance().unregisterObserver(this);
		AdCommandManager.getInstance().unregisterObserver(this);
		ChannelListener.getInstance().unregisterObserver(this);
		EpgListener.getInstance().unregisterObserver(this);
		PlaybackNotifier.getInstance().unregisterObserver(this);
		BroadcastObservable.getInstance().unregisterObserver(this);
		AdFeedbackObservable.getInstance().unregisterObserver(this);
		AdManager2.getInstance().unregisterObserver(this);
		MenuStateController.getInstance().unregisterObserver(this);
	}

	/**
	 * Returns null by default; subclasses that need a name override it.
	 */
	@Override
	public String getName2() {
		return null;
	}

	/**
	 * Returns false without moving anything; PlayerControlFragment overrides it to shift its seek
	 * bar by the given delta.
	 */
	@Override
	public boolean onDragProgress(int position) {
		return false;
	}

	/**
	 * Empty default, so player-state commands are ignored unless a subclass overrides this, as the
	 * on-demand control bar does for codes 2, 3 and 5.
	 */
	@Override
	public void onPlayerStateChanged(int cmdType) {

	}

	@Override
	public void onRefresh(boolean isLive, int type, List<Epg> list,
			List<Tv> listTv) {

	}

	@Override
	public void onPlaybackEvent(int cmdType, String message) {

	}

	@Override
	public void onPlaybillVisibility(int cmdType) {

	}

	@Override
	public void onPlayInfo(boolean isLive, int type, Tv tv, Epg epg, VOD vod,
			int nPlayResult) {

	}

	@Override
	public void onVodInfo(boolean isEpg, int type, VOD vod, int nPlayResult) {

	}

	@Override
	public void onTitleUpdated(int type, String name) {

	}

	@Override
	public void onKeyEvent(int keyCode, KeyEvent event) {

	}

	/**
	 * Returns false without inspecting the event.
	 */
	@Override
	public boolean onScreenTouch(MotionEvent event) {
		return false;
	}

	@Override
	public void onStateChanged(int state) {

	}

	/**
	 * One of two ad-state overloads, taking an int command; the other takes a boolean, and both
	 * are ignored here.
	 */
	@Override
	public void onAdStateChanged(int cmdType) {

	}

	@Override
	public void onAdStateChanged(boolean state) {

	}

	/**
	 * No-op here; the on-demand control bar overrides it to reset its play icon.
	 */
	@Override
	public void onPlayStateChanged(int cmdType, boolean showLoading) {

	}

	@Override
	public void onLoadingEnd() {

	}

	@Override
	public void onPlayerError(FvMediaPlayer fvMediaPlayer, int errorType,
			int extra) {

	}

	@Override
	public void onCollectStateChanged(boolean state) {

	}

	@Override
	public void onFavoriteUpdated() {

	}

	@Override
	public void onProgramSelected(int type, Tv tv, Epg epg, VOD vod,
			int nPlayResult, int extra) {

	}

	@Override
	public void onNetworkType(int type) {

	}

	@Override
	public void playEnd(int type) {

	}

	@Override
	public void onAdDetailChanged(boolean state, String msg) {

	}

	@Override
	public void onMultiRateChanged(boolean isHidden, int type, String name) {

	}

	@Override
	public void onAdDetailReturned(boolean isVod) {

	}

	/**
	 * Empty default; PlayerControlFragment reads the second argument as its seek bar maximum and
	 * total time.
	 */
	@Override
	public void onPlayerPrepared(FvMediaPlayer mp, int type) {

	}

	/**
	 * No-op; the control bar stops its once-per-second progress polling here.
	 */
	@Override
	public void onPlaybackCompleted() {

	}

	@Override
	public void onAdBuffer(int cmdType, boolean isStart) {

	}

}
