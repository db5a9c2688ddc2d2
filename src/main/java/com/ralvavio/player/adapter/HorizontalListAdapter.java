/*
 * Shows a horizontal row of date labels. The entry whose position equals
 * EpgBottomFragment.DEFAULT_POSITION gets the theme colour, a visible underline and the selected
 * state. The other entries are unselected and black, and their line is hidden but keeps its space.
 */
package com.ralvavio.player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.player.model.DateItem;
import com.ralvavio.player.vod.EpgBottomFragment;

import java.util.List;

public class HorizontalListAdapter extends BaseAdapter {
    private final List<DateItem> items;
    private final Context context;
    private final LayoutInflater inflater;

    public HorizontalListAdapter(Context context, List<DateItem> items) {
        this.context = context;
        this.items = items;
        // Looking the inflater up as a system service gives the same inflater as
        // LayoutInflater.from.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int location) {
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = this.inflater.inflate(
                    R.layout.player_horizontal_list_item, parent, false);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.text_list_item);

            holder.line = convertView.findViewById(R.id.line_view);
            holder.shortLine = convertView.findViewById(R.id.line_view_s);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The highlight is decided on every bind from the shared DEFAULT_POSITION value, so
        // changing the selection means updating that value and refreshing the list.
        if (position == EpgBottomFragment.DEFAULT_POSITION) {
            convertView.setSelected(true);
            holder.line.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(this.context.getResources().getColor(R.color.color_theme_main));
        } else {
            convertView.setSelected(false);
            // INVISIBLE rather than GONE keeps the line's space, so rows keep the same size
            // whether selected or not.
            holder.line.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(this.context.getResources().getColor(R.color.black));
        }
        // The short line is hidden for every row, the last one included.
        holder.shortLine.setVisibility(View.GONE);
        holder.titleView.setText(this.items.get(position).getDate());
        if (position == this.items.size() - 1)
            holder.shortLine.setVisibility(View.GONE);
        return convertView;
    }

    private static class ItemHolder {
        private TextView titleView;
        private View line;
        private View shortLine;
    }

}
