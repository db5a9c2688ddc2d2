/*
 * Shows a centered loading dialog with an optional message line, using a full-screen style and its
 * own layout. setMessage shows the message line or hides it.
 */
package com.ralvavio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sh.pangea.zj.R;

public class LoadingDialog extends Dialog {
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_fullscreen2);
        setContentView(R.layout.loading_dialog);
        messageView = (TextView) findViewById(R.id.contentTextView);
        // Runs after setContentView so the window already exists when its attributes are changed.
        setupWindow();
    }

    /**
     * 设置窗口显示
     */
    public void setupWindow() {
        Window myWindow = this.getWindow();
        WindowManager.LayoutParams params = myWindow.getAttributes();
        params.x = 0;
        params.y = 0;
        params.alpha = 1f; // 设置对话框的透明度
        params.gravity = Gravity.CENTER;
        myWindow.setAttributes(params);
    }
    public void setMessage(String msg){
        // Null hides the message line. An empty string keeps the line visible but with no text.
        if (msg!=null){
            messageView.setText(msg);
            messageView.setVisibility(View.VISIBLE);
        }else {
            messageView.setVisibility(View.GONE);
        }
    }
}
