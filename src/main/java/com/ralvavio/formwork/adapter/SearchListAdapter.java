/*
 * Shows search words in a list, each with an optional rank badge and an optional delete icon. The
 * delete click listener is attached once per inflated row and reads the position from the icon's
 * tag, which getView updates on every bind. A recycled row therefore reports the word it currently
 * shows. The word and its index go to the OnDeleteListener registered with setListener.
 */
package com.ralvavio.formwork.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.formwork.bean.SearchWords;

import java.util.List;
import java.util.Locale;

public class SearchListAdapter extends BaseAdapter {
	private List<SearchWords> items;

	public void setItems(List<SearchWords> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public SearchListAdapter(List<SearchWords> items) {
		super();
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		SearchItemHolder holder = null;
		if (convertView == null) {
			holder = new SearchItemHolder();
			convertView = View.inflate(parent.getContext(), R.layout.sear_list_item, null);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_delete);

			// The listener field is read at click time, so setListener can be called after rows
			// already exist.
			holder.deleteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						// The index comes from the tag rather than the position captured by this
						// call, because that position is stale once the row is recycled.
						int index = (Integer) v.getTag();
						String name = items.get(index).getName();
						listener.onDelete(name, index);
					}
				}
			});

			convertView.setTag(holder);
		} else {
			holder = (SearchItemHolder) convertView.getTag();
		}

		SearchWords items2 = items.get(position);
		holder.nameView.setText(items2.getName());
		// This must be set on every bind to keep the delete listener in step with the row's
		// current word.
		holder.deleteView.setTag(position);
		
		if (items2.isShowDelete()) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		
		if (items2.isChecked()) {
			holder.numberView.setVisibility(View.VISIBLE);
			// The count is formatted with the device's default locale.
			String number = String.format(Locale.getDefault(), "%d", items2.getCount());
			holder.numberView.setText(number);
			// Positions 0, 1 and 2 get the top badge; position 3 onward gets the lower one.
			if (position < 3) {
				holder.numberView.setBackgroundResource(R.drawable.ic_search_hotwords_label_top);
			} else {
				holder.numberView.setBackgroundResource(R.drawable.ic_search_hotwords_label_below);
			}
		} else {
			holder.numberView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class SearchItemHolder {
		TextView numberView;
		TextView nameView;
		ImageView deleteView;
	}

	/** 清除接口 */
	private OnDeleteListener listener;

	/**
	 * This can be set or replaced at any time; a null listener makes delete clicks do nothing.
	 */
	public void setListener(OnDeleteListener listener) {
		this.listener = listener;
	}

	/**
	 * 历史数据清除接口
	 */
	public interface OnDeleteListener {
		/**
		 * 删除历史数据
		 * 
		 * @param position
		 *            点击的条目
		 */
		void onDelete(String words, int position);
	}

}
