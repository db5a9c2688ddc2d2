/*
 * Binds the user's on-demand playback history to grid cells showing a poster, name, resume
 * position and an optional corner badge. In edit mode each cell shows a delete checkbox, whose
 * state is read on every bind from the selection map of the hosting PlayingRecordActivity, keyed
 * by content ID. A tap toggles the item through that activity and redraws. When the parent is a
 * MyGridView in a measuring pass, cells are returned without binding data.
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
import com.ralvavio.bean.zjsm.VOD;
import com.ralvavio.formwork.ui.activity.PlayingRecordActivity;
import com.ralvavio.utils.TimeFormatUtils;
import com.ralvavio.view.MyGridView;

import java.util.HashMap;
import java.util.List;

/**
 * 点播应用历史记录
 */

public class PlayingRecordAdapter extends BaseAdapter {
    /**
     * Must be a PlayingRecordActivity; both loadSelectedIds and the checkbox click cast it.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * 列表对应的播放记录数据
     */
    private List<VOD> items;

    /**
     * 编辑状态切换
     */
    private Boolean editMode = false;

    /**
     * 编辑时选中的id集合
     */
    private HashMap<String, VOD> selectedContentIds = new HashMap<String, VOD>();

    /**
     * Posters get 5-pixel rounded corners, one placeholder for loading, empty and failed states,
     * memory and disk caching, and RGB_565 decoding.
     */
    private DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public PlayingRecordAdapter(Context context, List<VOD> items,
                                Boolean editMode) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.editMode = editMode;
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_common_vod_item_onloading)
                // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.bg_common_vod_item_onloading)
                // resource
                // or
                // drawable
                .displayer(new RoundedBitmapDisplayer(5))
                .showImageOnFail(R.drawable.bg_common_vod_item_onloading)
                .cacheInMemory(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PlayingRecordViewHolder viewHolder = null;
        if (view == null) {
            // Inflating against the parent without attaching gives the cell the grid's layout
            // params; the grid itself adds the view.
            view = inflater.inflate(R.layout.vodplayrecorditem, parent, false);

            viewHolder = new PlayingRecordViewHolder();
            viewHolder.icon = (ImageView) view
                    .findViewById(R.id.vodplayrecorditem_icon_iv);
            viewHolder.breakPointView = (TextView) view
                    .findViewById(R.id.vodplayrecorditem_breakpoint_tv);
            viewHolder.nameView = (TextView) view
                    .findViewById(R.id.vodplayrecorditem_name_tv);
            viewHolder.deleteCheck = (ImageView) view
                    .findViewById(R.id.vodplayrecorditem_delete_cb);
            viewHolder.rightTopIcon = (ImageView) view
                    .findViewById(R.id.right_top_icon);

            view.setTag(viewHolder);
        } else {
            viewHolder = (PlayingRecordViewHolder) view.getTag();
        }
        if (view == null) {
            return null;
        }
        // Data is bound unless the parent is a MyGridView that is currently measuring; during such
        // a pass the cell is returned as is, so no image load or listener setup runs just to
        // measure it.
        if ((!(parent instanceof MyGridView))
                || (!((MyGridView) parent).isMeasuring())) {
            final VOD vod = items.get(position);
            // Stores the record under ygtag_second so click handlers can get the VOD from the cell
            // view.
            view.setTag(R.id.ygtag_second, vod);
            imageLoader.displayImage(vod.getImageLink(), viewHolder.icon,
                    options);
            // The saved break point is formatted by TimeFormatUtils and shown after the prefix 观看至
            // ("watched up to").
            String breakPoint = TimeFormatUtils.formatSecondsHms(vod
                    .getBreakPoint());
            viewHolder.breakPointView.setText("观看至" + breakPoint);
            viewHolder.nameView.setText(vod.getName());
            // In edit mode the checkbox is shown and its background reflects whether this item's
            // content ID is selected.
            if (editMode) {
                viewHolder.deleteCheck.setVisibility(View.VISIBLE);

                // Re-reads the map from the activity on each bind, so the activity alone owns the
                // selection.
                loadSelectedIds();
                // If the activity returns null, the checkbox keeps its previous background.
                if (selectedContentIds != null) {
                    if (selectedContentIds.containsKey(vod.getContentID())) {
                        viewHolder.deleteCheck
                                .setBackgroundResource(R.drawable.sl_user_common_del_checkbox_checked);
                    } else {
                        viewHolder.deleteCheck
                                .setBackgroundResource(R.drawable.sl_user_common_del_checkbox_normal);
                    }
                }
            } else {
                viewHolder.deleteCheck.setVisibility(View.GONE);
            }
            String flagPlayOuter = vod.getFlagPlayOuter();
            // Only the exact string "1" shows the corner badge; null or any other value hides it.
            if (flagPlayOuter != null && flagPlayOuter.equals("1")) {
                viewHolder.rightTopIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightTopIcon.setVisibility(View.GONE);
            }
            // 编辑状态下操作icon的点击事件
            viewHolder.deleteCheck.setOnClickListener(new View.OnClickListener() {
                // The listener is replaced on each bind, so it acts on the record currently shown
                // in this cell.
                @Override
                public void onClick(View v) {
                    ((PlayingRecordActivity) context)
                            .toggleVodSelection(vod.getContentID());
                    // Redraws so each cell re-reads the updated selection.
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    /**
     * 从界面获取已选中的点播集合
     */
    public void loadSelectedIds() {
        // Replaces the adapter's map with the activity's current one.
        selectedContentIds = ((PlayingRecordActivity) context)
                .getSelectedVods();
    }

    /**
     * Caches the five subviews of a cell: poster, resume text, name, delete checkbox and corner
     * badge.
     */
    static class PlayingRecordViewHolder {
        public ImageView icon;
        public TextView breakPointView;
        public TextView nameView;
        public ImageView deleteCheck;
        public ImageView rightTopIcon;
    }
}
