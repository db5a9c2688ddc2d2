/*
 * Vertical compound view inflated from a layout that holds a label, an image and a list. These are
 * exposed through getters so that an adapter can fill one item per channel.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sh.pangea.zj.R;

/**
 * 某一天某个频道的节目条目：频道台标、台名和它的节目列表
 */
public class EpgResultSubItem extends LinearLayout {

    private TextView tvShow;
    private ImageView ivShow;
    private ListView list;

    public EpgResultSubItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EpgResultSubItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Set before inflating, so the inflated children stack from top to bottom.
        setOrientation(VERTICAL);
        // Inflated with this view as its parent, so the layout's views are attached straight to
        // this view; the returned view is this view, and findViewById searches it.
        View view = View.inflate(getContext(), R.layout.epg_result_sub_item, this);
        tvShow = (TextView) view.findViewById(R.id.tv_sub_item_show);
        ivShow = (ImageView) view.findViewById(R.id.iv_sub_item_show);
        list = (ListView) view.findViewById(R.id.lv_sub_item_show);
    }

    public TextView getTvShow() {
        return tvShow;
    }

    public ImageView getIvShow() {
        return ivShow;
    }

    public ListView getList() {
        return list;
    }
}
