/*
 * Supplies the content view for an AlertDialog that shows a prompt message with one or two
 * buttons. Callers fill it through one of three show overloads, all of which end in the
 * five-argument form. They pass the hosting dialog to setDialog so that a button click can dismiss
 * it before reporting to the ResultCallback. The cancel button and the divider line are hidden
 * together for a single-button prompt.
 */
package com.ralvavio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.player.util.ViewUtil2;

/**
 * 自定义dialog的公共类
 *
 */
public class PromptDialog extends FrameLayout implements View.OnClickListener {

    private TextView promptTextView;
    private Button confirmButton;
    private Button cancelButton;
    private View dividerLine;
    private ResultCallback listener;
    private AlertDialog dialog;

    public PromptDialog(Context context) {
        super(context);
        initViews();
    }

    public void setOnCustomDialogListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void initViews() {
        ViewUtil2.injectLayout(this, R.layout.dialog_common);
        promptTextView = (TextView) findViewById(R.id.promptTextView);
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);
        dividerLine = findViewById(R.id.divider_ore_line);
    }

    /**
     * @param content      内容
     * @param isHideCancel 隐藏cancel按钮
     */
    public void show(String content, boolean isHideCancel, ResultCallback listener) {
        // Passes empty labels, so both buttons keep the text set in the layout.
        show(content, "", "", isHideCancel, listener);
    }

    /**
     * @param content 内容
     * @param confirm
     * @param listener
     */
    public void show(String content, String confirm, ResultCallback listener) {
        // Always passes true, so the cancel button and divider are hidden.
        show(content, "", confirm, true, listener);
    }


    /**
     * @param content       内容
     * @param isHideConfirm 隐藏cancel按钮和分割线
     */
    public void show(String content,
                     String confirm, String cancel, boolean isHideConfirm, ResultCallback listener) {
        if (!TextUtils.isEmpty(content)) {
            promptTextView.setText(content);
        }

        if (!TextUtils.isEmpty(confirm)) {
            cancelButton.setText(confirm);
        }

        if (!TextUtils.isEmpty(cancel)) {
            confirmButton.setText(cancel);
        }

        if (isHideConfirm) {
            hideButtons();
        }

        // The first listener set wins; a listener passed to a later show call is ignored while one
        // is already stored.
        if (listener != null && this.listener == null) {
            setOnCustomDialogListener(listener);
        }

    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * This is the only place either view is hidden, and nothing here shows them again on reuse.
     */
    private void hideButtons() {
        cancelButton.setVisibility(GONE);
        dividerLine.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the dialog closes even when no listener is set.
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
