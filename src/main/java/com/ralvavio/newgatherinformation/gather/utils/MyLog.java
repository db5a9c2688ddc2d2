/*
 * Wraps android.util.Log, appending a fixed suffix to each tag and logging only while showLog is
 * true; i and e use one suffix, ii and ee another, so their output can be filtered apart.
 */
package com.ralvavio.newgatherinformation.gather.utils;

import android.util.Log;

public class MyLog {
    /**
     * Package-visible, so code in this package can silence all four methods at once.
     */
    static boolean showLog = true;

    public static void i(String tag, String msg) {
        if (showLog) {
            Log.i(tag + "--LB-GATHER->", msg);
        }
    }
    public static void e(String tag, String msg) {
        if (showLog) {
            Log.e(tag + "--LB-GATHER->", msg);
        }
    }

    public static void ii(String tag, String msg) {
        if (showLog) {
            Log.i(tag + "--YG-GATHER->", msg);
        }
    }
    public static void ee(String tag, String msg) {
        if (showLog) {
            Log.e(tag + "--YG-GATHER->", msg);
        }
    }
}
