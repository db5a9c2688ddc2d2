/*
 * Provides a payment dialog with an amount text and cancel and OK buttons. It sets no text or
 * click handlers itself: callers reach the views through the getters and wire them up.
 */
package com.ralvavio.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.sh.pangea.zj.R;

public class VodPayDialog extends Dialog {

    private TextView moneyView;
    private Button cancelButton;
    private Button okButton;
    public VodPayDialog(Context context) {
        super(context,R.style.dialog_fullscreen2);
        setContentView(R.layout.vod_pay_dialog);
        initView();
    }
    /**
     * The views are looked up after setContentView in the constructor, so the getters return the
     * layout's views once construction is done.
     */
    private void initView(){

        // 内容
        moneyView = (TextView) findViewById(R.id.tv_money);

        // 取消
        cancelButton = (Button) findViewById(R.id.bt_cancel);

        // 确定
        okButton = (Button) findViewById(R.id.bt_ok);

    }
    public Button getCancelButton(){
        return cancelButton;
    }
    public Button getOkButton(){
        return okButton;
    }

    public TextView getMoneyView(){
        return moneyView;
    }
}
