/*
 * Times pages and sessions with the elapsed-realtime clock, which keeps counting through sleep and
 * ignores wall-clock changes. onPageStart records a start time per class name, and onPageEnd
 * removes it and logs the duration; onResume and onPause map an activity onto this pair. Durations
 * reach only the Android log, and only when logging is on.
 */
package com.ralvavio.formwork.common.stats;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面统计: 记录页面(Activity 或 Fragment)的停留时长和会话时长, 打开日志时输出.
 */
public class PageTracker {

    private static final String TAG = "PageTracker";

    private static boolean logEnabled = false;
    private static boolean reportLocation = false;
    /**
     * 0 means no open session.
     */
    private static long sessionStart;
    private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setReportLocation(boolean report) {
        reportLocation = report;
    }

    public static synchronized void onPageStart(Class<?> page) {
        // Keyed by class name, so two live instances of the same page share one entry and a second
        // start overwrites the first time.
        pageStarts.put(page.getName(), SystemClock.elapsedRealtime());
        log("page start " + page.getSimpleName());
    }

    public static synchronized void onPageEnd(Class<?> page) {
        // An end without a matching start finds null and logs nothing.
        Long start = pageStarts.remove(page.getName());
        if (start != null) {
            log("page end " + page.getSimpleName() + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public static void onResume(Activity activity) {
        onPageStart(activity.getClass());
    }

    public static void onPause(Activity activity) {
        onPageEnd(activity.getClass());
    }

    public static synchronized void onStartSession(Context context) {
        sessionStart = SystemClock.elapsedRealtime();
        log("session start");
    }

    public static synchronized void onEndSession(Context context) {
        // Logs only when a start was recorded, then resets it, so a second end call stays silent.
        if (sessionStart != 0) {
            log("session end " + (SystemClock.elapsedRealtime() - sessionStart) + "ms");
            sessionStart = 0;
        }
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }
}
