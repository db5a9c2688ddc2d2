/*
 * An activity built on BaseActivity whose onCreateView override only delegates to the superclass,
 * so view creation behaves exactly as in BaseActivity.
 */
package com.ralvavio.formwork.ui.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralvavio.formwork.base.BaseActivity;

/**
 * 统一修改新开的activity.
 */
public class PublicNewPage extends BaseActivity {

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = super.onCreateView(name, context, attrs);
        return view;
    }

}
