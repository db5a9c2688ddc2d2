/*
 * A labelled form row that shows a title and a value, where the value is either read-only text or
 * typed into an EditText. Each constructor inflates the layout into this view and then lets
 * ButterKnife fill the three annotated fields. enableInput and showTextValue switch which of the
 * two value views is visible.
 */
package com.ralvavio.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sh.pangea.zj.R;

public class TwoTextViewItem extends RelativeLayout {

    @Bind(R.id.tv_user_type)
    TextView tvTitle;
    @Bind(R.id.tv_user_type_value)
    TextView tvTitleValue;
    @Bind(R.id.et_user_type_value)
    EditText editText;
    private Context context;

    public TwoTextViewItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    public TwoTextViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TwoTextViewItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context,R.layout.activity_two_text_view_item,this);
        // The inflated root is this view itself, so ButterKnife binds this object's fields; until
        // this runs, the fields are null.
        ButterKnife.bind(view);
    }

    public void setTitleName(String title) {
        tvTitle.setText(title);
    }

    public void setTitleValue(String titleValue) {
        tvTitleValue.setText(titleValue);
    }

    /**
     * Reads from the EditText, not from tvTitleValue, so text set through setTitleValue is not
     * returned here.
     */
    public String getTitleValue() {
        Editable editable = editText.getText();
        if (editable != null) {
            return editable.toString();
        } else {
            return null;
        }
    }

    public void enableInput() {
        tvTitleValue.setVisibility(View.GONE);
        editText.setVisibility(VISIBLE);
    }

    public void showTextValue() {
        tvTitleValue.setVisibility(VISIBLE);
        editText.setVisibility(View.GONE);
    }

    public EditText getEditeText() {
        return editText;
    }

    /**
     * Sets the hint that the EditText shows while it is empty.
     */
    public void setHideText(String hideText){
        editText.setHint(hideText);
    }

}
