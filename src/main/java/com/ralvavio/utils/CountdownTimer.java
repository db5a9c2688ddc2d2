/*
 * Runs a countdown on a Handler that reposts one message, what == 1, to itself. Each delivery
 * decrements remaining and reports through CountdownListener until the count reaches zero. A
 * shared instance is available through getInstance, and the constructor is also public.
 */
package com.ralvavio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zero.tools.debug.Logs;

@SuppressLint("HandlerLeak")
public class CountdownTimer {

    private static volatile CountdownTimer instance = null;
    public static final String RETRY_HINT = "秒后重新获取";
    public static final String RESEND_SUFFIX = "s 后重发";
    
    private Handler handler;
    public int remaining;
    public final static int DEFAULT_COUNT = 120;
    public int intervalMillis = 1000;
    private CountdownListener listener;

    final Context context;

    public CountdownTimer(Context context) {
        this.context = context;
        // A Handler with no arguments binds to the Looper of the constructing thread, so the timer
        // must be created on a thread that has one, such as the main thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (null != listener) {
                            // The decrement happens before the check. For example, start(3) gives
                            // onTick(2) immediately, onTick(1) one interval later, then onFinish
                            // one interval after that.
                            remaining--;
                            if (remaining > 0) {
                                listener.onTick(remaining);

                                handler.sendEmptyMessageDelayed(1, intervalMillis);
                            } else {
                                listener.onFinish();
                            }
                        } else {
                            // With no listener the message is consumed without being reposted, so
                            // the countdown stops silently.
                            Logs.e("mOnTimerListener is null");
                        }
                        break;
                }
            }
        };
    }

    public int getInterval() {
        return intervalMillis;
    }

    public void setInterval(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public synchronized static CountdownTimer getInstance(Context context) {
        if (instance == null) {
            instance = new CountdownTimer(context);
        }
        return instance;
    }

    /**
     * While a countdown runs there is always a pending message, so this call is ignored until the
     * countdown finishes or stop is called.
     */
    public void start(int remaining) {
        boolean hasMessages = handler.hasMessages(1);
        if (!hasMessages) {
            this.remaining = remaining;
            handler.sendEmptyMessage(1);
        }
    }

    public void start() {
        start(DEFAULT_COUNT);
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Removes the pending tick so no further callbacks fire. It also resets the interval to its
     * default, so any custom interval must be set again before the next start.
     */
    public void stop() {
        while (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        intervalMillis = 1000;
    }

    public interface CountdownListener {

        void onTick(int remaining);

        void onFinish();
    }
}
