/*
 * Converts between density-independent pixels and physical pixels using the display density of a
 * context held by a lazily created singleton.
 */
package com.ralvavio.player.util;

import android.content.Context;

public class DensityHelper {
    private final Context appContext;
    private static volatile DensityHelper instance = null;

    private DensityHelper(Context context) {
        this.appContext = context;
    }

    /**
     * Synchronized so only one instance is made; the first caller's context is kept and later ones
     * are ignored.
     */
    public static synchronized DensityHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DensityHelper(context);
        }
        return instance;
    }

    public int dpToPx(float dpValue) {
        float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds non-negative results to nearest: 3 dp at density 1.5
        // gives 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public int pxToDp(float pxValue) {
        float scale = appContext.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
