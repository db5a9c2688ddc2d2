/*
 * Sends an install report through NetJxtvBaseManager and shows the result as a toast. Success
 * shows the success string, and an exception or a failure code shows the failure string.
 */
package com.ralvavio.player.util;

import android.content.Context;
import android.util.Log;

import com.sh.bean.jxtvbase.InstallInfo;
import com.sh.pangea.zj.R;
import com.sh.service.jxtvbase.callback.DefCallBackListener;
import com.sh.service.jxtvbase.net.imp.NetJxtvBaseManager;
import com.ralvavio.view.Toaster;
import com.zero.tools.debug.Logs;

public class InstallInfoReporter {
    private String tag = "InstallInfoUtil";
    private final Context context;
    /**
     * The first context passed to getInstance is kept for the life of the instance; contexts
     * passed later are ignored.
     */
    private volatile static InstallInfoReporter instance;

    private InstallInfoReporter(Context context) {
        this.context = context;
    }

    public static synchronized InstallInfoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new InstallInfoReporter(context);
        }
        return instance;
    }


    public void submitInstallInfo(InstallInfo installInfo) {
        Log.i(tag, "报装  getInstallInfoUtil: " + installInfo);
        // Both 10 * 1000 arguments evaluate to 10 000. The outcome is reported only through the
        // listener below, and this method returns nothing.
        NetJxtvBaseManager.getInstance(context).installInfo(installInfo, 10 * 1000, 10 * 1000, new DefCallBackListener() {
            @Override
            public void onSuccess() {
                showToast(context.getResources().getString(R.string.installation_submit_succeed_text));
            }

            @Override
            public void onPrepare(String s) {
                // onPrepare only logs and shows no toast.
                Log.i(tag, "报装  onPrepare: " + s);
            }

            @Override
            public void onExection(Exception e) {
                showToast(context.getResources().getString(R.string.installation_submit_failure_text));
                Log.i(tag, "报装  onExection: " + e);
            }

            @Override
            public void onFail(int i) {
                // A failure code and an exception produce the same toast; only the log shows which
                // one occurred.
                Log.i(tag, "报装  onFail: " + i);
                showToast(context.getResources().getString(R.string.installation_submit_failure_text));
            }
        });
    }

    /**
     * Uses the application context, so the toast does not depend on an activity. Because context
     * is final, the null branch is reached only when null was passed to the first getInstance
     * call.
     */
    private void showToast(String msg) {
        if (context != null) {
            Toaster.show(context.getApplicationContext(), msg);
        } else {
            Logs.i("setShowToastText: getActivity() is null");
        }
    }
}
