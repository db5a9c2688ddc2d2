/*
 * Provides the body of an exit dialog with confirm and cancel buttons, a divider and a clickable
 * prompt image. The caller attaches the hosting AlertDialog with setDialog and configures the
 * labels, the button mode and the callback through one of the show overloads; the two shorter
 * overloads both forward to the five-argument one. A confirm or cancel click notifies the listener
 * and then dismisses the dialog. A click on the image opens a page activity for the link stored in
 * the image's tag.
 */
package com.ralvavio.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.callback.ResultCallback;
import com.ralvavio.formwork.ui.activity.AdvertisementJumpPageActivity;
import com.ralvavio.player.util.ViewUtil2;

public class ExitDialogView extends FrameLayout implements View.OnClickListener{

    private Button confirmButton;
    private Button cancelButton;
    private ImageView promptImageView;
    private View dividerView;
    private AlertDialog dialog = null;
    private ResultCallback listener;
    /**
     * Filled only at click time, from the prompt image's tag.
     */
    private String promptUrl;
    /**
     * Kept so that the image click can start the link activity.
     */
    private Context context;

    public ExitDialogView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public void setOnCustomDialogListener(ResultCallback listener) {
        this.listener = listener;
    }

    private void initView() {
         ViewUtil2.injectLayout(this, R.layout.exit_dialog_common);

        // 确定
        confirmButton = (Button) findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(this);

        // 取消
        cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(this);

        // 提示内容图片
        promptImageView = (ImageView) findViewById(R.id.promptImageView);
        promptImageView.setOnClickListener(this);

        // 分割线
        dividerView = findViewById(R.id.divider_ore_line);
    }



    /**
     * 更新Dialog
     * @param promptImage
     * @param singleButton
     * @param callback
     */
    public void show(String promptImage, boolean singleButton, ResultCallback callback){
        // Empty strings keep the layout's button labels.
        show(promptImage,"","",singleButton,callback);
    }

    /**
     * Dialog
     * @param promptImage
     * @param callback
     */
    public void show(String promptImage,String confirm, ResultCallback callback){
        // Always single-button: the cancel button and the divider are hidden, and only the confirm
        // label can change.
        show(promptImage,"",confirm,true,callback);
    }

    /**
     * Dialog
     * @param promptImage
     * @param singleButton
     * @param callback
     */
    public void show(String promptImage,String cancel,String confirm,boolean singleButton, ResultCallback callback){
        // Null or empty strings leave the current labels in place.
        if (!TextUtils.isEmpty(cancel)){
            cancelButton.setText(cancel);
        }
        if (!TextUtils.isEmpty(confirm)){
            confirmButton.setText(confirm);
        }
        // Passing false never makes the buttons visible again. Once a call with true has hidden
        // the cancel button and divider, they stay gone for the life of this view.
        if (singleButton){

            hideButtons();
        }


        // The callback is taken only when no listener is set yet; a later show call cannot replace
        // the first one.
        if (callback != null && listener==null){
            setOnCustomDialogListener(callback);
        }
    }

    public void setDialog(AlertDialog dialog){
        this.dialog = dialog;
    }

    private void hideButtons(){
        cancelButton.setVisibility(GONE);
        dividerView.setVisibility(GONE);
    }


    @Override
    public void onClick(View v) {
        // Every click, including one on the image, is ignored while no listener is set, and in
        // that case the dialog is not dismissed either.
        if (listener!=null) {
            switch (v.getId()) {
                //点击确定按钮
                case R.id.confirmButton:
                    // The listener runs before the dialog is dismissed, so it still sees the
                    // dialog open.
                    listener.onSuccess();
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    break;
                case R.id.cancelButton:
                    listener.onFailure();
                    if (dialog!=null){
                        dialog.dismiss();
                    }
                    break;
                case R.id.promptImageView:
                    // The tag is cast to String. An image click never dismisses the dialog.
                    promptUrl = (String) promptImageView.getTag();
                    // A null or empty tag does nothing. Otherwise the link is passed under the
                    // extra key "urlLink".
                    if (promptUrl!=null&&!"".equals(promptUrl)) {
                        Intent intent = new Intent(context, AdvertisementJumpPageActivity.class);
                        intent.putExtra("urlLink", promptUrl);
                        context.startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
