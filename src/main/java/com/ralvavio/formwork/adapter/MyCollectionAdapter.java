/*
 * Binds the user's favorited on-demand (VOD) items to list rows showing a poster, name, latest
 * episode title and an optional corner badge. In edit mode each row also shows a delete checkbox.
 * Its checked state is read on every bind from the selection map held by the hosting
 * MyCollectionActivity, keyed by content ID. Tapping a checkbox asks that activity to toggle the
 * item, then redraws so the new state is read back. The context passed in must therefore be a
 * MyCollectionActivity.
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
import com.ralvavio.formwork.ui.activity.MyCollectionActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 点播收藏列表
 */

public class MyCollectionAdapter extends BaseAdapter {
    /**
     * Must be a MyCollectionActivity; both loadSelectedIds and the checkbox click cast it.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * 列表对应的收藏数据
     */
    private List<VOD> vods;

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
    /**
     * Taken once from the ImageLoader singleton; that loader must already be configured before the
     * first row is bound.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public MyCollectionAdapter(Context context, List<VOD> vods,
                               Boolean editMode) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.vods = vods;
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
        return vods.size();
    }

    @Override
    public Object getItem(int position) {
        return vods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyCollectionViewHolder viewHolder;
        // Inflates a row and caches its five subviews once; recycled rows reuse the cached holder
        // from the default tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.mycollectionitem, null);
            viewHolder = new MyCollectionViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.mycollectionitem_icon_iv);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.mycollectionitem_name_tv);
            viewHolder.updateView = (TextView) convertView
                    .findViewById(R.id.mycollectionitem_updata_tv);
            viewHolder.deleteCheck = (ImageView) convertView
                    .findViewById(R.id.mycollectionitem_delete_cb);
            viewHolder.rightTopIcon = (ImageView) convertView
                    .findViewById(R.id.right_top_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyCollectionViewHolder) convertView.getTag();
        }

        final VOD vod = vods.get(position);
        // A null entry leaves poster, name and badge as the recycled row last had them.
        if (vod != null) {
            imageLoader.displayImage(vod.getImageLink(), viewHolder.icon,
                    options);
            viewHolder.nameView.setText(vod.getName());
            String flagPlayOuter = vod.getFlagPlayOuter();
            // Only the exact string "1" shows the top-right badge; null or any other value hides
            // it.
            if (flagPlayOuter != null && flagPlayOuter.equals("1")) {
                viewHolder.rightTopIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightTopIcon.setVisibility(View.GONE);
            }
        }
        if (editMode) {
            viewHolder.deleteCheck.setVisibility(View.VISIBLE);

            // Re-reads the map from the activity on each bind, so the activity alone owns the
            // selection and this adapter never edits it.
            loadSelectedIds();
            // If the activity returns null, the checkbox keeps whatever background it had.
            if (selectedContentIds != null) {
                // Selection is matched by content ID string.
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
        // A non-null, non-empty latest episode title is shown as the update text.
        if (vod != null && vod.getLastEpisodeTitle() != null
                && !"".equals(vod.getLastEpisodeTitle())) {
            viewHolder.updateView.setVisibility(View.VISIBLE);
            viewHolder.updateView.setText(vod.getLastEpisodeTitle());
        } else {
            // Otherwise the update view stays visible but its text is cleared, so a recycled row
            // never shows another item's title.
            viewHolder.updateView.setVisibility(View.VISIBLE);
            viewHolder.updateView.setText("");
        }
        // 编辑状态下操作icon的点击事件
        viewHolder.deleteCheck.setOnClickListener(new View.OnClickListener() {
            // The listener is replaced on every bind, so it always acts on the item currently
            // shown in this row.
            @Override
            public void onClick(View v) {
                ((MyCollectionActivity) context).toggleItem(vod
                        .getContentID());
                // Redraws so each row re-reads the updated selection from the activity.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * 设置是否为编辑模式
     */
    public void setEditMode(Boolean editMode_b) {
        // Redraws so every row shows or hides its checkbox at once.
        this.editMode = editMode_b;
        this.notifyDataSetChanged();
    }

    /**
     * 从界面获取已选中的点播集合
     */
    public void loadSelectedIds() {
        // Replaces the adapter's map with the activity's current one.
        selectedContentIds = ((MyCollectionActivity) context)
                .getSelectedVods();
    }

    /**
     * Caches the five subviews of a row: poster, name, update text, delete checkbox and corner
     * badge.
     */
    static class MyCollectionViewHolder {
        public ImageView icon;
        public TextView nameView;
        public TextView updateView;
        public ImageView deleteCheck;
        public ImageView rightTopIcon;
    }
}
