/*
 * Feeds a channel list: each row shows a channel's name, the first EPG event found for it in a map
 * keyed by channel id, and its logo loaded through Universal Image Loader. The row whose channel
 * id matches the channel id held by the PlayerState singleton is drawn in the theme colour. Every
 * other row gets a transparent background and silver-grey text. The channel list and EPG map are
 * kept by reference, not copied, so the caller's later changes to them show when the list is next
 * bound.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.bean.Tv;
import com.ralvavio.player.util.PlayerState;

import java.util.List;
import java.util.Map;

public class ChannelEpgAdapter extends BaseAdapter {
    private List<Tv> channels = null;
    private Context context = null;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private Map<String, List<Epg>> epgMap = null;

    /**
     * A null context leaves every field unset, including the channel list, so the adapter only
     * works when it is given a context. The image options show the loading drawable for an empty
     * or failed URI, cache in memory, and decode with integer subsampling in RGB_565, which uses
     * two bytes per pixel instead of four.
     */
    public ChannelEpgAdapter(Context context, List<Tv> channels,
                             Map<String, List<Epg>> epgMap) {
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.channels = channels;
            this.epgMap = epgMap;
            this.imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.bg_live_channel_onloading)
                    .showImageOnFail(R.drawable.bg_live_channel_onloading)
                    .cacheInMemory(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .build();
        }
    }

    @Override
    public int getCount() {
        return this.channels.size();
    }

    @Override
    public Object getItem(int position) {
        return this.channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows reuse a ChannelHolder stored in the view's tag, so findViewById runs only when a
        // new row is inflated.
        ChannelHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(
                    R.layout.online_player_selchannel_epg_item, parent, false);
            holder = new ChannelHolder();
            holder.container = (RelativeLayout) convertView
                    .findViewById(R.id.selchannel_relativelayout);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.channel_name);
            holder.epgText = (TextView) convertView
                    .findViewById(R.id.channel_epg_name);
            holder.logo = (ImageView) convertView
                    .findViewById(R.id.channel_flag_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ChannelHolder) convertView.getTag();
        }

        holder.nameText.setText(this.channels.get(position).getName());

        if (this.epgMap != null) {
            // EPG lists are keyed by the channel id as a string; a present but empty list shows
            // no data.
            List<Epg> epgs = this.epgMap.get(channels.get(position).getId()
                    + "");
            // Only the first event of the list is shown: a list [A, B] shows A's event name.
            if (epgs != null && !epgs.isEmpty()) {
                holder.epgText.setText(epgs.get(0).getEventName());
            } else {
                holder.epgText.setText(
                        this.context.getResources().getString(R.string.nodata));
            }
        } else {
            holder.epgText.setText(
                    this.context.getResources().getString(R.string.nodata));
        }

        ImageLoader.getInstance().displayImage(this.channels.get(position).getImageLink(),
                holder.logo, this.imageOptions);

        // Ids are compared as strings: channel id 12 becomes "12" and matches only if PlayerState
        // holds exactly "12". getChannelId must not return null here.
        if (PlayerState.getInstance().getChannelId()
                .equals(this.channels.get(position).getId() + "")) {
            holder.nameText.setTextColor(this.context.getResources()
                    .getColor(R.color.color_theme_main));
            holder.epgText.setTextColor(this.context.getResources()
                    .getColor(R.color.color_theme_main));
        } else {
            // Only unselected rows reset the container background, but both branches set both text
            // colours, so a recycled row never keeps an old highlight.
            holder.container.setBackgroundColor(this.context.getResources()
                    .getColor(R.color.transparent));
            holder.nameText.setTextColor(
                    this.context.getResources().getColor(R.color.text_silverygrey));
            holder.epgText.setTextColor(
                    this.context.getResources().getColor(R.color.text_silverygrey));
        }
        return convertView;
    }

    /**
     * Caches the four child views of one row.
     */
    private static final class ChannelHolder {
        RelativeLayout container;
        TextView nameText;
        TextView epgText;
        ImageView logo;
    }
}
