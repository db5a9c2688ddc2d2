/*
 * Reports screen-on, screen-off and unlock events to one listener at a time. registerListener
 * stores the listener, reports the current screen state at once through PowerManager, and then
 * registers a broadcast receiver for the three screen actions. unregisterListener clears the
 * listener and unregisters the receiver. Screen on and off broadcasts cannot be declared in a
 * manifest, which is why the receiver is registered at runtime.
 */
package com.ralvavio.player.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import com.zero.tools.debug.Logs;

/**
 * 获取屏幕状态
 */
public class ScreenStateMonitor {

    private final Context context;
    private ScreenStateListener listener;
    private IntentFilter intentFilter;
    private ScreenReceiver screenReceiver;

    private static ScreenStateMonitor instance;

    public static synchronized ScreenStateMonitor getInstance(Context context) {
        if (instance == null)
            instance = new ScreenStateMonitor(context);
        return instance;
    }

    private ScreenStateMonitor(Context context) {
        // Keeps the application context, so the singleton holds no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Sends onScreenOn or onScreenOff once, for the state at call time, so a new listener learns
     * the current state without waiting for a broadcast. onUserPresent is only ever sent by the
     * receiver, never from here.
     */
    @SuppressLint("NewApi")
    private void dispatchScreenState() {
        if (null != context) {
            PowerManager pm = (PowerManager) context.getSystemService(context.POWER_SERVICE);
            if (pm.isScreenOn()) {
                if (listener != null)
                    listener.onScreenOn();
            } else {
                if (listener != null)
                    listener.onScreenOff();
            }
        } else {
            Log.i("ceshi", "getScreenState: mContext is null");
        }

    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread and forwards each of the
     * three actions straight to the current listener.
     */
    private class ScreenReceiver extends BroadcastReceiver {

        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
                listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                listener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                listener.onUserPresent();
            }
        }

    }

    /**
     * 注册屏幕监听
     */
    public void registerListener(ScreenStateListener screenStateListener) {
        if (null != context) {
            if (listener != null) {
                listener = null;
            } else {
                Log.i("ceshi", "registerListener: mScreenStateListener is null");
            }
            listener = screenStateListener;

            dispatchScreenState();
            // The receiver and filter are created once and reused by every later registration.
            if (screenReceiver == null) {
                screenReceiver = new ScreenReceiver();
                intentFilter = new IntentFilter();

                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            }
            context.registerReceiver(screenReceiver, intentFilter);

        } else {
            Log.i("ceshi", "registerListener: mContext is null");
        }
    }

    /**
     * 移除屏幕锁监听
     */
    public void unregisterListener(ScreenStateListener screenStateListener) {
        // Ignores its argument and clears whatever listener is stored. unregisterReceiver throws
        // when the receiver is not registered; that exception is logged, not rethrown.
        listener = null;
        try {
            Log.i("ceshi", "结束锁屏的注册");
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            Logs.i("注销锁的的监听出现异常  ：" + e);
        }
    }

    /**
     * 屏幕状态监听
     */
    public interface ScreenStateListener {
        public void onScreenOn();

        public void onScreenOff();

        public void onUserPresent();
    }

}
