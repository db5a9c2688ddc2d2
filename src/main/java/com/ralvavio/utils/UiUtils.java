/*
 * Static helpers for long toasts, formatting a duration as [h:]mm:ss, and converting dp to pixels.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.widget.Toast;

public class UiUtils {

    private UiUtils() {
        // Protect it.
    }

    public static void showToast(Context context, String text) {
        // A null context skips the toast; the resource-id version below has no such check.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * The value is divided as milliseconds. For example, 3725000 gives hour 1, min 2, sec 5, shown
     * as "1:02:05". The hour appears only when it is above 0.
     */
    public static String formatDuration(int seconds) {
        String result = "";
        int hour = seconds / 60 / 60 / 1000;
        int min = seconds / 60 / 1000 % 60;
        int sec = seconds / 1000 % 60;
        if (hour > 0) {
            result = hour + ":";
        }
        
        if (min >= 0) {
           if(min > 9){
               result += min + ":";
           }else{
               result += "0" + min + ":";
           }
        }
        if (sec > 9) {
            result += sec;
        } else {
            result += "0" + sec;
        }
        return result;
    }

    /**
     * Rounds dp times the screen density. For example, 10 dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
