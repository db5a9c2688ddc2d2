/*
 * Opens the login prompt screen, LoginAlertActivity, either by starting it directly or by handing
 * back an Intent for the caller to start. The context is fixed by the first getInstance call and
 * reused afterwards.
 */
package com.ralvavio.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralvavio.formwork.ui.activity.LoginAlertActivity;

/**
 * @Description: remind user to login
 */
public class LoginAlertHelper {
    private static final int STATE_IDLE = 0;
    private static final int STATE_SHOWN = 1;
    private static final int STATE_DISMISSED = 2;

    /**
     * Set only in the constructor, so contexts passed to later getInstance calls are ignored.
     */
    private static Context context = null;
    private static volatile LoginAlertHelper instance = null;

    private LoginAlertHelper(Context context) {
        LoginAlertHelper.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized LoginAlertHelper getInstance(Context context1) {
        if (instance == null) {
            instance = new LoginAlertHelper(context1);
        }
        return instance;
    }

    /*************************************** login alert ******************************************/
    // show the login alert
    public void showLoginAlert() {
        if (context != null) {
            context.startActivity(new Intent(context, LoginAlertActivity.class));
        } else
            Log.i("0000", "loginShow: mContext IS NULL ");
    }

    public Intent getLoginAlertIntent() {
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, LoginAlertActivity.class);
        } else
            Log.i("0000", "loginIntent: mContext IS NULL ");
        // Null when no context was stored, so callers must check before starting it.
        return intent;
    }

}
