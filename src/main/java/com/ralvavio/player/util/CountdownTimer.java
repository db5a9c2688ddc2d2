/*
 * Runs one shared countdown that calls a listener once per interval on the thread that created its
 * handler. start sets the remaining count and posts the first message at once. Each handled
 * message lowers the count, then either reports a tick and re-posts itself after the interval or
 * reports finish. A queued message acts as the running flag: start is ignored while one is
 * pending, and stop removes it. Set the listener before start, or the countdown halts on its first
 * message.
 */
package com.ralvavio.player.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zero.tools.debug.Logs;

/**
 * @Description: 计时器
 */
@SuppressLint("HandlerLeak")
public class CountdownTimer {

    /**
     * 默认120秒
     */
    private static final int DEFAULT_COUNT = 120;

    private TimerListener listener;
    /**
     * Milliseconds, read at each re-post, so changing it mid-run affects the next tick; the first
     * message is never delayed.
     */
    private int interval = 1000; // 计时间隔
    private int remaining; // 剩余时间
    private static volatile CountdownTimer instance;

    // 处理消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (null != listener) {
                        // The count drops before the check, so start(3) gives onTick(2),
                        // onTick(1), then onFinish. A count of 1 or less finishes at once.
                        --remaining;
                        if (remaining > 0) {
                            listener.onTick(remaining);
                            handler.sendEmptyMessageDelayed(1, interval);
                        } else {
                            listener.onFinish();
                        }
                    } else {
                        Logs.e("mOnTimerListener is null");
                    }
                    break;
            }
        }
    };

    private CountdownTimer(Context context) {

    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 计时器（单例）
     */
    public static synchronized CountdownTimer getInstance(Context context) {
        if (instance == null) {
            instance = new CountdownTimer(context);
        }
        return instance;
    }

    /**
     * 开始计时
     *
     * @param rest 计时次数
     */
    public void start(int rest) {
        // Between ticks the next message is always queued, so a call during a run neither restarts
        // it nor changes its count.
        if (!handler.hasMessages(1)) { // 未在计时
            this.remaining = rest;
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 开始计时
     *
     */
    public void start() {
        start(DEFAULT_COUNT);
    }

    /**
     * 设置计时器触发功能
     */
    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * 取消
     */
    public void stop() {
        while (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        // stop leaves the interval at 1050 ms, which later countdowns use unless setInterval is
        // called again.
        interval = 1050;
    }

    /**
     * @Description: 计时器回调
     */
    public interface TimerListener {
        /**
         * 回调
         *
         * @param remaining 剩余时间
         */
        void onTick(int remaining);

        /**
         * 完成
         */
        void onFinish();

    }

}
