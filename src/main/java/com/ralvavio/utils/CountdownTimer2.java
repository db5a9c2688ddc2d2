/*
 * Counts down whole steps on a Handler, posting one message per step and reporting the remaining
 * count to a single listener. start seeds remaining and posts message 1 at once. Each handled
 * message decrements the count, then either ticks and reposts after interval milliseconds or calls
 * onFinish. The no-argument Handler binds to the Looper of the constructing thread, so build this
 * on a thread with a looper; callbacks then run on that thread.
 */
package com.ralvavio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zero.tools.debug.Logs;

/**
 * 倒计时
 */
@SuppressLint("HandlerLeak")
public class CountdownTimer2 {
    public static final int DEFAULT_DURATION = 120;
    private static volatile CountdownTimer2 instance;
    /**
     * 剩余时间
     */
    public int remaining;
    final Context context;
    private OnTimerListener timerListener;
    private Handler handler;
    public int interval = 1000;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public static synchronized CountdownTimer2 getInstance(Context context) {
        if (instance == null) {
            instance = new CountdownTimer2(context);
        }
        return instance;
    }

    public CountdownTimer2(Context context) {
        this.context = context;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (timerListener != null) {
                            // The decrement comes before the callback, so start(3) gives
                            // onTick(2), onTick(1), then onFinish; onTick never reports the
                            // starting value.
                            remaining--;
                            if (remaining > 0) {
                                timerListener.onTick(remaining);
                                handler.sendEmptyMessageDelayed(1, interval);
                            } else {
                                timerListener.onFinish();
                            }
                        } else Logs.e("mOnTimerListener is null");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 开始计时
     *
     * @param duration    持续时间 单位(秒)
     */
    public void start(int duration) {
        // A countdown that is waiting for its next step is neither restarted nor reset, so call
        // stop first to start over.
        if (!handler.hasMessages(1)) {
            remaining = duration;
            handler.sendEmptyMessage(1);
        }
    }

    public void startDefault() {
        start(DEFAULT_DURATION);
    }

    /**
     * 设置计时监听
     */
    public void setOnTimerListener(OnTimerListener listener) {
        this.timerListener = listener;
    }

    public void stop() {
        while (handler.hasMessages(1))
            handler.removeMessages(1);
        // Stopping also returns the step length to one second, whatever setInterval chose.
        interval = 1000;
    }

    public interface OnTimerListener {
        /**
         * @param remaining 剩余的秒数
         */
        void onTick(int remaining);

        /**
         * 计时结束
         */
        void onFinish();
    }
}
