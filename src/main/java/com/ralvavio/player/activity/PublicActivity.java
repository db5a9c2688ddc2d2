/*
 * Base activity for the player screens. It binds the PlayerState singleton, holds a screen-bright
 * wake lock while visible and registers itself with four observer singletons; their events reach
 * the empty callbacks that subclasses override. On destroy it releases the lock, may restore the
 * music volume, unregisters from and releases the managers, and resets the listed PlayerState
 * fields so the next player starts from defaults. It also supplies shared helpers for window
 * full-screen flags, fragment swapping, orientation checks and stopping playback.
 */
package com.ralvavio.player.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.player.observer.AdManager2;
import com.ralvavio.player.observer.BufferListener;
import com.ralvavio.player.observer.ChannelManager;
import com.ralvavio.player.observer.LoadingManager;
import com.ralvavio.player.observer.PlayCallback;
import com.ralvavio.player.observer.PlayControlManager;
import com.ralvavio.player.observer.PlayerCommandManager;
import com.ralvavio.player.observer.PlayerControl;
import com.ralvavio.player.observer.PlayerEventListener;
import com.ralvavio.player.observer.PlayerStateListener;
import com.ralvavio.player.observer.PlaylistListener;
import com.ralvavio.player.util.PlayerState;

/**
 * 播放器的父类，
 */
public class PublicActivity extends FragmentActivity implements PlayerEventListener,BufferListener,PlayerStateListener,PlayCallback{

