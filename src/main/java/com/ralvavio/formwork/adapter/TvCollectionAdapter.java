/*
 * Binds the user's favorite live channels to rows for the favorites edit screen. In edit mode each
 * row shows top, sort and delete buttons. Delete state comes from the selection map held by the
 * hosting LoveChannelActivity, keyed by channel id, and a tap toggles it there. The top button
 * moves a channel to the front of the held list in place. copyTvs then gives the current order as
 * new Tv objects numbered from 1.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.Tv;
import com.ralvavio.formwork.ui.activity.LoveChannelActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 电视收藏——编辑界面的列表项适配器
 */
public class TvCollectionAdapter extends BaseAdapter {
    /**
     * Must be a LoveChannelActivity; both loadSelectedIds and the delete click cast it.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * 列表对应的收藏数据
     */
    private List<Tv> tvs;
    /**
     * 编辑模式（true：编辑模式，false：正常模式）
     */
    private Boolean editMode = false;
    /**
     * 编辑时选中的id集合
     */
    private HashMap<Integer, Tv> selectedIds = new HashMap<Integer, Tv>();

    /**
     * Channel logos get 5-pixel rounded corners, one placeholder for loading, empty and failed
     * states, memory and disk caching, and RGB_565 decoding.
     */
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public TvCollectionAdapter(Context context, List<Tv> tvs, Boolean editMode) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.tvs = tvs;
        this.editMode = editMode;

        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_live_channel_onloading) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.bg_live_channel_onloading) // resource
                // or
                // drawable
                .displayer(new RoundedBitmapDisplayer(5))
                .showImageOnFail(R.drawable.bg_live_channel_onloading) // resource
                // or
                // drawable
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return tvs.size();
    }

    @Override
    public Object getItem(int position) {
        return tvs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TvCollectionViewHolder viewHolder = null;
        // Inflates a row and caches its five subviews once; recycled rows reuse the cached holder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.mytvcollectionitem, null);
            viewHolder = new TvCollectionViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.mytvcollectionitem_icon_iv);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.mytvcollectionitem_name_tv);
            viewHolder.topButton = (ImageView) convertView.findViewById(R.id.mytvcollectionitem_top_bt);
            viewHolder.sortButton = (ImageView) convertView.findViewById(R.id.mytvcollectionitem_sort_bt);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.mytvcollectionitem_delete_bt);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TvCollectionViewHolder) convertView.getTag();
        }

        // Entries must not be null; logo and name are read from each without a check.
        final Tv tv = tvs.get(position);

        imageLoader.displayImage(tv.getImageLink(), viewHolder.icon, options);
        viewHolder.nameView.setText(tv.getName());

        // All three edit buttons are shown or hidden together, based on the mode.
        if (editMode) {
            viewHolder.sortButton.setVisibility(View.VISIBLE);
            viewHolder.topButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);

            // Re-reads the selection from the activity on each bind, so the activity alone owns
            // it.
            loadSelectedIds();
            if (selectedIds != null) {
                // Matches this row by channel id; if the activity returns null, the delete button
                // keeps its previous background.
                if (selectedIds.containsKey(tv.getId())) {
                    viewHolder.deleteButton
                            .setBackgroundResource(R.drawable.sl_user_common_del_checkbox_checked);
                } else {
                    viewHolder.deleteButton
                            .setBackgroundResource(R.drawable.sl_user_common_del_checkbox_normal);
                }
            }
        } else {
            viewHolder.sortButton.setVisibility(View.GONE);
            viewHolder.topButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
        }

        // 编辑状态下操作icon的点击事件
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

            // The listener is replaced on each bind, so it toggles the channel currently shown in
            // this row, then redraws to show the new state.
            @Override
            public void onClick(View arg0) {
                ((LoveChannelActivity) context).toggleSelection(tv.getId());
                notifyDataSetChanged();
            }
        });
        // Set in every mode, but it can only be tapped in edit mode, because the button is hidden
        // otherwise.
        viewHolder.topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the channel to the front: with [A, B, C], topping C gives [C, A, B].
                // insertTv triggers the redraw.
                removeTv(tv);
                insertTv(tv, 0);
            }
        });

        return convertView;
    }

    /**
     * 删除一个元素
     */
    public void removeTv(Tv tv) {
        if (null != tvs) {
            // List.remove(Object) removes only the first element equal to tv, and does nothing if
            // there is none.
            tvs.remove(tv);
        }
    }

    /**
     * 添加一个元素
     */
    public void insertTv(Tv tv, int position) {
        if (null != tvs) {
            // Inserts into the held list in place; the position must be between 0 and the list
            // size.
            tvs.add(position, tv);
        }
        // Redraws even when the list is null.
        notifyDataSetChanged();
    }

    /**
     * 生成一个新的拷贝tv集合-seq从1开始
     */
    public List<Tv> copyTvs() {
        // Builds new Tv objects copying only id, name and image link, with seq set to index plus
        // 1. For example, the order [C, A, B] gives C seq 1, A seq 2 and B seq 3. The held list
        // itself is not changed.
        List<Tv> seqTvs = new ArrayList<Tv>();

        for (int i = 0; i < tvs.size(); i++) {
            Tv seqTv = new Tv();
            seqTv.setId(tvs.get(i).getId());
            seqTv.setName(tvs.get(i).getName());
            seqTv.setSeq(i + 1);
            seqTv.setImageLink(tvs.get(i).getImageLink());
            seqTvs.add(seqTv);
        }
        return seqTvs;
    }

    /**
     * 设置是否为编辑模式
     */
    public void setEditMode(Boolean editMode_b) {
        // Redraws so every row shows or hides its edit buttons at once.
        this.editMode = editMode_b;
        this.notifyDataSetChanged();
    }

    /**
     * 从界面获取已选中的频道集合
     */
    public void loadSelectedIds() {
        // Replaces the adapter's map with the activity's current channel selection.
        selectedIds = ((LoveChannelActivity) context).getSelectedChannels();
    }

    /**
     * Caches the five subviews of a row: logo, name and the top, sort and delete buttons.
     */
    static class TvCollectionViewHolder {
        public ImageView icon;
        public TextView nameView;
        public ImageView topButton;
        public ImageView sortButton;
        public ImageView deleteButton;
    }
}
