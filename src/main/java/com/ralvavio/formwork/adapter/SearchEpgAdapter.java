/*
 * Lists programme-guide entries from a search, each with its time range and a reservation button.
 * getEpgState sets each row's state by comparing the entry's start and end with currentTime, which
 * is fixed at construction. Only upcoming entries show the button, and its image reflects whether
 * EpgReserveManager holds the entry as reserved. The row stores the entry under R.id.tag_six and
 * the state under R.id.tag_seven, and the button stores the entry in its tag, for click handlers.
 */
package com.ralvavio.formwork.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.pangea.zj.R;
import com.ralvavio.bean.Epg;
import com.ralvavio.utils.EpgReserveManager;
import com.ralvavio.utils.TimeFormatUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SearchEpgAdapter extends BaseAdapter implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Epg> epgs;
	private Context context;
	/**
	 * This is the reference time in milliseconds, set once, so row states do not move on while
	 * this adapter lives.
	 */
	private long currentTime;

	public SearchEpgAdapter(List<Epg> epgList, Context context, long currentTime) {
		this.epgs = epgList;
		this.context = context;
		this.currentTime = currentTime;
	}

	@Override
	public int getCount() {
		// The list must be non-null here.
		return epgs.size();
	}

	@Override
	public Object getItem(int position) {
		return epgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpgItemHolder holder = null;
		if (convertView == null) {
			holder = new EpgItemHolder();
			convertView = View.inflate(context, R.layout.search_epg_adapter_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_epg_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_epg_time);
			holder.orderView = (ImageView) convertView.findViewById(R.id.iv_order);
			convertView.setTag(holder);
		} else {
			holder = (EpgItemHolder) convertView.getTag();
		}

		Epg epg = epgs.get(position);

		convertView.setTag(R.id.tag_six, epg);

		// The button carries its own entry, so a click handler can act on it without a position
		// lookup.
		holder.orderView.setTag(epg);
		if (epg.getEventName() != null) {
			String name = epg.getEventName();
			holder.nameView.setText(name);
		}
		if (epg.getStartTime() != null) {
			String start = epg.getStartTime();
			String end = epg.getEndTime();
			// Times are parsed in the "yyyy-MM-dd HH:mm:ss" pattern and reformatted as hours and
			// minutes; a start at 20:00:00 and an end at 21:30:00 show "20:00-21:30".
			Date startDate = TimeFormatUtils.parseDate(start,
					"yyyy-MM-dd HH:mm:ss");
			Date endDate = TimeFormatUtils.parseDate(end,
					"yyyy-MM-dd HH:mm:ss");
			start = TimeFormatUtils.formatDate(startDate, "HH:mm");
			end = TimeFormatUtils.formatDate(endDate, "HH:mm");

			String text = String.format("%s-%s", start, end);
			holder.timeView.setText(text);
		}

		// The state is boxed so that it can be stored as a view tag.
		Integer state = getEpgState(epg);
		convertView.setTag(R.id.tag_seven, state);
		switch (state) {
		// State 1 is currently playing, so no reservation button is shown.
		case 1:
			holder.orderView.setVisibility(View.GONE);
			break;
		case 2: // 已播放
			holder.orderView.setVisibility(View.GONE);
			break;
		case 3: // 未播放，可预约
			holder.orderView.setVisibility(View.VISIBLE);
			// Reservation is looked up by the entry's id.
			boolean isOrdered = isOrdered(epg);
			if (isOrdered) {
				holder.orderView.setImageResource(R.drawable.btn_live_foxpor_item_ordered);
			} else {
				holder.orderView.setImageResource(R.drawable.btn_live_foxpor_item_order);
			}
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * 节目单是否已经预约
	 */
	private boolean isOrdered(Epg epg) {
		String eventId = epg.getId();
		return EpgReserveManager.getInstance(context).isReserved(eventId);
	}

	/**
	 * 获取epg状态，播放中、待播放、播放完成
	 * 
	 * @param epg
	 * @return 1,播放中;2,播放完成;3,待播放
	 */
	public int getEpgState(Epg epg) {
		String endTime = epg.getEndTime();
		String beginTime = epg.getStartTime();
		long endTimes = TimeFormatUtils.parseTimeMillis(endTime, "yyyy-MM-dd HH:mm:ss");
		long startTimes = TimeFormatUtils.parseTimeMillis(beginTime, "yyyy-MM-dd HH:mm:ss");
		// With currentTime at 20:30, an entry from 20:00 to 21:00 is state 1. An entry ending at
		// 20:00 is 2, and one starting at 21:00 is 3. An end exactly equal to currentTime still
		// gives 1.
		if (endTimes < currentTime) {
			return 2;
		} else if (startTimes > currentTime) {
			return 3;
		} else {
			return 1;
		}
	}

	private static class EpgItemHolder {
		TextView nameView;
		TextView timeView;
		ImageView orderView;
	}

}
