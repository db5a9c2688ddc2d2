/*
 * A container for one group of play records, holding a weekday label and a MyGridView taken from
 * an inflated layout. Each constructor inflates that layout without a parent and adds it as the
 * only child. Callers fill the label and the grid through the two getters.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;

public class VodPlayrecordItem extends RelativeLayout {
    private MyGridView gridView;
    private TextView week;

    public VodPlayrecordItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public VodPlayrecordItem(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VodPlayrecordItem(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context) {
        // With a null root, the layout's own root layout params are not applied, and addView gives
        // the child this RelativeLayout's default params.
        View view = View.inflate(context,R.layout.vodplayrecord_expandable_item,null);
        week = (TextView) view.findViewById(R.id.vodplayrecord_expandable_item_week_tv);
        gridView = (MyGridView) view.findViewById(R.id.vodplayrecord_expandable_item_content_lv);
        addView(view);
    }

    public TextView getWeek(){
        return week;
    }
    public MyGridView getGridview(){
        return gridView;
    }
}
