/*
 * Lists playbill dates with their weekday, drawing the row at selectedPosition in the theme colour
 * and the other rows in silver grey.
 */
package com.ralvavio.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.player.model.DateItem;

import java.util.List;

public class PlaybillDateAdapter extends BaseAdapter {
	private List<DateItem> items = null;
	private Context context = null;
	private final LayoutInflater inflater;
	/**
	 * -1 means no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public PlaybillDateAdapter(Context context, List<DateItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DateHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.online_player_playbill_date_item, parent, false);
			holder = new DateHolder();
			holder.dateText = (TextView) convertView
					.findViewById(R.id.playbill_date);
			holder.weekText = (TextView) convertView
					.findViewById(R.id.playbill_week);
			convertView.setTag(holder);
		} else {
			holder = (DateHolder) convertView.getTag();
		}

		holder.dateText.setText(this.items.get(position).getDate());
		holder.weekText.setText(this.items.get(position).getWeek());

		// Both colours are set in each branch, so a recycled row drops an old highlight.
		if (this.selectedPosition == position) {
			holder.dateText.setTextColor(context.getResources().getColor(
					R.color.color_theme_main));
			holder.weekText.setTextColor(context.getResources().getColor(
					R.color.color_theme_main));
		} else {
			holder.dateText.setTextColor(context.getResources().getColor(
					R.color.text_silverygrey));
			holder.weekText.setTextColor(context.getResources().getColor(
					R.color.text_silverygrey));
		}

		return convertView;
	}

	/**
	 * Only stores the index. The caller must refresh the list, for example with
	 * notifyDataSetChanged, before the colours change.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	private static final class DateHolder {
		TextView dateText;
		TextView weekText;
	}
}
