/*
 * A row view for one day of programme search results, built from a layout with a weekday label, a
 * date label and a container for that day's entries. Callers fill it through the getters. The
 * setters only swap the stored field references and leave the inflated layout unchanged, so a view
 * passed to a setter is not shown unless the caller also adds it to the layout.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;

/**
 * 某一天的节目的条目
 */
public class SearchEpgResultItem extends LinearLayout {

    private TextView tvWeek;
    private TextView tvData;
    private LinearLayout llContent;

    public SearchEpgResultItem(Context context,AttributeSet attrs) {
        super(context,attrs);
        initView();
    }

    public SearchEpgResultItem(Context context) {
        super(context);
        initView();
    }

    //初始化布局
    private void initView() {
        // Inflated with this view as root, so the layout's views become children of this
        // LinearLayout and can be found from it.
        View view = View.inflate(getContext(), R.layout.search_epg_result_item, this);
        tvWeek = (TextView)view.findViewById(R.id.tv_week);
        tvData = (TextView)view.findViewById(R.id.tv_data);
        llContent = (LinearLayout)view.findViewById(R.id.ll_content_show);
    }


    public TextView getTvWeek() {
        return tvWeek;
    }

    public void setTvWeek(TextView tvWeek) {
        this.tvWeek = tvWeek;
    }

    public TextView getTvData() {
        return tvData;
    }

    public void setTvData(TextView tvData) {
        this.tvData = tvData;
    }

    public LinearLayout getLlContent() {
        return llContent;
    }

    public void setLlContent(LinearLayout llContent) {
        this.llContent = llContent;
    }
}
