/*
 * Shows a message as a long toast with a custom layout, placed below the centre of the screen.
 * Toaster.show goes through one shared ToastManager, which cancels the previous toast before
 * showing each new one. New messages therefore replace the one on screen instead of waiting in
 * line.
 */
package com.ralvavio.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.pangea.zj.R;
import com.zero.tools.debug.Logs;

/**
 * Toast的框架
 *
 */
public class Toaster {

    public static void show(Context context, String str) {
        ToastManager manager = ToastManager.getInstance(context);
        manager.show(str);
    }

    static class ToastManager {
        /**
         * Created on first use by getInstance; later calls reuse it whatever context they pass.
         */
        static ToastManager instance;
        Context context;
        private Toast toast;

        private ToastManager(Context context) {
            // 使用全局的context
            this.context = context.getApplicationContext();
        }

        public static ToastManager getInstance(Context context) {
            if (instance == null) {
                instance = new ToastManager(context);
            }
            return instance;
        }

        public void show(String text) {
            View toastView = LayoutInflater.from(context).inflate(R.layout.toast_common, null);
            TextView textView = (TextView) toastView.findViewById(R.id.common_toast_tv);
            textView.setText(text);
            if (context != null) {

                if (toast == null) {
                    toast = new Toast(context);
                } else {
                    // Cancelling hides a toast still on screen, so the new message appears at
                    // once.
                    toast.cancel();
                    toast = new Toast(context);
                }
                // Centred, then moved 120 pixels down from the middle of the screen.
                toast.setGravity(Gravity.CENTER, 0, 120);
                toast.setDuration(Toast.LENGTH_LONG);

                toast.setView(toastView);
                toast.show();
            } else {
                Logs.i("mContext is null");
            }
        }
    }
}
