/*
 * Lists named targets the player can connect to. PlayerState's title holds the name of the
 * connected target, or is null or empty when none is connected. Tapping a row sets or clears that
 * title and then calls the ConnectionListener. Each bind paints the matching row in the theme
 * colour with the disconnect button.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.player.util.PlayerState;
import com.ralvavio.utils.UiUtils;

import java.util.List;

public class InteractionAdapter extends BaseAdapter {
    private final List<String> items;
    private final Context context;
    private final LayoutInflater inflater;
    private PlayerState playerState;

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private ConnectionListener listener;

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public InteractionAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        playerState = PlayerState.getInstance();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * There is no holder: the child views are looked up again on each bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.player_interaction_item, parent, false);
        }
        String list = items.get(position);
        RelativeLayout relativelayout = (RelativeLayout) convertView.findViewById(R.id.relativelayout);

        TextView name = (TextView) convertView.findViewById(R.id.player_interaction_name);
        name.setText(list);
        final TextView link = (TextView) convertView.findViewById(R.id.palyer_interaction_link);

        // A new listener is attached on each bind, so it refers to this row's position.
        relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String title = playerState.getTitle();

                // Tapping the connected row clears the title. Tapping any other row, or any row
                // when nothing is connected, makes that row the title and shows a toast. The
                // listener is called in all three cases.
                if (title != null && !title.equals("")) {
                    if (title.equals(items.get(position))) {
                        playerState.setTitle("");
                        listener.onConnectionChanged();
                    } else {
                        playerState.setTitle(items.get(position));
                        showToast("连接成功");
                        listener.onConnectionChanged();
                    }
                } else {
                    playerState.setTitle(items.get(position));
                    showToast("连接成功");
                    listener.onConnectionChanged();
                }
            }
        });
        // Colours and button background are set on every bind, so a recycled view never keeps
        // whatever it showed before.
        String title = playerState.getTitle();
        if (title != null && !title.equals("") && title.equals(list)) {
            name.setTextColor(this.context.getResources().getColor(
                    R.color.color_theme_main));
            link.setBackgroundResource(R.drawable.btn_player_interaction_disconnect);
        } else {
            name.setTextColor(this.context.getResources().getColor(
                    R.color.white));
            link.setBackgroundResource(R.drawable.btn_player_interaction_connect);
        }
        return convertView;
    }

    public interface ConnectionListener {
        void onConnectionChanged();
    }

    /**
     * Null text shows nothing.
     */
    private void showToast(String text) {
        if (text != null) {
            UiUtils.showToast(context, text);
        }
    }
}
