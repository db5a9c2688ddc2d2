/*
 * Renders one cell per episode number in an inclusive range, filling each cell from the matching
 * series entry. The cell shows the entry's sub-name, shows a pay icon when the entry is not owned,
 * and uses a pressed or normal look depending on whether its sub-name equals the selected name.
 * setData and setSelectedName replace the shared state and call notifyDataSetChanged, so the grid
 * redraws through getCount and getView. Each cell view also carries its episode number as a tag
 * under tag_five.
 */
package com.ralvavio.formwork.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VodSeriesList;

import java.util.List;

public class VodCountGridAdapter extends BaseAdapter implements View.OnClickListener {
	private List<VodSeriesList> seriesList;
	/**
	 * Inclusive first and last episode numbers, counted from 1; only elements 0 and 1 are read. It
	 * stays null until an array of at least two elements arrives, and until then getCount returns
	 * 0.
	 */
	private int[] range;
	private String selectedName;

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
		notifyDataSetChanged();
	}

	/** 设置范围、剧集列表和选中的集名 */
	public void setData(int[] range, List<VodSeriesList> seriesList, String selectedName) {
		this.seriesList = seriesList;
		// A null or too-short array keeps the range already stored instead of clearing it.
		if (range != null && range.length > 1) {
			this.range = range.clone();
		}

		this.selectedName = selectedName;
		notifyDataSetChanged();
	}

	public VodCountGridAdapter(int[] range) {
		if (range != null && range.length > 1) {
			this.range = range.clone();
		}
	}

	@Override
	public int getCount() {
		// For range {11, 20} this gives 20 - 11 + 1 = 10 cells.
		return range != null ? (range[1] - range[0] + 1) : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.vod_count_grid_item, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.tv_count);
			holder.payIcon = (ImageView) convertView.findViewById(R.id.ib_pay);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 范围从 1 开始计数，列表下标从 0 开始
		int curIndex = range[0] + position - 1;
		// When the list is null or shorter than the range, text, icon and style are left unset and
		// only the tag below is written.
		if (seriesList != null && curIndex < seriesList.size()) {
			VodSeriesList series = seriesList.get(curIndex);
			String name = series.getSeriesList_subName();
			holder.titleView.setText(name);
			if (series.getSeriesList_isOwn()) {
				holder.payIcon.setVisibility(View.GONE);
			} else {
				holder.payIcon.setVisibility(View.VISIBLE);
				holder.payIcon.bringToFront();
			}
			String selectedName = series.getSeriesList_subName();
			// The literal text "null" and the empty string count as no selection, compared without
			// trimming.
			if (this.selectedName != null && !"null".equals(this.selectedName) && !"".equals(this.selectedName)) {
				if (selectedName.equals(this.selectedName)) {
					holder.titleView.setBackgroundResource(R.drawable.sl_vod_details_episode_pressed);
					holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.color_theme_main));
				} else {
					holder.titleView.setBackgroundResource(R.drawable.sl_vod_details_episode_normal);
					holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.text_silverygrey));
				}
			} else {
				// With no selection, only the first cell of a range starting at 1 is highlighted;
				// other cells are drawn normal.
				if (range[0] == 1 && position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.sl_vod_details_episode_pressed);
					holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.color_theme_main));
				} else {
					holder.titleView.setBackgroundResource(R.drawable.sl_vod_details_episode_normal);
					holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.text_silverygrey));
				}
			}
		}

		// Stores the episode number, one more than curIndex: position 0 of range {11, 20} gets 11.
		convertView.setTag(R.id.tag_five, range[0] + position);
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// With only a default branch, clicks change nothing.
		switch (view.getId()) {
		default:
			break;
		}
	}

	private static class ViewHolder {
		TextView titleView;
		ImageView payIcon;
	}

}
