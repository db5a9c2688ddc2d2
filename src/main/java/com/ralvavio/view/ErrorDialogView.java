/*
 * Provides the body of an error dialog: one message line and one confirm button, loaded from a
 * layout resource. The caller builds the AlertDialog around it, hands it in with setDialog, and
 * then sets the text and callback with updateDialog. A click closes the held dialog first and only
 * then notifies the listener.
 */
package com.ralvavio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.player.util.ViewUtil2;
import com.zero.tools.debug.Logs;

public class ErrorDialogView extends FrameLayout implements View.OnClickListener{

    private TextView contentTextView;
    private TextView confirmButton;

    private AlertDialog dialog = null;
    /**
     * Holds only one listener. Both setOnCustomDialogListener and updateDialog write to it.
     */
    private ResultCallback listener;

    public ErrorDialogView(Context context) {
        super(context);
        initView();
    }

    public void setOnCustomDialogListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void initView() {
         ViewUtil2.injectLayout(this, R.layout.error_dialog);

        contentTextView = (TextView) findViewById(R.id.content_textview);

        // 确定
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
    }

    /**
     * 更新Dialog
     * @param content
     * @param confirm
     */
    public void updateDialog(String content,String confirm, ResultCallback callback){
        // A null or empty content string keeps whatever text the layout or an earlier call put
        // there.
        if (!TextUtils.isEmpty(content)){
            contentTextView.setText(content);
        }else {
            Logs.i("no need to set content_textview text");
        }
        if (!TextUtils.isEmpty(confirm)){
            confirmButton.setText(confirm);
        }
        // The callback is stored only while no listener is set, so the first one wins. Later calls
        // to updateDialog cannot replace it; only setOnCustomDialogListener can.
        if (callback != null && listener==null){
            setOnCustomDialogListener(callback);
        }
    }
    public void setDialog(AlertDialog dialog){
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        // Dismissal does not depend on having a listener. The dialog closes even when no callback
        // was ever given.
        if (dialog!=null){
            dialog.dismiss();
        }
        if (listener!=null) {
            switch (v.getId()) {
                //点击确定按钮
                case R.id.confirmButton:
                    listener.onFailure();
                    break;
                case R.id.cancelButton:
                    listener.onSuccess();
                default:
                    break;
            }
        }

    }
}
