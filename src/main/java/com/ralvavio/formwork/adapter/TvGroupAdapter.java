/*
 * Lists channel groups by name and highlights one of them. The row at selectedPosition gets the
 * theme colour, and all others get silvery grey. setSelectedPosition moves the highlight and
 * redraws the list.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.TvGroup;

import java.util.List;

public class TvGroupAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TvGroup> groups;
	/**
	 * Starts at 0, so the first group is highlighted until setSelectedPosition is called; a value
	 * outside the list highlights no row.
	 */
	private int selectedPosition = 0;
	
	public TvGroupAdapter(Context context, List<TvGroup> groups) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TvGroupViewHolder vh = null;
		if (convertView == null) {
			 convertView=inflater.inflate(R.layout.selectchannel_tvgroup_item, null);
			 vh = new TvGroupViewHolder();
			 vh.name=(TextView) convertView.findViewById(R.id.selectchannel_tvgroup_tiem_tv);
			 convertView.setTag(vh);
		} else {
			vh = (TvGroupViewHolder) convertView.getTag();
		}
		TvGroup group = groups.get(position);
		vh.name.setText(group.getName());
		
		// Both branches set a colour, so a recycled row never keeps the highlight from the
		// position it showed before.
		if (position == selectedPosition) {
			vh.name.setTextColor(context.getResources().getColor(R.color.color_theme_main));
		} else {
			vh.name.setTextColor(context.getResources().getColor(R.color.text_silverygrey));
		}
		
		return convertView;
	}
	
	/**
	 * No bounds check is made; for example, passing 2 highlights the third group after the redraw.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}
	
	static class TvGroupViewHolder {
	    /**
	     * 频道名称
	     */
	    public TextView name;
	}

}
