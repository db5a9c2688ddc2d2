/*
 * Fills a grid with on-demand titles. Each tile shows a rounded poster through ImageLoader, a
 * name, optional latest-episode text and a corner badge. setVods replaces the list and the
 * showUpdate flag together, then refreshes. getView keeps child views in a holder in the plain tag
 * and stores the bound VOD under R.id.tag_first for click handling.
 */
package com.ralvavio.formwork.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VOD;

import java.util.List;

public class VodGridAdapter2 extends BaseAdapter {
	private List<VOD> vods;
	/**
	 * When false, the update text is hidden on every tile, whatever the VOD holds.
	 */
	private boolean showUpdate;
	/*
	 * 加载选项
	 */
	private DisplayImageOptions options;

	public void setVods(List<VOD> vods, boolean showUpdate) {
		this.vods = vods;
		this.showUpdate = showUpdate;
		notifyDataSetChanged();
	}

	/**
	 * The options round poster corners with a 6-pixel radius, use one placeholder for loading,
	 * empty-URL and failure, and cache in memory and on disk.
	 */
	public VodGridAdapter2(List<VOD> vods, boolean showUpdate) {
		super();
		this.vods = vods;
		this.showUpdate = showUpdate;

		/*
		 * 配置图片加载属性
		 */
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_live_channel_onloading)
				.showImageForEmptyUri(R.drawable.bg_live_channel_onloading)
				.showImageOnFail(R.drawable.bg_live_channel_onloading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(6))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return vods != null ? vods.size() : 0;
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
		VodItemHolder holder = null;
		if (convertView == null) {
			holder = new VodItemHolder();
			convertView = View.inflate(parent.getContext(), R.layout.search_gridview_item, null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_show);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_big_name);
			holder.topRightIconView = (ImageView) convertView.findViewById(R.id.right_top_icon);
			holder.updateView = (TextView) convertView.findViewById(R.id.tv_update);

			convertView.setTag(holder);
		} else {
			holder = (VodItemHolder) convertView.getTag();
		}

		VOD vod = vods.get(position);
		// A null entry binds nothing, so the recycled tile keeps its previous content and tag.
		if (vod != null) {
			/*
			 * 标注上缓存的model
			 */
			convertView.setTag(R.id.tag_first, vod);

			ImageLoader.getInstance().displayImage(vod.getImageLink(), holder.imageView, options);

			holder.nameView.setText(vod.getName());
			// With showUpdate true, a last-episode title of "Episode 12" is shown, while a null or
			// empty title hides the view; with showUpdate false the view is hidden.
			if (showUpdate) {
				holder.updateView.setVisibility(View.VISIBLE);
				if (vod.getLastEpisodeTitle() != null && !"".equals(vod.getLastEpisodeTitle())) {
					holder.updateView.setText(vod.getLastEpisodeTitle());
				} else {
					holder.updateView.setVisibility(View.GONE);
				}
			} else {
				holder.updateView.setVisibility(View.GONE);
			}

			String flagPlayOuter = vod.getFlagPlayOuter();
			// Only the exact string "1" shows the badge; null, "0" or any other value hides it.
			if (flagPlayOuter != null && flagPlayOuter.equals("1")) {
				holder.topRightIconView.setVisibility(View.VISIBLE);
			} else {
				holder.topRightIconView.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Holds the four child views found once per inflated tile.
	 */
	private static class VodItemHolder {
		/** 节目图片 */
		ImageView imageView;
		/** 集合专辑更新信息 */
		TextView updateView;
		/** 专辑标题 */
		TextView nameView;
		/* 右上角角标 */
		ImageView topRightIconView;
	}
}
