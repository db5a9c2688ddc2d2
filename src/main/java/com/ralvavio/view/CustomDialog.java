/*
 * Provides the content view for an AlertDialog that has a title, a message and two text buttons.
 * The caller creates the view, fills it through show and passes the hosting dialog to setDialog. A
 * click on either button then dismisses that dialog and reports to the ResultCallback. An empty
 * title hides the title view, and an empty message or button label leaves the layout's own text in
 * place. The confirm button can be hidden.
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

/**
 * 自定义dialog的公共类
 *
 */
public class CustomDialog extends FrameLayout implements View.OnClickListener {

    private TextView contentTextView;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView titleTextView;
    private ResultCallback listener;
    private AlertDialog dialog;


    public CustomDialog(Context context) {
        super(context);
        initViews();
    }

    public void setOnCustomDialogListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void initViews() {
        ViewUtil2.injectLayout(this, R.layout.common_dialog);
        contentTextView = (TextView) findViewById(R.id.content_textview);

        cancelButton = (TextView) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        titleTextView = (TextView) findViewById(R.id.title_textview);

        confirmButton = (TextView) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
    }

    /**
     * @param content       内容
     * @param title         标题
     * @param isHideConfirm 隐藏confirm按钮
     */
    public void show(String content, String title,
                     String confirm, String cancel, boolean isHideConfirm, ResultCallback listener) {
        // With an empty message, the layout's default text stays and only a log line is written.
        if (!TextUtils.isEmpty(content)) {
            contentTextView.setText(content);
        } else {
            Logs.i("no need to set content_textview text");
        }

        if (!TextUtils.isEmpty(title)) {
            titleTextView.setText(title);
        } else {
            // Nothing in show makes the title visible again, so a later call with a title on the
            // same instance still leaves it hidden.
            titleTextView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(confirm)) {
            confirmButton.setText(confirm);
        }

        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }

        if (isHideConfirm) {
            hideConfirmButton();
        }

        // The listener passed here is kept only when none is set yet. The first one set, here or
        // through setOnCustomDialogListener, therefore wins over later show calls, while
        // setOnCustomDialogListener itself always replaces it.
        if (listener != null && this.listener == null) {
            setOnCustomDialogListener(listener);
        }

    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    private void hideConfirmButton() {
        confirmButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the dialog closes even when no listener is set; without
        // setDialog, a click only reaches the listener.
        if (dialog != null) {
            dialog.dismiss();
        }
        if (listener != null) {
            switch (v.getId()) {
                case R.id.confirmButton:
                    listener.onFailure();
                    break;
                case R.id.cancelButton:
                    listener.onSuccess();
                    break;
            }
        }
    }
}
