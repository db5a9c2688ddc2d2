/*
 * Shows a full-screen form dialog that collects name, address, phone and notes. The dialog loads
 * its layout and binds its fields and buttons in the constructor, then centers its window and
 * turns off back-key cancel. Submit checks the three required fields in a fixed order: the first
 * empty one is reported through the listener's onError and the dialog stays open. Only a complete
 * form reaches onSubmit, after which the dialog closes.
 */
package com.ralvavio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.sh.pangea.zj.R;

public class InstallDialog extends Dialog implements View.OnClickListener {
    private InstallListener callback;
    private Button commitButton;
    private Button cancelButton;
    private EditText nameEdit;
    private EditText addressEdit;
    private EditText telEdit;
    private EditText notesEdit;

    public void setListener(InstallListener callback) {
        this.callback = callback;
    }

    /**
     * When this runs, the callback field is still null, so any non-null listener passed in is
     * always installed.
     */
    public InstallDialog(Context context, InstallListener lis) {
        super(context, R.style.dialog_fullscreen3);
        setContentView(R.layout.installdialogview);
        commitButton = (Button) findViewById(R.id.install_dialog_commit);
        cancelButton = (Button) findViewById(R.id.install_dialog_cancel);
        nameEdit = (EditText) findViewById(R.id.install_dialog_name_et);
        addressEdit = (EditText) findViewById(R.id.install_dialog_address_et);
        telEdit = (EditText) findViewById(R.id.install_dialog_tel_et);
        notesEdit = (EditText) findViewById(R.id.install_dialog_notes_et);


        commitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        if (lis != null && callback == null) {
            setListener(lis);
        }
        setupWindow();
    }

    @Override
    public void onClick(View v) {
        // Only the commit and cancel buttons have this listener registered, so only those two
        // cases can run.
        switch (v.getId()) {
            // 点击确定按钮
            case R.id.install_dialog_commit:
                // 姓名
                String name = nameEdit.getText().toString();
                //地址
                String address = addressEdit.getText().toString();
                //电话
                String tel = telEdit.getText().toString();
                //备注
                String notes = notesEdit.getText().toString();

                // Only the first empty field is reported. For example, with name "A" and both
                // address and phone empty, onError receives the address message only. Notes may be
                // empty.
                if (name == null || name.isEmpty()) {
                    callback.onError("姓名不能为空");
                } else if (address == null || address.isEmpty()) {
                    callback.onError("地址不能为空");
                } else if (tel == null || tel.isEmpty()) {
                    callback.onError("电话号码不能为空");
                } else {
                    // The notes text goes into the fourth parameter, which the interface calls
                    // time.
                    callback.onSubmit(name, address, tel, notes);
                    dismiss();
                }
                break;
            case R.id.install_dialog_cancel:
                dismiss();
                break;
            default:
                break;
        }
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
        // Back-key cancel is turned off, so only the cancel button or a successful submit closes
        // the dialog.
        setCancelable(false);
        myWindow.setAttributes(params);
    }


    /**
     * The host implements this to receive validation errors and the submitted values.
     */
    public interface InstallListener {

        void onError(String err);

        void onSubmit(String name, String address, String tel, String time);
    }
}
