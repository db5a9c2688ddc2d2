/*
 * Shows the entries of a string map as "key: value" rows. The constructor and setData copy the
 * map's entry set into a list so that a position can index an entry. Row order is whatever order
 * the map's entrySet iterates in. The row count comes from the map's size.
 */
package com.ralvavio.formwork.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sh.pangea.zj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapListAdapter extends BaseAdapter {
	private Map<String, String> data;
	private List<Map.Entry<String, String>> entries;

	public MapListAdapter(Map<String, String> data) {
		super();
		this.data = data;
		if (data != null) {
			// Copying to a list gives positional access, which an entry set lacks; with a
			// LinkedHashMap the rows keep insertion order.
			entries = new ArrayList<Map.Entry<String, String>>(data.entrySet());
		}
	}

	public void setData(Map<String, String> data) {
		this.data = data;
		if (data != null) {
			entries = new ArrayList<Map.Entry<String, String>>(data.entrySet());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MapItemHolder holder = null;
		if (convertView == null) {
			holder = new MapItemHolder();
			convertView = View.inflate(parent.getContext(), R.layout.more_gridview_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.valueView = (TextView) convertView.findViewById(R.id.tv_title_dest);
			convertView.setTag(holder);
		} else {
			holder = (MapItemHolder) convertView.getTag();
		}

		Map.Entry<String, String> entry = entries.get(position);
		String key = entry.getKey();
		String value = entry.getValue();
		// For example, key "Size" and value "42" appear as "Size: " and "42" in two separate text
		// views.
		key = String.format("%s: ", key);
		holder.titleView.setText(key);
		holder.valueView.setText(value);

		return convertView;
	}

	private static class MapItemHolder {
		TextView titleView;
		TextView valueView;
	}
}
