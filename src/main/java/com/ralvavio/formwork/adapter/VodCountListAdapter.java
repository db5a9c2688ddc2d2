/*
 * Works like VodCountGridAdapter: one cell per episode number in an inclusive range, filled from
 * the matching series entry, with a pay icon for entries not owned and a pressed style for the
 * selected name. It inflates a list-item layout with different backgrounds instead. setData here
 * changes only the range and the list, so the selection persists until setSelectedName replaces
 * it; both calls trigger a redraw.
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

public class VodCountListAdapter extends BaseAdapter implements View.OnClickListener {
	private List<VodSeriesList> seriesList;
	private int[] range;
	private String selectedName;

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
		notifyDataSetChanged();
	}

	/** 设置范围和剧集列表 */
	public void setData(int[] range, List<VodSeriesList> seriesList) {
		this.seriesList = seriesList;
		if (range != null && range.length > 1) {
			this.range = range.clone();
		}
		notifyDataSetChanged();
	}

	public VodCountListAdapter(int[] range) {
		if (range != null && range.length > 1) {
			this.range = range.clone();
		}
	}

	@Override
	public int getCount() {
		// For range {1, 10} this gives 10 rows; with no range set it gives 0.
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
			convertView = View.inflate(parent.getContext(), R.layout.vod_count_list_item, null);

			holder.titleView = (TextView) convertView.findViewById(R.id.tv_count);
			holder.payIcon = (ImageView) convertView.findViewById(R.id.ib_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 范围从 1 开始计数，列表下标从 0 开始
		int curIndex = range[0] + position - 1;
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

			// Blank text or "null", even with surrounding spaces, counts as no selection. The
			// match below still compares the untrimmed selected name with the entry's sub-name.
			if (selectedName != null && !"null".equals(selectedName.trim()) && !"".equals(selectedName.trim())) {
				if (name.equals(selectedName)) {
					holder.titleView.setBackgroundResource(R.drawable.bg_vod_zongyi_episode_pressed);
					holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.color_theme_main));
				} else {
					holder.titleView.setBackgroundResource(R.drawable.bg_vod_zongyi_episode_normal);
					holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.text_silverygrey));
				}
			} else {
				// With no selection, only the first row of a range starting at episode 1 is drawn
				// pressed.
				if (range[0] == 1 && position == 0) {
					holder.titleView.setBackgroundResource(R.drawable.bg_vod_zongyi_episode_pressed);
					holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.color_theme_main));
				} else {
					holder.titleView.setBackgroundResource(R.drawable.bg_vod_zongyi_episode_normal);
					holder.titleView.setTextColor(parent.getContext().getResources().getColor(R.color.text_silverygrey));
				}
			}
		}

		convertView.setTag(R.id.tag_five, range[0] + position);
		return convertView;
	}

	@Override
	public void onClick(View view) {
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
