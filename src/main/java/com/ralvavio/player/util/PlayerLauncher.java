/*
 * Turns a live channel, a catch-up guide entry, an on-demand video or a local file into an Intent
 * for PlayerActivity. The item goes in the "object" extra and a numeric "type" extra goes with it:
 * 1 for a Tv, 2 for an Epg, and 4, 5 and 6 for the other launches. Before launching, several entry
 * points write names, ids and the current item into the PlayerState singleton, and every
 * track-taking overload writes track data into PlaybackState. The overloads that take isBack or
 * continuePlay pass the item to PlayAuthManager instead of launching. playTv alone launches
 * through a handler with a 500 ms delay, so a newer live request replaces one still waiting.
 */
package com.ralvavio.player.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.bean.LocalVideo;
import com.ralvavio.formwork.data.FavoriteEpgLoader;
import com.ralvavio.player.activity.PlayerActivity;
import com.ralvavio.utils.HttpUtils2;
import com.ralvavio.utils.TvListCache;
import com.zero.tools.debug.Logs;

import java.util.List;
import java.util.Map;

public class PlayerLauncher {
	/**
	 * Taken from the first getInstance call and used for every startActivity and resource lookup;
	 * contexts passed to later getInstance calls are ignored.
	 */
	private final Context context;
	private static volatile PlayerLauncher instance;

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that
	 * constructs the singleton, and that thread must have one. Both message codes start
	 * PlayerActivity with the message's Bundle as extras and FLAG_ACTIVITY_NEW_TASK.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				Intent intent = new Intent(context, PlayerActivity.class);
				intent.putExtras(data);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 2:
				Bundle data2 = msg.getData();
				Intent intent2 = new Intent(context, PlayerActivity.class);
				intent2.putExtras(data2);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent2);
				break;
			}
		};
	};

	/**
	 * Creates the single instance under the class lock on first use; a later caller with a
	 * different context still gets the first one.
	 */
	public static synchronized PlayerLauncher getInstance(Context context) {
		if (instance == null)
			instance = new PlayerLauncher(context);
		return instance;
	}

	private PlayerLauncher(Context context) {
		this.context = context;
	}

	/** 别人调用此界面的方法 
	 *@param isBack  是否是是回退播放 
	 *@param tv 直播频道对象 
	 *@param trackId 轨道ID 
	 *@param trackName 轨道名称 
	 *@param en 入口 
	 **/
	public void playTvWithTrack(boolean isBack, Tv tv, String trackId,
			String trackName, String en) {
		// Stores the track before the authorization call; this overload never starts the player
		// itself.
		setTrack(trackId, trackName, en);

		PlayAuthManager.getInstance(context).authorizeLiveTv(isBack, tv);
	}
	
	/** 别人调用此界面的方法 
	 *@param  tv 直播频道对象 
	 *@param trackId 轨道ID 
	 *@param trackName 轨道名称 
	 *@param en 入口 
	 **/
	public void playTvWithTrack(Tv tv, String trackId,
			String trackName, String en) {
		// Skips authorization: the track is stored and the channel goes straight through playTv.
		setTrack(trackId, trackName, en);
		playTv(tv);
	}
	/**
	 * Prepares PlayerState for a live channel and queues its launch; a null tv is only logged. The
	 * lookback flag is copied from the cached channel with the same id, or forced to 1 when the
	 * cache does not have it.
	 */
	public void playTv(Tv tv) {
		if (null != tv) {
			PlayerState playerState = PlayerState.getInstance();
			Tv couponTv =  TvListCache.getInstance(context).getTvById(tv.getId());
			if(null!=couponTv){
				tv.setLookbackFlag(couponTv.getLookbackFlag());
			}else{
				tv.setLookbackFlag(1);
			}
			playerState.setTvName(tv.getName());

			Map<String, List<Epg>> epgMap = FavoriteEpgLoader.getInstance(
					context).getEpgMap();
			// Guide entries are keyed by the channel id as text. With entries [A, B, C], A is the
			// current show and B the next; with [A] the next name is the nodata text; with an
			// empty list both names become nodata while epgId and playbackEpg keep their earlier
			// values. A missing map or list leaves every guide field untouched.
			if (null != epgMap) {
				List<Epg> epgList = epgMap.get(tv.getId() + "");
				if (null != epgList) {
					int size = epgList.size();
					if (size > 0) {
						Epg epg = epgList.get(0);
						playerState.setPlaybackEpg(epg);
						playerState.setEpgName(epg.getEventName());
						playerState.setEpgId(epg.getId());
						if (size > 1) {
							playerState
									.setNextEpgName(epgList.get(1).getEventName());
						} else {
							playerState.setNextEpgName(context.getResources()
									.getString(R.string.nodata));
						}
					} else {
						playerState.setEpgName(context.getResources()
								.getString(R.string.nodata));
						playerState.setNextEpgName(context.getResources()
								.getString(R.string.nodata));
					}
					Log.i("6666","Constant.CURRENT_EPG_PLAYERING  :"+playerState.getEpgId());
				}
			}
			// Channel id and current tv are written before the delayed launch is posted, so both
			// are already in place when the handler fires.
			playerState.setChannelId(tv.getId() + "");

			PlayerState.getInstance().setCurrentTv(tv);
			startTvPlayerActivity(tv);
		} else {
			Logs.i("tv is null");
		}

	}
	
	/**
	 * Drops any live launch still queued and posts a new one 500 ms later. Two calls 200 ms apart
	 * therefore start PlayerActivity once, about 500 ms after the second call, with the second tv
	 * in the bundle.
	 */
	private void startTvPlayerActivity(Tv tv){
		cancelPendingMessages(2);
		Bundle bundle = new Bundle();
		bundle.putSerializable("object", tv);
		bundle.putInt("type", 1);
		Message msg = new Message();
		msg.what = 2;
		msg.setData(bundle);
		handler.sendMessageDelayed(msg, 500);
	}
	
	/** 别人掉用的EPG中需要的标签 
	 *@param isBack  是否是是回退播放 
	 *@param epg  回看对象 
	 *@param trackId 轨道ID 
	 *@param trackName 轨道名称 
	 *@param en 入口 
	 **/
	public void playEpgWithTrack(boolean isBack,Epg epg, String trackId,
			String trackName, String en) {
		// Unlike the live-TV overload, the track is stored after the authorization call returns.
		PlayAuthManager.getInstance(context).authorizeLookback(isBack, epg);
		setTrack(trackId, trackName, en);
	}
	
	/**
	 * Stores the track and plays the guide entry directly, without authorization.
	 */
	public void playEpgWithTrack(Epg epg, String trackId,
			String trackName, String en) {
		setTrack(trackId, trackName, en);
		playEpg(epg);
	}
	
	public void playEpg(Epg epg) {
		PlayerState playerState = PlayerState.getInstance();
		// Does nothing for a null epg or a negative service id. The current tv is replaced only
		// when the cache knows the service id, so otherwise the previous channel stays. The tv
		// name comes from the entry's service name, not from the cache.
		if (null != epg?(epg.getServiceID()>=0):false) {
			Tv tv =  TvListCache.getInstance(context).getTvById(epg.getServiceID());
			if(tv!=null){
				playerState.setCurrentTv(tv);
			}
			playerState.setChannelId(epg.getServiceID() + "");

			playerState.setTvName(epg.getServiceName());
			playerState.setEpgName(epg.getEventName());
			PlayerState.getInstance().setCurrentEpg(epg);
			playerState.setEpgId(epg.getId());
			Log.i("1111","播放记录的定位id   ："+playerState.getEpgId());
			startEpgPlayerActivity(epg);
		}
	}
	
	/**
	 * Launches at once with type 2: there is no handler delay and nothing queued is cancelled.
	 */
	private void startEpgPlayerActivity(Epg epg){
		Intent intent = new Intent(context, PlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("object", epg);
		bundle.putInt("type", 2);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		context.startActivity(intent);
		
	}

	/**
	 * Stores the track and hands the video and continuePlay to PlayAuthManager without launching.
	 */
	public void playVodWithTrack(int continuePlay, VOD vod, String trackId,
			String trackName, String en) {
		setTrack(trackId, trackName, en);
		PlayAuthManager.getInstance(context).authorizeVod(vod, continuePlay);
	}
	
	public void playVodWithTrack(VOD vod, String trackId,
			String trackName, String en) {
		setTrack(trackId, trackName, en);
		playVod(vod);
	}

	/**
	 * vod must be non-null. Its play path is blanked before it is serialised. Type 4 is added as
	 * its own extra, and putExtras then merges in the bundle holding the item.
	 */
	public void playVod(VOD vod) {
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra("type", 4);
		Bundle bundle = new Bundle();
		vod.setPlayPath("");
		bundle.putSerializable("object", vod);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

	/**
	 * removeMessages drops every queued message with that what code.
	 */
	private void cancelPendingMessages(int what) {
		if (null != handler) {
			while (handler.hasMessages(what)) {
				handler.removeMessages(what);
			}
		}
	}

	/**
	 * Compares the running package name with one fixed package name; isJxSpecialMode needs both
	 * this and isSpecialModeOn to be true.
	 */
	private boolean isJxPackage() {
		String packageName = context.getPackageName();
		return packageName.equals("com.obbetia.hightong.jx");
	}
	
	/**
	 * 特殊版本是否开启
	 */
	private boolean isSpecialModeOn(){
		// Special mode means network type 1 as reported by HttpUtils2 (wifi).
		return (HttpUtils2.getNetworkType(context)==1);
	}
	
	public boolean isJxSpecialMode(){
		return isJxPackage()&&isSpecialModeOn();
	}

	/**
	 * The three values go into the PlaybackState singleton and stay there until the next call.
	 * Every WithTrack overload calls this method.
	 */
	public void setTrack(String trackId, String trackName, String en) {
		Log.i(
				"TGH",
				"setTrack    trackId : " + trackId + "   trackName  :"
						+ trackName + "     entry :" + en);
		PlaybackState.getInstance().setTrackId(trackId);
		PlaybackState.getInstance().setEn(en);
		PlaybackState.getInstance().setTrackName(trackName);

	}

	/**
	 * Like playVod but with type 6 and without FLAG_ACTIVITY_NEW_TASK. Android normally needs an
	 * Activity context to start an activity without that flag, and the same holds for
	 * playLocalVideo, playDefaultChannel and playTestEpg.
	 */
	public void playVodFromStart(VOD vod) {

		Log.i("0000", "点播第一次进入时vod的contentID   ："+vod.getContentID());
		Intent intent = new Intent(context, PlayerActivity.class);
		Bundle bundle = new Bundle();
		vod.setPlayPath("");
		bundle.putSerializable("object", vod);
		bundle.putInt("type", 6);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Null input does nothing. Otherwise the video's name is stored as PlayerState's play URL
	 * before the launch with type 5.
	 */
	public void playLocalVideo(LocalVideo localVideo) {
		if (null != localVideo) {
			PlayerState.getInstance().setPlayUrl(localVideo.getName());
			Intent intent = new Intent(context, PlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("object",
					localVideo);
			bundle.putInt("type", 5);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/**
	 * Launches a fixed channel with id 601 and type 1 straight away. When the guide map exists,
	 * its list for "601" must hold at least two entries, because indexes 0 and 1 are read with no
	 * size check.
	 */
	public void playDefaultChannel() {
		Intent intent = new Intent(context, PlayerActivity.class);
		Bundle bundle = new Bundle();

		Tv tv = new Tv();
		PlayerState playerState = PlayerState.getInstance();
		playerState.setTvName("中央1台-高清");
		Map<String, List<Epg>> epgMap = FavoriteEpgLoader.getInstance(context)
				.getEpgMap();
		if (null != epgMap) {
			List<Epg> epgList = epgMap.get("601");
			playerState.setEpgName(epgList.get(0).getEventName());
			playerState.setNextEpgName(epgList.get(1).getEventName());
		}
		playerState.setChannelId("601");

		tv.setId(601);
		tv.setName("中央1台-高清");
		tv.setPlayLink("http://devimages.apple.com/iphone/samples/bipbop/gear1/prog_index.m3u8");
		PlayerState.getInstance().setCurrentTv(tv);
		bundle.putSerializable("object", tv);
		bundle.putInt("type", 1);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

	/**
	 * Builds a guide entry from fixed values, copies its id and names into PlayerState and
	 * launches it with type 2, bypassing playEpg and its cache lookup.
	 */
	public void playTestEpg() {
		Intent intent = new Intent(context, PlayerActivity.class);
		Bundle bundle = new Bundle();

		Epg epg = new Epg();
		Tv tv = new Tv();
		tv.setId(601);
		tv.setName("中央1台-高清");
		PlayerState playerState = PlayerState.getInstance();
		playerState.setCurrentTv(tv);
		playerState.setTvName("中央1台-高清");
		playerState.setEpgName("挑战不可能(4)");
		playerState.setEpgId("335808");

		epg.setId("335808");
		epg.setStartTime("01:02");
		epg.setEndTime("02:40");
		epg.setEventName("挑战不可能(4)");
		epg.setServiceID(601);
		epg.setDate("2015-08-31");
		epg.setPlayLink("http://192.168.3.24:8112/99999999/17ea634a4e2d490c930f623facb381ce/index.m3u8?starttime=20150902T020400Z&endtime=20150902T025000Z&AuthInfo=AUTH_INFO_PLACEHOLDER&version=");
		epg.setBreakPoint("200");
		epg.setServiceName("中央1台-高清");
		epg.setUpdateTime("2015-08-30 08:52");
		bundle.putSerializable("object", epg);
		bundle.putInt("type", 2);
		intent.putExtras(bundle);
		context.startActivity(intent);

	}

}
