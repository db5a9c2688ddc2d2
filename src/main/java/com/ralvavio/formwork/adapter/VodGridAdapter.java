/*
 * Binds on-demand (VOD) items to grid cells for a content section. Each cell shows a rounded
 * poster, the name, an optional latest-episode line and an optional corner badge. updateVods swaps
 * both the list and the episode-line setting, then redraws. Each bound cell also carries its VOD
 * under the tag_first key for click handling.
 */
package com.ralvavio.formwork.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.utils.image.impl.DefaultImageDisplayer;

import java.util.List;

/**
 * 点播专区内容的gridview的适配器
 */

public class VodGridAdapter extends BaseAdapter {
    private List<VOD> vods;
    private DisplayImageOptions options;
    /**
     * Set with the list by the constructor and updateVods; it switches the episode line on or off
     * for every cell.
     */
    private boolean showEpisodeTitle;

    /**
     * 更新数据
     */
    public void updateVods(List<VOD> vods, boolean showEpisodeTitle) {
        this.vods = vods;
        this.showEpisodeTitle = showEpisodeTitle;
        // The new list is held as given, and all cells are rebound.
        this.notifyDataSetChanged();
    }

    public VodGridAdapter(List<VOD> vods, boolean showEpisodeTitle) {
        this.vods = vods;
        this.showEpisodeTitle = showEpisodeTitle;
        // Posters get 6-pixel rounded corners, one placeholder for loading, empty and failed
        // states, memory and disk caching, and RGB_565 decoding.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_vod_gridview_item_onloading)
                .showImageForEmptyUri(R.drawable.bg_vod_gridview_item_onloading)
                .showImageOnFail(R.drawable.bg_vod_gridview_item_onloading)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(6))// 设置圆角
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // A null list reports zero cells, so getView is never called for it.
        return vods != null ? vods.size() : 0;

    }

    @Override
    public Object getItem(int i) {
        return vods.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodGridViewHolder holder;
        if (convertView == null) {
            holder = new VodGridViewHolder();

            // Inflates with the parent's context, so this adapter needs no Context of its own.
            convertView = View.inflate(parent.getContext(),
                    R.layout.vod_chiled_grid_item, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.iv_show);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_big_name);
            holder.rightTopIcon = (ImageView) convertView
                    .findViewById(R.id.right_top_icon);
            holder.episodeView = (TextView) convertView
                    .findViewById(R.id.tv_update);

            convertView.setTag(holder);
        } else {
            holder = (VodGridViewHolder) convertView.getTag();
        }

        VOD vod = vods.get(position);
        // A null entry binds nothing, so the cell keeps whatever a recycled view last showed,
        // including its tag_first value.
        if (vod != null) {
            // 设置view绑定数据
            convertView.setTag(R.id.tag_first, vod);
            DefaultImageDisplayer.getInstance().displayWithOptions(
                    vod.getImageLink(), holder.icon, 0, options);
            holder.nameView.setText(vod.getName());

            // The episode line is shown only when the flag is on and the title is non-null and
            // non-empty; with the flag on but an empty title, the line is hidden.
            if (showEpisodeTitle) {
                holder.episodeView.setVisibility(View.VISIBLE);
                String episodeTitle = vod.getLastEpisodeTitle();
                if (episodeTitle != null && !"".equals(episodeTitle)) {
                    holder.episodeView
                            .setText(vod.getLastEpisodeTitle());
                } else {
                    holder.episodeView.setVisibility(View.GONE);
                }
            } else {
                holder.episodeView.setVisibility(View.GONE);
            }
            String flagPlayOuter = vod.getFlagPlayOuter();
            // Only the exact string "1" shows the top-right badge; null or any other value hides
            // it.
            if (flagPlayOuter != null && flagPlayOuter.equals("1")) {
                holder.rightTopIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rightTopIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the four subviews of a cell: poster, name, corner badge and episode line.
     */
    private static class VodGridViewHolder {
        ImageView icon;
        TextView nameView;
        ImageView rightTopIcon;
        TextView episodeView;
    }
}