    /**
     * A process-wide singleton whose values outlive this activity. onDestroy resets them for that
     * reason.
     */
    public PlayerState playerSettings;
    //保持系统不息屏
    private PowerManager.WakeLock wakeLock = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Settings are bound and listeners registered before super.onCreate and before any
        // subclass onCreate body.
        playerSettings = PlayerState.getInstance();
        acquireWakeLock();
        registerListeners();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (wakeLock != null){
            wakeLock.acquire();
        }
    }

    @Override
    protected void onStop() {
        // Released while the player is not visible; onRestart takes it again.
        if (wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Released exactly once and nulled when still held, pairing with the acquire in onCreate.
        if (wakeLock != null && wakeLock.isHeld()){
            wakeLock.release();
            wakeLock = null;
        }
        // Must run before resetSettings, because it reads the portrait, locked and brightness
        // values that resetSettings zeroes.
        restoreVolume();
        // Unregistration comes before the release calls inside unregisterListeners.
        unregisterListeners();
        resetSettings();
        super.onDestroy();
    }

    /**
     * 保持屏幕一直点亮
     */
    @SuppressWarnings({"SameParameterValue","deprecation"})
    private void acquireWakeLock() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The deprecated bright-screen lock keeps the display on during playback. It is held while
        // the player is visible, released on stop.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,"My Tag");
        if (wakeLock != null){
            wakeLock.acquire();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Touches are forwarded only in landscape, and isLandscape reapplies the window flag on
        // every touch. Returning false leaves the event unconsumed.
        if (isLandscape()){
            PlaylistListener.getInstance().dispatchTouch(motionEvent);
        }
        return false;
    }

    /**
     * 重设所有的属性
     */
    private void resetSettings(){
        // Ids reset to "-1" and strings to empty. Playing, buffering, seeking, muted and portrait
        // all return to false.
        playerSettings.setTvName("");
        playerSettings.setEpgName("暂无节目信息");
        playerSettings.setNextEpgName("暂无节目信息");
        playerSettings.setCurrentTv(null);
        playerSettings.setLookbackAvailable(false);
        playerSettings.setEpgId("-1");
        playerSettings.setChannelId("-1");
        playerSettings.setPlaying(false);
        playerSettings.setPlayerListener(null);
        playerSettings.setVodPlaying(false);
        playerSettings.setVodCompleted(false);
        playerSettings.setNetworkAvailable(false);
        playerSettings.setSubtitleOn(false);
        playerSettings.setEndOffset(0);
        playerSettings.setStartHour("");
        playerSettings.setStartMinute("");
        playerSettings.setVodPosition(0);
        playerSettings.setPlaybackEpg(null);
        playerSettings.setBuffering(false);
        playerSettings.setSeeking(false);
        playerSettings.setPlayUrl("");
        playerSettings.setLocked(false);
        playerSettings.setBrightness(0);
        playerSettings.setVodId("");
        playerSettings.setMuted(false);
        playerSettings.setPortrait(false);
    }

    /**
     * 注册各个监听
     */
    private void registerListeners(){
        // Each registration has a matching unregisterObserver call in unregisterListeners.
        PlayerCommandManager.getInstance().registerObserver(this);
        PlayerControl.getInstance().registerObserver(this);
        ChannelManager.getInstance().registerObserver(this);
        AdManager2.getInstance().registerObserver(this);
    }

    /**
     * 反注册各个监听，并释放资源
     */
    private void unregisterListeners(){
        PlayerCommandManager.getInstance().unregisterObserver(this);
        PlayerControl.getInstance().unregisterObserver(this);
        ChannelManager.getInstance().unregisterObserver(this);
        AdManager2.getInstance().unregisterObserver(this);
        AdManager2.getInstance().unregisterObserver(this);
        // Singleton managers are released after this activity stops observing them.
        PlayerControl.getInstance().release();
        PlayerCommandManager.getInstance().release();
        LoadingManager.getInstance().release();
        PlayControlManager.getInstance().release();
    }

    /**
     * Default no-op callbacks; PlayerActivity overrides the ones it needs.
     */
    @Override
    public void onPlayInfo(boolean flag,int type,Tv tv,Epg epg,VOD vod,int error_info) {

    }

    @Override
    public void onVodInfo(boolean flag,int type,VOD vod,int error_info) {

    }

    @Override
    public void onPlaybillVisibility(int state){

    }

    @Override
    public void updateControlVisibility(int state){

    }

    @Override
    public String getName2(){
        // Returns null here; subclasses may override it.
        return null;
    }

    @Override
    public void onAdDetailChanged(boolean isShow,String url){

    }

    /**
     * 设置全屏标志
     * @param flag 是否全屏
     */
    public void setFullScreenFlag(boolean flag){
        // The attributes are modified on a local copy and then written back with setAttributes.
        // True also adds FLAG_LAYOUT_NO_LIMITS; false clears both flags.
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (flag) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 抽取的切换fragment的方法
     * @param fragment 需要切换到的fragment
     * @param containerId needReplacing parent viewId
     */
    public void replaceFragment(Fragment fragment,int containerId){
        // The fragment is removed and then re-added to the container in the same transaction.
        // commitAllowingStateLoss lets this run after state has been saved, at the risk that the
        // change is lost if the activity is recreated.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.replace(containerId,fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public boolean isLandscape(){
        // Besides answering, this applies the matching window flag. An undefined orientation
        // returns false without touching the flags.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE){
            setFullScreenFlag(true);
            return true;
        }else if (orientation == Configuration.ORIENTATION_PORTRAIT){
            setFullScreenFlag(false);
            return false;
        }
        return false;
    }

    @Override
    public void onAdDetailReturned(boolean flag){

    }

    /**
     * 停止播放器的播放
     */
    public void stopPlayback(){
        // Posts stop state 5 to PlayControlManager observers.
        PlayControlManager.getInstance().notifyState(5);
    }

    private void restoreVolume(){
        //playerSettings.isLocked(),表示点播播放器中是否调用过调节音量的方法，即是否调节过音量值
        if (!playerSettings.isPortrait() && playerSettings.isLocked()){
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.setStreamVolume(AudioManager.STREAM_MUSIC, playerSettings.getBrightness(), 0);
            Log.i("6666","需要恢复音量值");
        }else {
            Log.i("6666","不需要恢复音量值");
        }
    }
}
