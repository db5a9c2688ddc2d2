/*
 * Compound view built from an inflated layout that holds a week label and a list. Both
 * constructors inflate it, and callers fill the label and the list through the getters.
 */
package com.ralvavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;

/**
 * One group of look-back records (a week label over its list), the EPG counterpart of
 * VodPlayrecordItem.
 */
public class EpgPlayrecordItem extends RelativeLayout {
    private ListView listView;
    private TextView week;

    public EpgPlayrecordItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EpgPlayrecordItem(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent and then added, so its root's own layout params
        // are replaced by full width and wrap-content height.
        View view = View.inflate(context, R.layout.epgplayrecord_expandable_item, null);
        week = (TextView) view.findViewById(R.id.epgplayrecord_expandable_item_week_tv);
        listView = (ListView) view.findViewById(R.id.epgplayrecord_expandable_item_content_lv);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getWeek() {
        return week;
    }

    /**
     * Returns the ListView from the layout; the caller gives it its adapter and rows.
     */
    public ListView getListview() {
        return listView;
    }
}
