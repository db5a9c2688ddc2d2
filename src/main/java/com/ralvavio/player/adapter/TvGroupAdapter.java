/*
 * Lists channel groups by short name, shortened through ViewUtil2.truncateToGbkBytes with a limit
 * of 4, and highlights the group at selectedPosition in the theme colour.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.TvGroup;
import com.ralvavio.player.util.ViewUtil2;
import com.zero.tools.debug.Logs;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class TvGroupAdapter extends BaseAdapter {
    private List<TvGroup> groups = null;
    private Context context = null;
    private final LayoutInflater inflater;
    /**
     * -1 highlights nothing. setSelectedPosition only stores the index, so the list must be
     * refreshed to repaint.
     */
    private int selectedPosition = -1;

    public TvGroupAdapter(Context context, List<TvGroup> groups) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.online_player_selchannel_item, parent, false);
            holder = new GroupHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.channel_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // If the encoding is unsupported, the error is only logged and setText is skipped, so a
        // recycled row keeps the previous group's name.
        try {
            String str = ViewUtil2.truncateToGbkBytes(groups.get(position).getShortName(), 4);
            holder.nameText.setText(str);
        } catch (UnsupportedEncodingException e) {
            Logs.e(e.getLocalizedMessage());
        }

        // The colour is set in both branches, so reused rows lose an old highlight.
        if (this.selectedPosition == position) {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.color_theme_main));
        } else {
            holder.nameText.setTextColor(this.context.getResources().getColor(R.color.text_silverygrey));
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private static final class GroupHolder {
        TextView nameText;
    }
}
