/*
 * A section block with a heading, a More button with its divider, a MyGridView of entries and a
 * bottom line. The block is inflated without a parent and added as the only child. Callers reach
 * its parts through getters. hideMoreButton and showMoreButton switch the button and divider
 * together, while hideBottomLine hides only the bottom line. getId and setId are overridden to use
 * a private field instead of the id kept by the View class.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;

/**
 * 点播主页的item
 */

public class VodShowItem extends RelativeLayout {
    private Button btMore;
    private MyGridView gridView;
    private ImageView divideLine;
    private TextView parentName;
    private View bottomLine;
    private int viewId;

    /**
     * Returns the value last passed to setId, stored in viewId; setId never calls the base method,
     * so the id that the View class keeps internally is not changed by it.
     */
    @Override
    public int getId() {
        return viewId;
    }

    @Override
    public void setId(int id) {
        viewId = id;
    }

    public VodShowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VodShowItem(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VodShowItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // With a null root, the layout's root layout params are dropped, and addView applies this
        // RelativeLayout's defaults.
        View view = View.inflate(context, R.layout.vod_expandable_listview, null);
        parentName = (TextView) view.findViewById(R.id.tv_parent_name);
        btMore = (Button) view.findViewById(R.id.bt_more);
        gridView = (MyGridView) view.findViewById(R.id.gv_child_show);
        divideLine = (ImageView) view.findViewById(R.id.iv_more_divider_line);
        bottomLine = view.findViewById(R.id.bottom_line);
        addView(view);
    }
    public void hideBottomLine(){
        bottomLine.setVisibility(GONE);
    }


    public TextView getParentName() {
        return parentName;
    }

    public Button getBtMore() {
        return btMore;
    }

    public MyGridView getGridview() {
        return gridView;
    }

    public ImageView getDevideLine() {
        return divideLine;
    }

    /**
     * The divider is hidden and shown together with the button, so the two always share the same
     * visibility through these methods.
     */
    public void hideMoreButton() {
        btMore.setVisibility(GONE);
        divideLine.setVisibility(GONE);
    }

    public void showMoreButton() {
        btMore.setVisibility(VISIBLE);
        divideLine.setVisibility(VISIBLE);
    }

}
