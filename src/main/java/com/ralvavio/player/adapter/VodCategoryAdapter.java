/*
 * Backs a horizontal category strip whose first cell is a synthetic "全部" entry followed by the
 * given categories, so list index i shows at position i + 1. Each cell carries its category in
 * tag_second (null for the first cell) and the adapter's level in tag_three. Click handlers can
 * read these without going back to the adapter. The selected position is highlighted in the theme
 * colour.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.zjsm.VodCategory;

import java.util.List;

public class VodCategoryAdapter extends BaseAdapter {
	private final List<VodCategory> categoryList;
	private final Context context;
	/**
	 * Stored on every cell so a handler can tell which level of category strip was tapped.
	 */
	private final int level;
	/**
	 * Defaults to 0, so the "全部" cell is highlighted until setSelectedPosition is called.
	 */
	private int selectedIndex;

	public VodCategoryAdapter(Context context, List<VodCategory> categoryList,
			int level) {
		super();
		this.context = context;
		this.categoryList = categoryList;
		this.level = level;
	}

	/**
	 * Takes an adapter position, where 0 is the "全部" cell, not an index into categoryList, and
	 * redraws the strip.
	 */
	public void setSelectedPosition(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedIndex;
	}

	@Override
	public int getCount() {
		// One extra cell for the leading "全部" entry; an empty category list still gives one cell.
		return categoryList.size() + 1;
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
			convertView = View.inflate(context,
					R.layout.vod_type_horizontal_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		convertView.setTag(R.id.tag_three, level);
		if (position == 0) {
			holder.textView.setText("全部");
			// Cleared explicitly because recycled views would otherwise keep the category of the
			// cell they last showed.
			convertView.setTag(R.id.tag_second, null);
		} else {
			VodCategory category = categoryList.get(position - 1);
			convertView.setTag(R.id.tag_second, category);
			String title = category.getName();
			holder.textView.setText(title);
		}
		if (position == selectedIndex) {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.color_theme_main));
		} else {
			holder.textView.setTextColor(context.getResources().getColor(
					R.color.vod_details_black));
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView textView;
	}

}
